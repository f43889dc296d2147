package com.raltarel.feed.ui.componets;

import android.content.Context;
import android.widget.FrameLayout;

/** The frame a list page puts its list, loading and error views in. */
public class FeedContentContainerView extends FrameLayout {
    public FeedContentContainerView(Context context) {
        super(context);
    }
}
