package com.elbebex.conn.sdk.core.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.elbebex.conn.sdk.core.common.BLLog;
import com.elbebex.conn.sdk.core.model.WkAccessPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Scan results and saved configurations through WifiManager.
 */
public class WifiUtils extends com.elbebex.conn.sdk.nearby.WifiUtils {

    private static WifiManager wifi(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * The current scan, one entry per SSID and security (the strongest), strongest first.
     */
    public static ArrayList<WkAccessPoint> getAccessPoints(Context context) {
        ArrayList<WkAccessPoint> aps = new ArrayList<WkAccessPoint>();
        List<ScanResult> results = getScanResults(wifi(context));
        if (results == null) {
            return aps;
        }
        for (ScanResult r : results) {
            if (!isValidSsid(r.SSID)) {
                continue;
            }
            WkAccessPoint ap = new WkAccessPoint(r);
            int i = aps.indexOf(ap);
            if (i < 0) {
                aps.add(ap);
            } else if (aps.get(i).getRssi() < ap.getRssi()) {
                aps.set(i, ap);
            }
        }
        java.util.Collections.sort(aps, new java.util.Comparator<WkAccessPoint>() {
            @Override
            public int compare(WkAccessPoint a, WkAccessPoint b) {
                return b.getRssi() - a.getRssi();
            }
        });
        return aps;
    }

    public static String removeDoubleQuotes(String s) {
        return stripQuotes(s);
    }

    public static boolean isSameSsid(String a, String b) {
        a = removeDoubleQuotes(a);
        b = removeDoubleQuotes(b);
        return a != null && a.equals(b);
    }

    public static WifiInfo getConnectionInfo(WifiManager wm) {
        try {
            return wm.getConnectionInfo();
        } catch (Exception e) {
            BLLog.e(e);
            return null;
        }
    }

    /**
     * 0 open, 1 WEP, 2 PSK, 3 EAP.
     */
    public static int getSecurity(WifiConfiguration config) {
        return getSecurityType(config);
    }

    public static WifiConfiguration findConfiguration(Context context, String ssid) {
        List<WifiConfiguration> configs = getConfiguredNetworks(wifi(context));
        if (configs != null) {
            for (WifiConfiguration c : configs) {
                if (isSameSsid(c.SSID, ssid)) {
                    return c;
                }
            }
        }
        return null;
    }

    /**
     * The saved configuration with the access point's SSID and security, or null.
     */
    public static WifiConfiguration getConfiguration(Context context, WkAccessPoint ap) {
        List<WifiConfiguration> configs = getConfiguredNetworks(wifi(context));
        if (configs != null) {
            for (WifiConfiguration c : configs) {
                if (isSameSsid(c.SSID, ap.getSSID()) && getSecurity(c) == ap.getSecurity()) {
                    return c;
                }
            }
        }
        return null;
    }

    public static WifiConfiguration getCurrentConfiguration(Context context) {
        WifiInfo info = getConnectionInfo(wifi(context));
        if (info == null || info.getNetworkId() == -1) {
            return null;
        }
        List<WifiConfiguration> configs = getConfiguredNetworks(wifi(context));
        if (configs != null) {
            for (WifiConfiguration c : configs) {
                if (c.networkId == info.getNetworkId()) {
                    return c;
                }
            }
        }
        return null;
    }

    /**
     * The saved configuration with the password set, or a new one (networkId -1).
     */
    public static WifiConfiguration createConfiguration(Context context, WkAccessPoint ap, String password) {
        WifiConfiguration config = getConfiguration(context, ap);
        if (config == null) {
            config = new WifiConfiguration();
            config.networkId = -1;
            config.SSID = "\"" + ap.getSSID() + "\"";
        }
        boolean hasPwd = !TextUtils.isEmpty(password);
        switch (ap.getSecurity()) {
            case 0:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
            case 1:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                if (hasPwd) {
                    config.wepKeys[0] = "\"" + password + "\"";
                }
                break;
            case 2:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                if (hasPwd) {
                    config.preSharedKey = "\"" + password + "\"";
                }
                break;
            default:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
                break;
        }
        return config;
    }

    /**
     * Clears the BSSID lock so the system may pick any BSSID of the SSID.
     */
    public static void prepareConfig(WifiConfiguration config) {
        config.BSSID = null;
        config.priority = 0;
    }

    /**
     * True when the access point is no longer seen or is below -85 dBm.
     */
    public static boolean isPoorSignal(Context context, WkAccessPoint ap) {
        for (WkAccessPoint seen : getAccessPoints(context)) {
            if (seen.equals(ap)) {
                return seen.getRssi() < -85;
            }
        }
        return true;
    }
}
