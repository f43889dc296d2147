package com.raltarel.core.android;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/** Window flags of an activity. */
public class BLActivity {

    public static void setFullscreen(Activity a) {
        a.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void clearFullscreen(Activity a) {
        a.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void setFlags(Activity a, int flags, boolean on) {
        if (on) {
            a.getWindow().addFlags(flags);
        } else {
            a.getWindow().clearFlags(flags);
        }
    }

    /** Dark status-bar icons when light is true. */
    public static void setStatusBarLightMode(Activity a, boolean light) {
        View d = a.getWindow().getDecorView();
        int vis = d.getSystemUiVisibility();
        vis = light ? vis | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : vis & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        d.setSystemUiVisibility(vis);
    }
}
