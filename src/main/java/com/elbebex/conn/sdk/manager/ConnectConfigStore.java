package com.elbebex.conn.sdk.manager;

import android.content.Context;

/**
 * Small preference-file accessors of the SDK.
 */
public class ConnectConfigStore {

    public static long getLong(Context context, String file, String key, long def) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getLong(key, def);
    }

    public static void putLong(Context context, String file, String key, long value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(Context context, String file, String key, boolean def) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String file, String key, boolean value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static void saveConnectAdvertConfig(Context context, String json) {
        context.getSharedPreferences("wksdk_connect_advert", Context.MODE_PRIVATE).edit().putString("config", json).apply();
    }

    public static String getConnectAdvertConfig(Context context) {
        return context.getSharedPreferences("wksdk_connect_advert", Context.MODE_PRIVATE).getString("config", null);
    }
}
