/*
 * Shows loading and failure states over a photo. It has two parts: a centred spinning image, and
 * contentLayout, a panel holding a failure picture, a message and a retry label. showLoading shows
 * this view, hides the panel and starts the spin. showRetry stops the spin and shows the panel.
 * hide stops the spin and hides the whole view. A fresh instance shows the panel until showLoading
 * is first called, because only the spinner starts out GONE.
 */
package com.raltarel.feed.ui.componets;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltarel.core.android.BLDensity;
import com.raltarel.feed.R;

public class PhotoLoadingView extends RelativeLayout {
    public ImageView loadingImage;
    public ImageView failureImage;
    public TextView retryButton;
    public TextView messageText;
    public LinearLayout contentLayout;

    public PhotoLoadingView(Context context) {
        super(context);
        init(context);
    }

    public PhotoLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PhotoLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context) {
        contentLayout = new LinearLayout(context);
        contentLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.araapp_feed_transparent));
        contentLayout.setGravity(Gravity.CENTER);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // Unqualified LayoutParams is RelativeLayout.LayoutParams here, because this class extends
        // RelativeLayout.
        LayoutParams contentLayoutPArams = new LayoutParams(0, 0);
        contentLayoutPArams.width = LayoutParams.MATCH_PARENT;
        contentLayoutPArams.height = LayoutParams.MATCH_PARENT;
        addView(contentLayout, contentLayoutPArams);

        failureImage = new ImageView(context);
        failureImage.setImageResource(R.drawable.araapp_feed_image_failure);
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(0, 0);
        imgParams.width = LayoutParams.MATCH_PARENT;
        imgParams.height = LayoutParams.WRAP_CONTENT;
        imgParams.bottomMargin = BLDensity.dp2px(14);
        contentLayout.addView(failureImage, imgParams);

        messageText = new TextView(context);
        messageText.setGravity(Gravity.CENTER);
        messageText.setText(R.string.appara_feed_photo_load_failed);
        // The message and retry label use fixed hex colours, not colour resources.
        messageText.setTextColor(Color.parseColor("#474747"));
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, BLDensity.dp2px(15));
        LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(0, 0);
        txtParams.width = LayoutParams.WRAP_CONTENT;
        txtParams.height = LayoutParams.WRAP_CONTENT;
        contentLayout.addView(messageText, txtParams);

        retryButton = new TextView(context);
        retryButton.setBackgroundResource(R.drawable.araapp_feed_btn_board_bg_selector);
        retryButton.setGravity(Gravity.CENTER);
        retryButton.setText(R.string.appara_feed_photo_retry);
        retryButton.setTextColor(Color.parseColor("#b0b0b0"));
        retryButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, BLDensity.dp2px(15));
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(0, 0);
        btnParams.width = BLDensity.dp2px(90);
        btnParams.height = BLDensity.dp2px(30);
        btnParams.topMargin = BLDensity.dp2px(30);
        contentLayout.addView(retryButton, btnParams);

        loadingImage = new ImageView(context);
        loadingImage.setImageResource(R.drawable.araapp_feed_image_loading);
        // Hidden at first; only showLoading makes it visible and starts its animation.
        loadingImage.setVisibility(View.GONE);
        RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(0, 0);
        loadingParams.width = LayoutParams.WRAP_CONTENT;
        loadingParams.height = LayoutParams.WRAP_CONTENT;
        loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Added after contentLayout, so it is drawn above the panel when both are visible.
        addView(loadingImage, loadingParams);
    }

    public void setRetryClickListener(OnClickListener listener) {
        // The listener goes on the whole panel, so tapping the picture or the message retries too;
        // retryButton gets no listener of its own here.
        contentLayout.setOnClickListener(listener);
    }

    /**
     * Replaces the default failure picture and texts; the message and label take plain strings,
     * not resource ids.
     */
    public void setRetryImage(int drawableId, String retryHintText, String retryBtnText) {
        failureImage.setImageResource(drawableId);
        retryButton.setText(retryBtnText);
        messageText.setText(retryHintText);
    }

    public void showRetry() {
        // The spin is stopped only when the spinner is visible, and then it is hidden.
        if (loadingImage.getVisibility() == View.VISIBLE) {
            loadingImage.setVisibility(View.GONE);
            loadingImage.clearAnimation();
        }
        // Only the panel is shown: if hide() has already set this whole view GONE, the panel stays
        // off screen until showLoading makes the view visible again.
        contentLayout.setVisibility(View.VISIBLE);
    }

    public void hide() {
        // isShown also requires every ancestor to be visible, so the animation is cleared only
        // while the spinner can actually be seen.
        if (loadingImage.isShown()) {
            loadingImage.clearAnimation();
        }
        // loadingImage keeps its VISIBLE state inside the hidden view; showLoading sets it again
        // in any case.
        setVisibility(View.GONE);
    }

    public void showLoading() {
        setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);

        loadingImage.setVisibility(View.VISIBLE);
        // A new rotation animation is loaded and started on every call.
        Animation ani = AnimationUtils.loadAnimation(getContext(), R.anim.araapp_feed_rotate_repeat);
        loadingImage.startAnimation(ani);
    }
}
