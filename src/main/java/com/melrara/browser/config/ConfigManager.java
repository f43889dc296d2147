package com.melrara.browser.config;

import com.elbebex.taichi.TaiChiApi;
import com.elbebex.taichi.TaiChiCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's remote experiments (TaiChi): the values the last fetches changed and the experiment
 * id. Values not changed in this run are read from TaiChi's store.
 */
public final class ConfigManager {
    private static volatile ConfigManager instance;

    private final Map<String, String> values = new HashMap<>();
    private long expId;

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    public synchronized String getString(String key, String defValue) {
        String value = values.get(key);
        return value != null ? value : TaiChiApi.getString(key, defValue);
    }

    public synchronized long getExpId() {
        return expId;
    }

    synchronized void onConfigChanged(Map<String, String> changed, long expId) {
        if (changed != null) {
            values.putAll(changed);
        }
        this.expId = expId;
    }

    /**
     * Hands TaiChi's changes to the manager.
     */
    public static final class TaiChiCallbackAdapter implements TaiChiCallback {
        private final ConfigManager manager;

        public TaiChiCallbackAdapter(ConfigManager manager) {
            this.manager = manager;
        }

        @Override
        public void onConfigChanged(Map<String, String> changed, long expId) {
            manager.onConfigChanged(changed, expId);
        }
    }
}
