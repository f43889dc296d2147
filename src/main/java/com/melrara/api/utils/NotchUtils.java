/*
 * Detects whether a window's display has a notch or cutout. hasNotch does nothing below API 27 and
 * returns false there. Otherwise it uses the ROM name reported by RomUtils to pick a
 * vendor-specific check, and falls back to the platform DisplayCutout on API 28 and above. The
 * vendor checks call hidden classes by reflection through the window context's class loader. When
 * any of those checks fails, the result is false.
 */
package com.melrara.api.utils;

import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.Window;
import android.view.WindowInsets;

import com.melrara.browser.update.utils.RomUtils;

import java.lang.reflect.Method;

public final class NotchUtils {

    /**
     * 判断是否有刘海屏
     */
    public static boolean hasNotch(Window window) {
        // The result stays false unless a branch sets it, so an unrecognised ROM below API 28
        // reports no notch.
        boolean notch = false;

        // The comparison is strictly greater than O, so API 26 devices skip every check.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            if (RomUtils.isRom("EMUI")) {//华为
                notch = hasHuaweiNotch(window);
            } else if (RomUtils.isRom("MIUI")) {
                notch = hasMiuiNotch(window);
            } else if (RomUtils.isRom("VIVO")) {//vivo
                notch = hasVivoNotch(window);
            } else if (RomUtils.isRom("OPPO")) {
                // On OPPO ROMs the notch is advertised as a system feature, so a null window
                // leaves the result false.
                if (window != null) {
                    notch = window.getContext().getPackageManager()
                            .hasSystemFeature(
                                    "com.oppo.feature.screen.heteromorphism");
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // Root insets are null until the decor view is attached, so calling this
                    // before the window is shown returns false.
                    WindowInsets rootWindowInsets = window.getDecorView().getRootWindowInsets();
                    if (rootWindowInsets == null) {
                        return notch;
                    }
                    DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
                    // Any non-null cutout with a bounds list counts as a notch, whatever its size.
                    if (displayCutout != null && displayCutout.getBoundingRects() != null) {
                        notch = true;
                    }
                }
            }
        }

        return notch;
    }

    /**
     * 华为是否有刘海
     */
    private static boolean hasHuaweiNotch(Window window) {
        // Loads the vendor utility class and invokes its static hasNotchInScreen. Each exception
        // type is logged and falls through to false, including the NullPointerException that a
        // null window causes.
        try {
            ClassLoader cl = window.getContext().getClassLoader();
            Class SystemProperties = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = SystemProperties.getMethod("hasNotchInScreen");
            return (boolean) get.invoke(SystemProperties);
        } catch (ClassNotFoundException e) {
            Log.d("NotchTools", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.d("NotchTools", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.d("NotchTools", "hasNotchInScreen Exception");
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * 小米是否有刘海
     */
    private static boolean hasMiuiNotch(Window window) {
        if (window == null) {
            return false;
        }

        // Only the exact property value "1" means a notch. Any other value, or a reflection
        // failure, leaves the result false.
        boolean isNotchProp = false;
        ClassLoader cl = window.getContext().getClassLoader();

        Class SystemProperties = null;
        try {
            // android.os.SystemProperties is not public API, so it is reached through the class
            // loader and Method.invoke.
            SystemProperties = cl.loadClass("android.os.SystemProperties");
            Method get = SystemProperties.getMethod("get",
                    String.class);
            isNotchProp = "1".equals((String) get.invoke(
                    SystemProperties, "ro.miui.notch"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isNotchProp;
    }

    /**
     * VIVO是否有刘海
     */
    private static boolean hasVivoNotch(Window window) {
        if (window == null) {
            return false;
        }

        ClassLoader cl = window.getContext().getClassLoader();

        Class ftFeature = null;
        try {
            // Calls the vendor feature query with the flag value as it stands. Any Throwable,
            // including a missing class, results in false.
            ftFeature = cl.loadClass("android.util.FtFeature");
            Method get = ftFeature.getMethod("isFeatureSupport",
                    int.class);
            return (boolean) get.invoke(ftFeature, 0x20);
        } catch (Throwable e) {

        }
        return false;
    }

}
