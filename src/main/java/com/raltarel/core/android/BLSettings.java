package com.raltarel.core.android;

import android.content.Context;

/** SharedPreferences values by file and key. */
public class BLSettings {

    public static String getStringValue(Context ctx, String file, String key, String def) {
        return ctx.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, def);
    }

    public static void setStringValue(Context ctx, String file, String key, String value) {
        ctx.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static boolean getBooleanValue(Context ctx, String file, String key, boolean def) {
        return ctx.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, def);
    }

    public static void setBooleanValue(Context ctx, String file, String key, boolean value) {
        ctx.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
