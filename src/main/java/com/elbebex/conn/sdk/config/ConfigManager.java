package com.elbebex.conn.sdk.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.elbebex.conn.sdk.WkApplication;
import com.elbebex.conn.sdk.core.common.BLLog;
import com.elbebex.conn.sdk.core.common.HttpJson;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Remote config of the SDK: sections (JSON objects by key) fetched from the config URL and kept
 * in the preference file "wksdk_online_config".
 */
public class ConfigManager {
    private static ConfigManager sInstance;
    private final SharedPreferences prefs;

    private ConfigManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("wksdk_online_config", Context.MODE_PRIVATE);
    }

    public static synchronized ConfigManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ConfigManager(context);
        }
        return sInstance;
    }

    public void load() {
        load(false);
    }

    /**
     * With update, fetches the sections from the server in the background and stores them.
     */
    public void load(boolean update) {
        if (!update) {
            return;
        }
        final String url = WkApplication.getServer().getConfigUrl();
        WkApplication.execute(new Runnable() {
            @Override
            public void run() {
                String answer = HttpJson.get(url);
                if (answer == null) {
                    return;
                }
                try {
                    JSONObject all = new JSONObject(answer);
                    SharedPreferences.Editor editor = prefs.edit();
                    for (Iterator<String> it = all.keys(); it.hasNext(); ) {
                        String key = it.next();
                        editor.putString(key, all.getJSONObject(key).toString());
                    }
                    editor.apply();
                } catch (Exception e) {
                    BLLog.e("config load failed: %s", e);
                }
            }
        });
    }

    /**
     * The stored section, or null.
     */
    public JSONObject getConfig(String key) {
        String s = prefs.getString(key, null);
        if (s == null) {
            return null;
        }
        try {
            return new JSONObject(s);
        } catch (Exception e) {
            return null;
        }
    }
}
