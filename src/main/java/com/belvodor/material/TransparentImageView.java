/*
 * Extends ImageView so that the view's own animation start and end hooks are forwarded to one
 * replaceable Animation.AnimationListener, which is passed the view's current animation.
 */
package com.belvodor.material;

import android.content.Context;
import android.view.animation.Animation;
import android.widget.ImageView;

public class TransparentImageView extends ImageView {

    private Animation.AnimationListener animationListener;

    public TransparentImageView(Context context) {
        super(context);
    }

    public void setAnimationListener(Animation.AnimationListener listener) {
        animationListener = listener;
    }

    @Override
    public void onAnimationStart() {
        super.onAnimationStart();
        // No listener is required; with none set, the hooks only do the base ImageView work.
        if (animationListener != null) {
            animationListener.onAnimationStart(getAnimation());
        }
    }

    @Override
    public void onAnimationEnd() {
        super.onAnimationEnd();
        if (animationListener != null) {
            animationListener.onAnimationEnd(getAnimation());
        }
    }
}
