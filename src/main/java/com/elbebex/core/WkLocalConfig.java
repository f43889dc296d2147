package com.elbebex.core;

import android.content.Context;

import com.melrara.api.AppContext;

import java.io.InputStream;
import java.util.Properties;

/**
 * Local settings of the SDK: server hosts, channel and the placeholder keys. They are read from
 * the asset wk_local_config.properties, the one place where the hosts are set.
 */
public class WkLocalConfig {
    public static final String FILE = "wk_local_config.properties";

    private static WkLocalConfig sInstance;
    private final Properties mProps = new Properties();

    private WkLocalConfig(Context context) {
        try (InputStream in = context.getAssets().open(FILE)) {
            mProps.load(in);
        } catch (Exception e) {
            // no settings file: every getter returns its default
        }
    }

    public static synchronized WkLocalConfig getInstance() {
        if (sInstance == null) {
            Context context = AppContext.getInstance().context;
            if (context == null) {
                return new WkLocalConfig(null);
            }
            sInstance = new WkLocalConfig(context);
        }
        return sInstance;
    }

    public String getString(String key, String defValue) {
        return mProps.getProperty(key, defValue);
    }

    public static String getChannel() {
        return getInstance().getString("channel", "");
    }

    public static String getBuglyCrashUrl() {
        return getInstance().getString("crash_host", "https://crash.example") + "/dc/sec/fa.do";
    }

    public static String getBuglyNativeUrl() {
        return getInstance().getString("crash_host", "https://crash.example") + "/dc/sec/cfa.do";
    }
}
