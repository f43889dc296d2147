/*
 * Classifies the current connection as Wi-Fi or cellular, maps it to a coarse signal level, and
 * answers whether any network or Wi-Fi is connected. getSignalLevel branches on isWifiConnected:
 * on Wi-Fi it reads the RSSI from WifiManager; on cellular it uses the radio generation to decide
 * whether to rate the static signalStrength. isWifiConnected uses NetworkCapabilities on API 23
 * and up and the legacy active NetworkInfo type below that. System services come from the context
 * held by AppContext, except in isNetworkConnected, which uses the context passed in.
 */
package com.melrara.browser.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.melrara.api.AppContext;

public final class NetworkUtils {

    public static void init() {


    }


    /**
     * Cellular signal strength in dBm, compared by getSignalLevel. Its starting value of 0 falls
     * outside every range checked there, so the level stays 2.
     */
    private static int signalStrength = 0;

    private static boolean is4GNetwork(int netType) {
        // Only NETWORK_TYPE_LTE counts as this generation.
        return netType == TelephonyManager.NETWORK_TYPE_LTE;
    }

    private static boolean is3GNetwork(int netType) {
        // These tables only decide whether the cellular branch of getSignalLevel compares
        // signalStrength. 3G and 4G types do; 2G and unlisted types keep the default level.
        return netType == TelephonyManager.NETWORK_TYPE_UMTS
                || netType == TelephonyManager.NETWORK_TYPE_EVDO_0
                || netType == TelephonyManager.NETWORK_TYPE_EVDO_A
                || netType == TelephonyManager.NETWORK_TYPE_HSDPA
                || netType == TelephonyManager.NETWORK_TYPE_HSUPA
                || netType == TelephonyManager.NETWORK_TYPE_HSPA
                || netType == TelephonyManager.NETWORK_TYPE_EVDO_B
                || netType == TelephonyManager.NETWORK_TYPE_EHRPD
                || netType == TelephonyManager.NETWORK_TYPE_HSPAP;
    }

    private static boolean is2GNetwork(int netType) {
        return netType == TelephonyManager.NETWORK_TYPE_EDGE
                || netType == TelephonyManager.NETWORK_TYPE_GPRS
                || netType == TelephonyManager.NETWORK_TYPE_1xRTT
                || netType == TelephonyManager.NETWORK_TYPE_CDMA
                || netType == TelephonyManager.NETWORK_TYPE_IDEN;
    }


    public static int getSignalLevel() {
        boolean isWifi = isWifiConnected();
        // The default level is 2 and is kept whenever no range below matches, for example an RSSI
        // of exactly -70 or anything at or below -80.
        int level = 2;


        if (isWifi) {
            // isWifiConnected is queried a second time, so the two answers can differ if
            // connectivity changes between the calls.
            if (isWifiConnected()) {
                // 0:弱，1:中，2:强
                WifiManager wifiManager = (WifiManager) AppContext.getInstance().context.getSystemService(Context.WIFI_SERVICE);
                if (wifiManager == null) {
                    level = 0;
                } else {
                    WifiInfo info = wifiManager.getConnectionInfo();
                    int wifi = info.getRssi();

                    // Example: -55 lies in (-70, 0) and gives 0, and -75 lies in (-80, -70) and
                    // gives 1. Both bounds are exclusive.
                    if (wifi > -70 && wifi < 0) {
                        level = 0;
                    } else if (wifi > -80 && wifi < -70) {
                        level = 1;
                    }
                }
            } else {
                // Wi-Fi state changed between the two checks
                level = 3;
            }
        } else {
            // 0:弱，1:中，2:强
            boolean isNeedCheckDb = false;
            TelephonyManager telephonyManager = (TelephonyManager) AppContext.getInstance().context.getSystemService(Context.TELEPHONY_SERVICE);
            // Only the radio type reported by TelephonyManager decides whether signalStrength is
            // rated; the signal value itself is not read from it.
            int networkType = telephonyManager.getNetworkType();
            if (is2GNetwork(networkType)) {
                isNeedCheckDb = false;
            } else if (is3GNetwork(networkType)) {
                isNeedCheckDb = true;
            } else if (is4GNetwork(networkType)) {
                isNeedCheckDb = true;
            } else {
                // 未知网络
                isNeedCheckDb = false;
            }

            if (isNeedCheckDb) {
                // Example: -85 gives 0, -95 gives 1, and -100 or lower keeps 2.
                if (signalStrength > -90 && signalStrength < 0) {
                    level = 0;
                } else if (signalStrength <= -90 && signalStrength > -100) {
                    level = 1;
                }
            }
        }

        return level;
    }

    private static int getActiveNetworkType() {
        final ConnectivityManager connectivityManager = (ConnectivityManager) AppContext.getInstance().context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            // -1 stands for no active network and never equals TYPE_WIFI, so isWifiConnected then
            // returns false.
            return -1;
        }
        return networkInfo.getType();
    }

    public static boolean isWifiConnected() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final ConnectivityManager connectivityManager = (ConnectivityManager) AppContext.getInstance().context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Returns false when there is no manager, no active network, or no capabilities for
            // it, so hasTransport below is called only on a non-null value.
            if (connectivityManager == null || connectivityManager.getActiveNetwork() == null
                    || connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork()) == null)
                return false;
            return connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork())
                    .hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        } else {
            return getActiveNetworkType() == ConnectivityManager.TYPE_WIFI;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // Only a network in the connected state counts. A network that is still connecting gives
        // false.
        return ni != null && ni.isConnected();
    }
}
