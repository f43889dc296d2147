package com.elbebex.push.d;

import android.util.Log;

public class PushLogger {
    public static void log(String msg) {
        Log.d("Push", String.valueOf(msg));
    }
}
