/*
 * Holds settings for the nearby-AP feature in a lazily created singleton. The fields start at
 * defaults and are overwritten by reload, which the constructor runs and which callers may run
 * again to refresh them. Most values come from the "wksdk_nearbyap2" or "wksdk_nearbyappop" JSON
 * sections through ConfigManager, and maxApCount comes from ConnLimits. Each JSON loader keeps its
 * default when the section or key is missing or the lookup throws. Numeric values are
 * range-checked and converted to the units the fields use.
 */
package com.elbebex.conn.sdk.nearby;

import com.elbebex.conn.sdk.WkApplication;
import com.elbebex.conn.sdk.config.ConfigManager;
import com.elbebex.conn.sdk.core.common.BLLog;
import com.elbebex.conn.sdk.manager.ConnLimits;

import org.json.JSONObject;

/**
 * 附近热点功能配置类
 */
public class NearbyApConfig {
    /**
     * Guards the check-and-create step in getInstance so only one instance is built.
     */
    private static Object lock = new Object();
    private static NearbyApConfig instance;
    /**
     * In milliseconds, as returned by loadViewShowTime.
     */
    public int viewShowTime = 5000;
    /**
     * Holds the configured value multiplied by 6; the default 30 equals the fallback of 5 times 6.
     */
    public int notifyShowTime = 30;
    /**
     * In milliseconds; the default is 10 minutes.
     */
    public int frequencyInterval = 10 * 60 * 1000;
    public int maxApCount = 400;
    public boolean hasConfig = false;
    public boolean noConfigRecommend = true;
    public boolean autoQuery = false;

    private NearbyApConfig() {
        // The first getInstance call reads the configuration synchronously through these loaders.
        reload();
    }

    public static NearbyApConfig getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new NearbyApConfig();
            }
            return instance;
        }
    }

    /**
     * Each public field is overwritten one after another, with no lock held.
     */
    public void reload() {
        viewShowTime = loadViewShowTime();
        notifyShowTime = loadNotifyShowTime();
        frequencyInterval = loadFrequencyInterval();
        maxApCount = loadMaxApCount();
        hasConfig = loadHasConfig();
        noConfigRecommend = loadNoConfigRecommend();
        autoQuery = loadAutoQuery();
    }

    /**
     * @return 显示时长（毫秒），配置超出1~15秒时取5秒
     */
    private int loadViewShowTime() {
        int time = 5;
        try {
            JSONObject jsonObject = ConfigManager.getInstance(WkApplication.getAppContext()).getConfig("wksdk_nearbyap2");
            if (jsonObject != null) {
                time = jsonObject.optInt("nearbyap2_folshowtime", 5);
            }
        } catch (Exception e) {
            BLLog.e(e);
        }

        // A value of 0, a negative value, or one above 15 falls back to 5. For example, 20 gives
        // 5000 and 8 gives 8000.
        if (time <= 0 || time > 15) {
            time = 5;
        }

        BLLog.d("getViewShowTime == " + time * 1000);
        return time * 1000;
    }

    /**
     * @return 配置值（1~60，默认5）乘以6
     */
    private int loadNotifyShowTime() {
        int time = 5;
        try {
            JSONObject jsonObject = ConfigManager.getInstance(WkApplication.getAppContext()).getConfig("wksdk_nearbyap2");
            if (jsonObject != null) {
                time = jsonObject.optInt("nearbyap2_notshowtime", 5);
            }
        } catch (Exception e) {
            BLLog.e(e);
        }

        // Values outside 1 to 60 fall back to 5. For example, 10 returns 60 and 0 returns 30. The
        // log shows the value before it is multiplied.
        if (time <= 0 || time > 60) {
            time = 5;
        }

        BLLog.d("getNotifyShowTime == " + time);
        return time * 6;
    }

    /**
     * @return 间隔（毫秒），配置单位为分钟，超出1~240时取10
     */
    private int loadFrequencyInterval() {
        int interval = 10;
        try {
            JSONObject jsonObject = ConfigManager.getInstance(WkApplication.getAppContext()).getConfig("wksdk_nearbyap2");
            if (jsonObject != null) {
                interval = jsonObject.optInt("nearbyap2_fre", 10);
            }
        } catch (Exception e) {
            BLLog.e(e);
        }

        // Minutes outside 1 to 240 fall back to 10. For example, 30 returns 1800000, and the
        // maximum of 240 returns 14400000, which still fits in an int.
        if (interval <= 0 || interval > 240) {
            interval = 10;
        }

        BLLog.d("getFreInterval == " + interval);
        return interval * 60 * 1000;
    }

    private boolean loadHasConfig() {
        boolean hasConfig = false;
        try {
            JSONObject jsonObject = ConfigManager.getInstance(WkApplication.getAppContext()).getConfig("wksdk_nearbyap2");
            if (jsonObject != null) {
                // The key "nearbyap_aptype2" defaults to false when it is absent.
                hasConfig = jsonObject.optBoolean("nearbyap_aptype2", false);
            }
        } catch (Exception e) {
            BLLog.e(e);
        }
        BLLog.d("hasConfig == " + hasConfig);
        return hasConfig;
    }

    private boolean loadNoConfigRecommend() {
        boolean noConfigRec = true;
        try {
            JSONObject jsonObject = ConfigManager.getInstance(WkApplication.getAppContext()).getConfig("wksdk_nearbyap2");
            if (jsonObject != null) {
                // The key "nearbyap_aptype1" defaults to true when it is absent.
                noConfigRec = jsonObject.optBoolean("nearbyap_aptype1", true);
            }
        } catch (Exception e) {
            BLLog.e(e);
        }

        BLLog.d("noConfigRec == " + noConfigRec);
        return noConfigRec;
    }

    private int loadMaxApCount() {
        // The count comes from ConnLimits, not from the JSON configuration.
        return ConnLimits.getMaxApCount();
    }

    private boolean loadAutoQuery() {
        boolean autoQuery = false;
        try {
            // This setting is read from a different section than the other loaders use.
            JSONObject jsonObject = ConfigManager.getInstance(WkApplication.getAppContext()).getConfig("wksdk_nearbyappop");
            if (jsonObject != null) {
                autoQuery = jsonObject.optBoolean("autoquery", false);
            }
        } catch (Exception e) {
            BLLog.e(e);
        }
        return autoQuery;
    }
}
