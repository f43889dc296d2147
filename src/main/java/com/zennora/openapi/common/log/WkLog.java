package com.zennora.openapi.common.log;

import android.util.Log;

/**
 * Debug log of the SDKs, tag "WkLog".
 */
public class WkLog {
    public static void d(String msg) {
        Log.d("WkLog", msg);
    }
}
