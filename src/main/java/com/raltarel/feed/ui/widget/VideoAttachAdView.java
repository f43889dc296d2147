package com.raltarel.feed.ui.widget;

import android.content.Context;

/** The button row under a video ad: the compact attach row on a video cell. */
public class VideoAttachAdView extends AttachAdViewEx {

    public VideoAttachAdView(Context context) {
        super(context);
    }
}
