package com.elbebex.crashlytics.util;

import android.util.Log;

public class CrashLogger {
    private static final String TAG = "Crashlytics";

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String format, Object... args) {
        Log.i(TAG, String.format(format, args));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
