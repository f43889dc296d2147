package com.elbebex.conn.sdk.manager;

import com.elbebex.conn.sdk.WkApplication;
import com.elbebex.conn.sdk.config.ConfigManager;

import org.json.JSONObject;

/**
 * Limits from the remote config section "wksdk_conn_limits".
 */
public class ConnLimits {
    /**
     * The least server score an access point needs to be offered nearby; 400 by default.
     */
    public static int getMaxApCount() {
        JSONObject json = ConfigManager.getInstance(WkApplication.getAppContext()).getConfig("wksdk_conn_limits");
        return json == null ? 400 : json.optInt("max_ap_count", 400);
    }
}
