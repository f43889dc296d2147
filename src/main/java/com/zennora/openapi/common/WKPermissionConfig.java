package com.zennora.openapi.common;

/**
 * Which device permissions the data SDK may use; location is off until the app grants it.
 */
public class WKPermissionConfig {
    private static boolean sGrantLocation;

    public static void allowGrantLocation(boolean allow) {
        sGrantLocation = allow;
    }

    public static boolean isGrantLocation() {
        return sGrantLocation;
    }
}
