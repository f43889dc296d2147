package com.elbebex.conn.sdk.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's local settings (hosts, switches), kept in the preference file "wksdk_local_config".
 */
public class LocalConfig {
    public static final String FILE = "wksdk_local_config";
    private final SharedPreferences prefs;

    public LocalConfig(Context context) {
        prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }
}
