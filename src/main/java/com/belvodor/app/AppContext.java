package com.belvodor.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The application's Context for code that has none at hand. BaseApplication hands it in when the
 * process starts.
 */
public class AppContext {
    private static Context context;

    static void setContext(Context applicationContext) {
        context = applicationContext;
    }

    public static Context getContext() {
        return context;
    }

    public static int getVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The name of the current process, or null when the system does not list it. */
    public static String getProcessName() {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == android.os.Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
