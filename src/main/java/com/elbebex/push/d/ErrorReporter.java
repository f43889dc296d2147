package com.elbebex.push.d;

import android.util.Log;

public class ErrorReporter {
    public static void report(Throwable e) {
        Log.e("Push", "error", e);
    }
}
