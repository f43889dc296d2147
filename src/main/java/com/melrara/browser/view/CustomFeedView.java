package com.melrara.browser.view;

import android.content.Context;

import com.raltarel.feed.ui.componets.FeedView;

/**
 * The feed view of the home tabs; the channel strip's scrolling can be made to jump instead of
 * glide.
 */
public class CustomFeedView extends FeedView {

    public CustomFeedView(Context context) {
        super(context);
    }

    public void setChannelTabAnim(boolean anim) {
        getChannelView().scrollView.setSmoothScrollingEnabled(anim);
    }
}
