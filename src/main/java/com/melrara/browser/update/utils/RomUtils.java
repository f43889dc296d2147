package com.melrara.browser.update.utils;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Tells which vendor ROM the device runs: MIUI, EMUI, OPPO, VIVO, FLYME or SMARTISAN from their
 * system properties, else the manufacturer's name in upper case.
 */
public final class RomUtils {

    private static String romName;

    public static String getRomName() {
        if (romName == null) {
            if (!TextUtils.isEmpty(getProp("ro.miui.ui.version.name"))) {
                romName = "MIUI";
            } else if (!TextUtils.isEmpty(getProp("ro.build.version.emui"))) {
                romName = "EMUI";
            } else if (!TextUtils.isEmpty(getProp("ro.build.version.opporom"))) {
                romName = "OPPO";
            } else if (!TextUtils.isEmpty(getProp("ro.vivo.os.version"))) {
                romName = "VIVO";
            } else if (!TextUtils.isEmpty(getProp("ro.smartisan.version"))) {
                romName = "SMARTISAN";
            } else if (Build.DISPLAY != null && Build.DISPLAY.toUpperCase(Locale.ROOT).contains("FLYME")) {
                romName = "FLYME";
            } else {
                romName = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toUpperCase(Locale.ROOT);
            }
        }
        return romName;
    }

    public static boolean isRom(String rom) {
        return rom != null && rom.equalsIgnoreCase(getRomName());
    }

    private static String getProp(String name) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            return (String) get.invoke(null, name);
        } catch (Exception e) {
            return null;
        }
    }
}
