package com.sdk.plus.utils;

import android.app.ActivityManager;

import java.util.List;

public class WusUtils {
    /** True when SERVICE of package PKG is among the running services. */
    public static boolean isServiceRunning(String service, String pkg, List<ActivityManager.RunningServiceInfo> running) {
        if (running == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : running) {
            if (info.service != null && pkg.equals(info.service.getPackageName())
                    && service.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** The current time, in ms. */
    public static long calibrationTime() {
        return System.currentTimeMillis();
    }
}
