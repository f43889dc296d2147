package com.elbebex.conn.sdk.manager;

import android.content.Context;

import com.elbebex.conn.sdk.config.ConfigManager;

import org.json.JSONObject;

/**
 * Remote config sections, as ConfigManager holds them.
 */
public class OnlineConfig {
    private final Context context;

    public OnlineConfig(Context context) {
        this.context = context;
    }

    public JSONObject getJSONObject(String key) {
        return ConfigManager.getInstance(context).getConfig(key);
    }
}
