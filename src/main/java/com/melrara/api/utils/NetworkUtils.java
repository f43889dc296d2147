/*
 * Classifies the current connection and answers Wi-Fi and connectivity questions through
 * ConnectivityManager and TelephonyManager. getNetworkType returns one of the six int constants
 * declared above, and isConnected is true whenever that result is not NO_NETWORK. The two Wi-Fi
 * checks differ: isWifi uses NetworkCapabilities from API 23 onward and NetworkInfo below it,
 * while isWifiActive uses NetworkInfo on every level.
 */
package com.melrara.api.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.melrara.api.AppContext;

public final class NetworkUtils {

    /**
     * 没有网络
     */
    public static final int NO_NETWORK = 0;
    /**
     * 无线网络
     */
    public static final int WIFI = 1;
    /**
     * 3G/4G 网络
     */
    public static final int MOBILE = 2;
    /**
     * 其他类型的移动网络
     */
    public static final int MOBILE_UNKNOWN = 3;
    /**
     * 移动代理网络
     */
    public static final int MOBILE_DATA_ACTIVE = 4;
    /**
     * 未知的网络
     */
    public static final int UNKNOWN = 5;


    /**
     * 连接网络.根据您连接的网络类型返回响应
     * WiFi , Mobile or Proxy
     *
     * @return int
     */
    public static int getNetworkType() {
        // NO_NETWORK is returned when there is no connectivity service, no active network, or an
        // active network that is not connected.
        int netType = NO_NETWORK;
        ConnectivityManager connectivityManager = (ConnectivityManager)
                AppContext.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return netType;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        }
        boolean networkInfoConnected = networkInfo.isConnected();
        if (networkInfoConnected) {
            // The type name is compared case-insensitively; any name other than WIFI or MOBILE,
            // such as ETHERNET, gives UNKNOWN.
            String nType = networkInfo.getTypeName();
            if ("WIFI".equalsIgnoreCase(nType)) {
                netType = WIFI;
            } else if ("MOBILE".equalsIgnoreCase(nType)) {
                // A non-empty default proxy host gives MOBILE_DATA_ACTIVE without querying the
                // telephony service.
                String proxyHost = Proxy.getDefaultHost();
                if (TextUtils.isEmpty(proxyHost)) {
                    TelephonyManager telephonyManager =
                            (TelephonyManager) AppContext.getInstance().getContext()
                                    .getSystemService(Context.TELEPHONY_SERVICE);
                    // If no TelephonyManager is returned, -1 matches no case and the result is
                    // MOBILE_UNKNOWN.
                    int telephonyManagerNetworkType = -1;
                    if (telephonyManager != null) {
                        telephonyManagerNetworkType = telephonyManager.getNetworkType();
                    }
                    // Only the UMTS, EVDO, HSPA-family, LTE and eHRPD types listed map to MOBILE;
                    // any other type, GPRS or EDGE for example, gives MOBILE_UNKNOWN.
                    switch (telephonyManagerNetworkType) {
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_LTE:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            netType = MOBILE;
                            break;
                        default:
                            netType = MOBILE_UNKNOWN;
                            break;
                    }
                } else {
                    netType = MOBILE_DATA_ACTIVE;
                }
            } else {
                netType = UNKNOWN;
            }
        }
        return netType;
    }

    /**
     * 检查 wifi 状态
     *
     * @return true, wifi is on, else return false
     */
    public static boolean isWifi() {
        int networkType = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) AppContext.getInstance().getContext()
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkCapabilities networkCapabilities =
                    connectivityManager.getNetworkCapabilities(
                            connectivityManager.getActiveNetwork());
            // A null capabilities object counts as not Wi-Fi.
            return networkCapabilities != null
                    && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    AppContext.getInstance().getContext()
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Below API 23 the legacy type of the active NetworkInfo decides, and having no active
            // network returns false.
            NetworkInfo activeNetwork = connectivityManager == null
                    ? null : connectivityManager.getActiveNetworkInfo();
            if (activeNetwork != null) {
                networkType = activeNetwork.getType();
                return networkType == ConnectivityManager.TYPE_WIFI;
            }
        }
        return false;
    }

    /**
     * 检查 wifi 的状态
     *
     * @return true wifi 有效, else return false
     */
    public static boolean isWifiActive() {
        // Uses the NetworkInfo type on every API level, and returns false when no network is
        // active.
        boolean status = false;
        ConnectivityManager cm = (ConnectivityManager) AppContext.getInstance().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Get a reference to the active network interface or null if not connected.
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            status = activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        }
        return status;
    }

    /**
     * 检查是否已连接到互联网
     *
     * @return true, 如果已连接，否则为false
     */
    public static boolean isConnected() {
        // True for WIFI, MOBILE, MOBILE_UNKNOWN, MOBILE_DATA_ACTIVE or UNKNOWN, so it requires an
        // active network that reports isConnected.
        return getNetworkType() != NetworkUtils.NO_NETWORK;
    }

}
