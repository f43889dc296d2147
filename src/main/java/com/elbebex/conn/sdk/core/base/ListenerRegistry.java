package com.elbebex.conn.sdk.core.base;

import android.app.ActivityManager;
import android.content.Context;

import com.elbebex.conn.sdk.core.broadcast.MessageHandler;

/**
 * Process-wide base of the SDK application object: keeps the application context and lets
 * services listen to the SDK's broadcast events.
 */
public class ListenerRegistry {
    protected static ListenerRegistry mInstance;
    private static Context sAppContext;

    public ListenerRegistry(Context context) {
        sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void onCreate() {
    }

    public void onTerminate() {
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static void addListener(MessageHandler handler) {
        com.elbebex.conn.sdk.core.broadcast.ListenerRegistry.addListener(handler);
    }

    public static void removeListener(MessageHandler handler) {
        com.elbebex.conn.sdk.core.broadcast.ListenerRegistry.removeListener(handler);
    }

    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }
}
