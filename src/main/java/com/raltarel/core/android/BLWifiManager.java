package com.raltarel.core.android;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/** The WiFi connection and the last scan, or null when the system refuses. */
public class BLWifiManager {

    private static WifiManager wm(Context ctx) {
        return (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static WifiInfo getConnectionInfo(Context ctx) {
        try {
            return wm(ctx).getConnectionInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static List<ScanResult> getScanResults(Context ctx) {
        try {
            return wm(ctx).getScanResults();
        } catch (Exception e) {
            return null;
        }
    }
}
