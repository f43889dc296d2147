package com.velnodor.event.b;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Device values kept between runs (prefs "wfc_device").
 */
public class DeviceCache {
    private static DeviceCache sInstance;
    private final SharedPreferences prefs;

    private DeviceCache(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("wfc_device", Context.MODE_PRIVATE);
    }

    public static synchronized DeviceCache getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DeviceCache(context);
        }
        return sInstance;
    }

    public String getMacAddress() {
        return prefs.getString("mac", "");
    }

    public void setMacAddress(String mac) {
        prefs.edit().putString("mac", mac).apply();
    }
}
