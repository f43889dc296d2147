package com.raltarel.core.android;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/** LayoutParams makers. */
public class BLLayout {

    public static LinearLayout.LayoutParams createLinearLayoutParams(int w, int h) {
        return new LinearLayout.LayoutParams(w, h);
    }

    public static FrameLayout.LayoutParams createFrameLayoutParams(int w, int h) {
        return new FrameLayout.LayoutParams(w, h);
    }

    public static void setLayoutMargin(ViewGroup.MarginLayoutParams lp, int l, int t, int r, int b) {
        lp.setMargins(l, t, r, b);
    }
}
