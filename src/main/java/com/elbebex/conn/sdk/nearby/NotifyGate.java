package com.elbebex.conn.sdk.nearby;

import com.elbebex.conn.sdk.notice.AppLifecycleMonitor;

/**
 * Holds the nearby-AP prompt back while the host app is in front.
 */
public class NotifyGate {
    private static final NotifyGate sInstance = new NotifyGate();

    public static NotifyGate getInstance() {
        return sInstance;
    }

    public boolean isBlocked() {
        return AppLifecycleMonitor.getInstance().isForeground();
    }
}
