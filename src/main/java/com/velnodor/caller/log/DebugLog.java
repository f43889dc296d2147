/*
 * Writes debug and error messages to the Android log under one fixed tag, but only while the
 * enabled flag is true.
 */
package com.velnodor.caller.log;

import android.util.Log;

public class DebugLog {

    private static final String TAG = "a";

    /**
     * This defaults to false, so both methods stay silent until it is set.
     */
    private static boolean enabled;

    public static void debug(String msg) {
        if (enabled) {
            Log.d(TAG, msg);
        }
    }

    public static void error(String msg) {
        if (enabled) {
            Log.e(TAG, msg);
        }
    }

}
