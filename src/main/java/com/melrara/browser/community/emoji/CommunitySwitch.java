/*
 * Reports whether the community feature is on: true only when AppConfig returns a "bbs_config"
 * JSON object whose "switch" value is 1; a missing object or key gives false.
 */
package com.melrara.browser.community.emoji;

import com.melrara.browser.config.AppConfig;

import org.json.JSONObject;

public final class CommunitySwitch {
    public static boolean isEnabled() {
        AppConfig.getInstance();
        JSONObject bbsConfig = AppConfig.getConfig2("bbs_config");
        if (bbsConfig != null) {
            return bbsConfig.optInt("switch") == 1;
        }
        return false;
    }
}
