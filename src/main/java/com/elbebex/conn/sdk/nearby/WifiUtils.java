/*
 * Static helpers around WifiManager and WkAccessPoint. They read saved network configurations and
 * scan results, returning null for a null manager or any exception. They also check SSID validity,
 * strip surrounding quotes, map a WifiConfiguration to a 0-3 security code, and report whether an
 * access point appears among scan results or saved configurations.
 */
package com.elbebex.conn.sdk.nearby;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.elbebex.conn.sdk.core.common.BLLog;
import com.elbebex.conn.sdk.core.model.WkAccessPoint;

import java.util.List;

/**
 * Wifi管理器的统一封装类，方便代码调用。
 */
public class WifiUtils {

    /**
     * 得到保存在Android手机上的wifi配置列表
     */
    public static List<WifiConfiguration> getConfiguredNetworks(WifiManager wifiManager) {
        // Callers get null, not an empty list, when there is no manager or the call fails.
        if (wifiManager == null) {
            return null;
        }
        List<WifiConfiguration> wifiConfigurationList = null;

        try {
            wifiConfigurationList = wifiManager.getConfiguredNetworks();
        } catch (Exception e) {

        }

        return wifiConfigurationList;
    }

    public static List<android.net.wifi.ScanResult> getScanResults(WifiManager wifiManager) {
        if (wifiManager == null) {
            return null;
        }
        List<android.net.wifi.ScanResult> scanResultList = null;

        try {
            scanResultList = wifiManager.getScanResults();
        } catch (Exception e) {

        }

        return scanResultList;
    }
    
    /**
     * 判断ssid是否真正有效
     */

    public static boolean isValidSsid(String ssid) {
        // "<unknown ssid>" and "0x" are placeholder values, and they are logged and rejected along
        // with null and empty strings.
        if (ssid == null || ssid.length() == 0 || ssid.equals("<unknown ssid>") || ssid.equals(
                "0x")) {
            BLLog.e("ssid exception:" + ssid);
            return false;
        }
        return true;
    }

    /**
     * 检查该热点是否出现在扫描结果中
     */
    public static boolean isApVisible(Context context, WkAccessPoint accessPoint) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        List<android.net.wifi.ScanResult> result = getScanResults(wifiManager);
        if (result != null) {
            for (ScanResult scanResult : result) {
                // A result needs a valid SSID equal to the access point's SSID before anything
                // else is compared.
                if (isValidSsid(scanResult.SSID)
                        && scanResult.SSID.equals(accessPoint.getSSID())) {
                    // An exact BSSID match is enough to count as visible.
                    if (scanResult.BSSID.equals(accessPoint.getBSSID())) {
                        return true;
                    }

                    // Otherwise a same-SSID result counts when the security WkAccessPoint derives
                    // from its capabilities string equals the access point's, so another radio
                    // with the same name and security also matches.
                    WkAccessPoint other = new WkAccessPoint();
                    other.setSecurity(scanResult.capabilities);
                    if (other.getSecurity() == accessPoint.getSecurity()) {
                        return true;
                    }
                }
            }

        }
        return false;
    }
    
    /**
     * Saved configurations store text SSIDs in double quotes. For example, "\"Home\"" becomes
     * "Home", while a lone '"' stays as it is because the length must exceed 1.
     */
    public static String stripQuotes(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        int length = str.length();
        if (length > 1 && str.charAt(0) == '"' && str.charAt(length - 1) == '"') {
            return str.substring(1, length - 1);
        }

        return str;
    }

    /**
     * 获取当前加密类型：0无，1 WEP，2 PSK，3 EAP
     */
    public static int getSecurityType(final WifiConfiguration config) {
        // PSK is checked first, so a configuration allowing both PSK and EAP returns 2. With no
        // key management matched, a first WEP key gives 1, otherwise 0.
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
            return 2;
        }
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
                || config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
            return 3;
        }
        return (config.wepKeys[0] != null) ? 1 : 0;
    }

    /**
     * AP是否存在于当前用户配置
     * 
     * @param context 上下文
     * @param accessPoint AP
     * @return 是/否
     */
    public static boolean isApConfigured(Context context, WkAccessPoint accessPoint) {
        final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        List<WifiConfiguration> wifiConfigurations = getConfiguredNetworks(wifiManager);
        if (wifiConfigurations != null) {
            for (WifiConfiguration wifiConfiguration : wifiConfigurations) {
                // Both the unquoted SSID and the security code must match. The codes are compared
                // as ints, so this relies on getSecurity using the same 0-3 values.
                if (accessPoint.getSSID().equals(stripQuotes(wifiConfiguration.SSID))
                        && accessPoint.getSecurity() == getSecurityType(wifiConfiguration)) {
                    return true;
                }
            }
        }

        return false;
    }

}
