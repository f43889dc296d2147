/*
 * Wraps a spinning MaterialProgressDrawable in a single TransparentImageView and animates it in
 * and out through setVisibility. Making it visible resets the drawable to full alpha and scale and
 * starts it at once. Any other visibility plays a 150 ms shrink, or a fade below API 11. The
 * listener then stops the drawable, hides the view and notifies the registered TaskCallback.
 */
package com.belvodor.material;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import com.belvodor.net.TaskCallback;

public class MaterialProgressBarNew extends LinearLayout {
    private TransparentImageView circleView;
    private MaterialProgressDrawable progressDrawable;
    private Animation hideAnimation;
    private TaskCallback animationCallback;
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            progressDrawable.stop();
            circleView.setVisibility(View.GONE);
            // Alpha is restored to 255 first; on API 11 and later, progress 0 then sets scale to
            // 0, while below API 11 it sets alpha back to 0.
            setColorViewAlpha(255);
            // Make sure the progress view is fully invisible
            setAnimationProgress(0);
            // Calls LinearLayout's setVisibility directly, since the override below would start
            // another hide animation instead of hiding.
            MaterialProgressBarNew.super.setVisibility(View.GONE);
            if (animationCallback != null) {
                animationCallback.run(1, "onAnimationEnd", null);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    public MaterialProgressBarNew(Context context, AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public MaterialProgressBarNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MaterialProgressBarNew(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        circleView = new TransparentImageView(getContext());
        progressDrawable = new MaterialProgressDrawable(getContext(), circleView);
        progressDrawable.setup();
        circleView.setImageDrawable(progressDrawable);
        addView(circleView);
    }

    private void setColorViewAlpha(int targetAlpha) {
        progressDrawable.setAlpha(targetAlpha);
    }

    /**
     * Maps progress from 0 to 1 onto the circle's size: for 0.6 it sets scale to 0.6, or below API
     * 11 it sets alpha to (int)(0.6 * 255) = 153.
     */
    final void setAnimationProgress(float progress) {
        if (isAlphaUsedForScale()) {
            setColorViewAlpha((int) (progress * 255));
        } else {
            circleView.setScaleX(progress);
            circleView.setScaleY(progress);
        }
    }

    private boolean isAlphaUsedForScale() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB; // View scaling needs API 11
    }

    public void setAnimationCallback(TaskCallback callback) {
        animationCallback = callback;
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == VISIBLE) {
            progressDrawable.setAlpha(255);
            setAnimationProgress(1);
            circleView.setVisibility(View.VISIBLE);
            super.setVisibility(VISIBLE);
            progressDrawable.start();
        } else {
            // A fresh animation is built for each hide call; interpolatedTime runs from 0 to 1
            // over 150 ms, so progress falls from 1 to 0, for example 0.75 at time 0.25.
            hideAnimation = new Animation() {
                @Override
                public void applyTransformation(float interpolatedTime,
                                                Transformation t) {
                    setAnimationProgress(1.0f - interpolatedTime);
                }
            };
            hideAnimation.setDuration(150);
            circleView.setAnimationListener(animationListener);
            // Drops any animation still attached to the circle before the new one starts.
            circleView.clearAnimation();
            circleView.startAnimation(hideAnimation);
        }
    }
}
