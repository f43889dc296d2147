package com.elbebex.conn.sdk.analytics.crash;

import android.content.Context;
import android.os.SystemClock;

import com.elbebex.conn.sdk.analytics.AnalyticsAgent;

/**
 * Measures how long the SDK ran in this process; stop() records it as event "procrun".
 */
public class ProcessMonitor {
    private static ProcessMonitor sInstance;
    private long startedAt = -1;

    private ProcessMonitor(Context context) {
    }

    public static synchronized ProcessMonitor getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ProcessMonitor(context);
        }
        return sInstance;
    }

    public void start() {
        startedAt = SystemClock.elapsedRealtime();
    }

    public void stop() {
        if (startedAt >= 0) {
            AnalyticsAgent.getInstance().onEvent("procrun", String.valueOf(SystemClock.elapsedRealtime() - startedAt));
            startedAt = -1;
        }
    }
}
