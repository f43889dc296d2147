/*
 * Holds process-wide user state in static fields. currentUser "admin" means the default user and
 * any other value means privacy mode, which BaseActivity reads to color the status bar. logout
 * resets to admin and posts the privacy event so open activities restyle, while resetUser resets
 * without posting. isMagicApConnected checks the connection SDK's magic access point against the
 * Wi-Fi state.
 */
package com.melrara.browser.config;

import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.elbebex.conn.sdk.core.model.WkAccessPoint;
import com.elbebex.conn.sdk.manager.WkConnApi;
import com.melrara.api.AppContext;
import com.melrara.api.utils.NetworkUtils;
import com.melrara.browser.constant.EventConstants;
import com.melrara.browser.utils.CommonUtils;
import com.melrara.browser.utils.EventBusUtils;
import com.melrara.framework.download.DownloadManager2;

public class LoginState {
    public static boolean loggedIn;
    public static String currentUser = "admin";
    /**
     * Computed once, when the class loads.
     */
    public static String deviceKey = CommonUtils.getRegionCode();

    public static boolean isCustomUser() {
        return !TextUtils.equals(currentUser, "admin");
    }

    public static boolean isMagicApConnected() {
        boolean isConnected = false;
        try {
            WkConnApi connApi = WkConnApi.getInstance();
            WkAccessPoint bandAp = connApi.getMagicAp();
            if (bandAp != null && !TextUtils.isEmpty(bandAp.getSSID())) {
                WifiManager wifiManager = (WifiManager) AppContext.getInstance().context.getSystemService("wifi");
                // True only when a magic AP with a non-empty SSID exists, Wi-Fi is switched on and
                // Wi-Fi is not the active network; any exception leaves the result false.
                if (wifiManager.isWifiEnabled() && !NetworkUtils.isWifiActive()) {
                    isConnected = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }

    public static void logout() {
        DownloadManager2.getInstance().release();
        currentUser = "admin";
        EventBusUtils.postEvent(EventConstants.EVT_GLOBAL_SWITCH_PRIVACY, null, null, null);
    }

    public static void resetUser() {
        currentUser = "admin";
    }
}
