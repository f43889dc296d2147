package com.elbebex.push.d;

import android.text.TextUtils;

/**
 * Tells the vendor ROM by its system properties.
 */
public class RomChecker {

    private static String prop(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            return (String) c.getMethod("get", String.class).invoke(null, key);
        } catch (Throwable e) {
            return null;
        }
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(prop("ro.miui.ui.version.name"));
    }

    public static boolean isEmui() {
        return !TextUtils.isEmpty(prop("ro.build.version.emui"));
    }

    public static boolean isColorOs() {
        return !TextUtils.isEmpty(prop("ro.build.version.opporom"));
    }

    public static boolean isFuntouchOs() {
        return !TextUtils.isEmpty(prop("ro.vivo.os.version"));
    }
}
