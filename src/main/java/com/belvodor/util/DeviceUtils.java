package com.belvodor.util;

import android.os.Build;

/**
 * Facts about the device that reports carry.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** The maker and model, e.g. "Google Pixel 7". */
    public static String getDeviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
