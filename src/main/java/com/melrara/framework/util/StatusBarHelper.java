package com.melrara.framework.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar and picks its icon colour. Light mode (dark icons) suits a light bar,
 * dark mode (light icons) a dark one. Below Lollipop the bar keeps the system's look.
 */
public class StatusBarHelper {

    public static void setStatusBarColor(Activity activity, int color) {
        setStatusBarColorWithAlpha(activity, color, 255);
    }

    /** alpha 0 keeps the colour as given; 255 darkens it fully toward black. */
    public static void setStatusBarColorWithAlpha(Activity activity, int color, int alpha) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(alpha == 255 ? color : darken(color, alpha));
    }

    private static int darken(int color, int alpha) {
        float keep = 1 - alpha / 255f;
        return Color.argb(Color.alpha(color), (int) (Color.red(color) * keep),
                (int) (Color.green(color) * keep), (int) (Color.blue(color) * keep));
    }

    public static void setColor(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }

    public static void setColor(Activity activity, int color, int alpha) {
        setStatusBarColorWithAlpha(activity, color, alpha);
    }

    public static void setColorWithAlpha(Activity activity, int color, int alpha) {
        setStatusBarColorWithAlpha(activity, color, alpha);
    }

    /** Dark icons, for a light bar. */
    public static void setLightMode(Activity activity) {
        setLightStatusBar(activity, true);
    }

    /** Light icons, for a dark bar. */
    public static void setDarkMode(Activity activity) {
        setLightStatusBar(activity, false);
    }

    public static void setDarkIcons(Activity activity) {
        setLightMode(activity);
    }

    public static void setLightIcons(Activity activity) {
        setDarkMode(activity);
    }

    private static void setLightStatusBar(Activity activity, boolean light) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    /** Lays the content under a transparent bar. */
    public static void setTransparent(Activity activity) {
        setTranslucent(activity, 0);
    }

    /** Lays the content under the bar, which is tinted black at the given alpha. */
    public static void setTranslucent(Activity activity, int alpha) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.argb(alpha, 0, 0, 0));
    }

    public static void hideStatusBar(Activity activity) {
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** A white bar with dark icons: the app's default look. */
    public static void applyStatusBar(Activity activity) {
        setStatusBarColor(activity, Color.WHITE);
        setLightMode(activity);
    }

    /** Picks the icon colour that reads on the bar's present colour. */
    public static void applyStatusBarStyle(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        int color = activity.getWindow().getStatusBarColor();
        int brightness = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
        setLightStatusBar(activity, brightness > 160);
    }

    public static void setupStatusBar(Activity activity) {
        applyStatusBar(activity);
    }
}
