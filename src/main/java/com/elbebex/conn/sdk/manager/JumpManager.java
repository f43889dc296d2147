package com.elbebex.conn.sdk.manager;

import android.content.Context;

import com.elbebex.conn.sdk.analytics.AnalyticsAgent;
import com.elbebex.conn.sdk.core.model.WkAccessPoint;

/**
 * Carries a nearby-AP notification's access point to the connect page, and re-runs the
 * nearby check on request.
 */
public class JumpManager {
    private static WkAccessPoint sJumpAp;
    private Context context;

    public JumpManager(Context context) {
        this.context = context;
    }

    public void release() {
        sJumpAp = null;
        context = null;
    }

    /**
     * Runs the nearby-AP check as a screen-on would (event 206).
     */
    public static void checkNotices() {
        com.elbebex.conn.sdk.core.broadcast.ListenerRegistry.dispatch(206, null);
    }

    public static void onNotificationClicked() {
        AnalyticsAgent.getInstance().onEvent("nearby_click");
    }

    public static void setJumpAccessPoint(WkAccessPoint ap) {
        sJumpAp = ap;
    }

    /**
     * The access point a notification asked to connect to, handed out once.
     */
    public static WkAccessPoint takeJumpAccessPoint() {
        WkAccessPoint ap = sJumpAp;
        sJumpAp = null;
        return ap;
    }
}
