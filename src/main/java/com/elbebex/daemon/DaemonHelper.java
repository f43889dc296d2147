package com.elbebex.daemon;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Keep-alive: start() runs the sticky DaemonService; when the system brings the service back
 * after the process was killed, the listener hears onLive with the source "sticky_service".
 */
public class DaemonHelper {
    public interface LiveListener {
        void onLive(String source);
    }

    private static Context sContext;
    private static LiveListener sListener;

    public static void init(Context context, LiveListener listener) {
        sContext = context;
        sListener = listener;
    }

    public static void start() {
        if (sContext == null) {
            return;
        }
        try {
            sContext.startService(new Intent(sContext, DaemonService.class));
        } catch (Exception e) {
            // background start not allowed
            Log.w("DaemonHelper", "start " + e);
        }
    }

    static void notifyLive(String source) {
        if (sListener != null) {
            sListener.onLive(source);
        }
    }
}
