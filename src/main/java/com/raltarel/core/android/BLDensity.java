package com.raltarel.core.android;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/** Unit conversion and screen size from the system display metrics. */
public class BLDensity {
    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (sp * metrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /** The screen height including the status bar; the display metrics already hold it. */
    public static int getFullDeviceHeight() {
        return metrics().heightPixels;
    }
}
