package com.raltarel.core.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The active network as ConnectivityManager reports it. */
public class BLNetwork {

    private static NetworkInfo active(Context ctx) {
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkConnected(Context ctx) {
        NetworkInfo ni = active(ctx);
        return ni != null && ni.isConnected();
    }

    public static boolean isMobileNetwork(Context ctx) {
        NetworkInfo ni = active(ctx);
        return ni != null && ni.isConnected() && ni.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isWifiNetwork(Context ctx) {
        NetworkInfo ni = active(ctx);
        return ni != null && ni.isConnected() && ni.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** {type, subtype} of the connected network, or null when there is none. */
    public static int[] getCurrentNetworkInfo(Context ctx) {
        NetworkInfo ni = active(ctx);
        if (ni == null || !ni.isConnected()) {
            return null;
        }
        return new int[]{ni.getType(), ni.getSubtype()};
    }
}
