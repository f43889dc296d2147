package com.raltarel.feed.ui.componets;

import android.content.Context;
import android.widget.FrameLayout;

/** The frame a gallery photo is shown in. */
public class PhotoViewLayout extends FrameLayout {
    public PhotoViewLayout(Context context) {
        super(context);
    }
}
