package com.sdk.plus.log;

import android.util.Log;

public class WusLog {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(Throwable e) {
        Log.e("WusLog", "error", e);
    }
}
