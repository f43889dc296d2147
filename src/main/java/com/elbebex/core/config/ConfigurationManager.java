package com.elbebex.core.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.elbebex.core.WkHttp;
import com.elbebex.core.WkLocalConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Remote app config. Registered keys are kept in the prefs "wk_configuration" (JSON text per key)
 * and updated from config_host + "/config/fa.do": JSON {keys:[...], versions:{key:ver}} answered
 * by {key: {"version": n, ...}} for the keys that changed.
 */
public class ConfigurationManager {
    private static ConfigurationManager sInstance;

    private final Context context;
    private final Map<String, Class<? extends AbstractConfig>> keys = new LinkedHashMap<>();
    private final Map<Class<?>, AbstractConfig> typed = new LinkedHashMap<>();

    private ConfigurationManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ConfigurationManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ConfigurationManager(context);
        }
        return sInstance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("wk_configuration", Context.MODE_PRIVATE);
    }

    public void registerConfig(String key) {
        keys.put(key, null);
    }

    public void registerConfig(String key, Class<? extends AbstractConfig> cls) {
        keys.put(key, cls);
    }

    /**
     * Builds the typed configs from what is stored.
     */
    public synchronized void initialize() {
        for (Map.Entry<String, Class<? extends AbstractConfig>> entry : keys.entrySet()) {
            if (entry.getValue() != null && !typed.containsKey(entry.getValue())) {
                try {
                    AbstractConfig config = entry.getValue().newInstance();
                    JSONObject json = getConfig(entry.getKey());
                    config.onLoad(json != null ? json : new JSONObject());
                    typed.put(entry.getValue(), config);
                } catch (Exception e) {
                    Log.e("ConfigurationManager", entry.getKey(), e);
                }
            }
        }
    }

    public JSONObject getConfig(String key) {
        String text = prefs().getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <T extends AbstractConfig> T getConfig(Class<T> cls) {
        return (T) typed.get(cls);
    }

    /**
     * Fetches on a new thread; force asks for every key whatever version is stored.
     */
    public void asyncUpdate(final boolean force) {
        new Thread(() -> update(force), "config-update").start();
    }

    public synchronized boolean update(boolean force) {
        try {
            JSONObject req = new JSONObject();
            JSONObject versions = new JSONObject();
            for (String key : keys.keySet()) {
                JSONObject stored = getConfig(key);
                versions.put(key, force || stored == null ? 0 : stored.optLong("version", 0));
            }
            req.put("keys", new JSONArray(keys.keySet()));
            req.put("versions", versions);
            String url = WkLocalConfig.getInstance().getString("config_host", "https://config.example") + "/config/fa.do";
            byte[] res = WkHttp.post(url, req.toString().getBytes("UTF-8"), 30000, 30000);
            if (res == null) {
                return false;
            }
            JSONObject answer = new JSONObject(new String(res, "UTF-8"));
            SharedPreferences.Editor editor = prefs().edit();
            for (Iterator<String> it = answer.keys(); it.hasNext(); ) {
                String key = it.next();
                if (keys.containsKey(key)) {
                    JSONObject json = answer.getJSONObject(key);
                    editor.putString(key, json.toString());
                    Class<? extends AbstractConfig> cls = keys.get(key);
                    if (cls != null && typed.get(cls) != null) {
                        typed.get(cls).onLoad(json);
                    }
                }
            }
            editor.apply();
            return true;
        } catch (Exception e) {
            Log.e("ConfigurationManager", "update", e);
            return false;
        }
    }
}
