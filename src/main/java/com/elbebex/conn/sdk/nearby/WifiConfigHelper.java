package com.elbebex.conn.sdk.nearby;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.elbebex.conn.sdk.core.common.BLLog;

import java.util.List;

/**
 * Saved networks, or null when the system refuses them.
 */
public class WifiConfigHelper {
    public static List<WifiConfiguration> getConfiguredNetworks(WifiManager wifiManager) {
        try {
            return wifiManager.getConfiguredNetworks();
        } catch (Exception e) {
            BLLog.e(e);
            return null;
        }
    }
}
