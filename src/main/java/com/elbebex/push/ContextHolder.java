package com.elbebex.push;

import android.content.Context;

/**
 * The application context of the push SDK, set by Push.start; null before.
 */
public class ContextHolder {
    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    static void setContext(Context context) {
        sContext = context;
    }
}
