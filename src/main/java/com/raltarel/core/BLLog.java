package com.raltarel.core;

import android.util.Log;

/** Logging with printf-style formatting; messages below the level are dropped. */
public class BLLog {
    private static final String TAG = "feedsdk";
    private static int sLevel = Log.DEBUG;

    public static void setLevel(int level) {
        sLevel = level;
    }

    private static String fmt(String msg, Object... args) {
        if (args == null || args.length == 0 || msg == null) {
            return String.valueOf(msg);
        }
        try {
            return String.format(msg, args);
        } catch (Exception e) {
            return msg;
        }
    }

    public static void d(String msg, Object... args) {
        if (sLevel <= Log.DEBUG) Log.d(TAG, fmt(msg, args));
    }

    public static void i(String msg, Object... args) {
        if (sLevel <= Log.INFO) Log.i(TAG, fmt(msg, args));
    }

    public static void e(String msg, Object... args) {
        if (sLevel <= Log.ERROR) Log.e(TAG, fmt(msg, args));
    }

    public static void e(Throwable t) {
        if (sLevel <= Log.ERROR) Log.e(TAG, String.valueOf(t), t);
    }
}
