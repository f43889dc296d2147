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
    /** Sections with a handler of their own: it gets the section when first loaded and when it changes. */
    private final java.util.Map<String, BaseConfig> handlers = new java.util.HashMap<String, BaseConfig>();

    private ConfigManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("wksdk_online_config", Context.MODE_PRIVATE);
        handlers.put("wksdk_connect_advert", new com.elbebex.conn.sdk.advert.ConnectDialogAdvertConfig(context));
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
                        String old = prefs.getString(key, null);
                        JSONObject section = all.getJSONObject(key);
                        editor.putString(key, section.toString());
                        BaseConfig handler = handlers.get(key);
                        if (handler != null && old == null) {
                            handler.onConfigLoaded(section);
                        } else if (handler != null && !old.equals(section.toString())) {
                            handler.onConfigUpdated(section);
                        }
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
