package com.raltarel.feed.ui.componets;

import android.view.View;
import android.view.animation.Animation;

/** Sets a view's visibility when its animation ends. */
public class ShowDismissAniListener implements Animation.AnimationListener {
    private final View mView;
    private final int mVisibility;

    public ShowDismissAniListener(View view, int visibilityAtEnd) {
        mView = view;
        mVisibility = visibilityAtEnd;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        mView.setVisibility(mVisibility);
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
