/*
 * Shows a white loading screen with a slogan logo centered in it, and a grey backdrop and a
 * lighting image stacked within the logo's bounds. Every constructor calls initView, which builds
 * these views and loads the logo animation. startAnimation runs that animation on the lighting
 * image and stopAnimation clears it.
 */
package com.raltarel.feed.ui.componets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltarel.feed.R;

public class DetailLoadingView extends RelativeLayout {

    public ImageView mLightingEffect;
    public Animation mLogoAnimation;

    public DetailLoadingView(Context context) {
        super(context);
        initView(context);
    }

    public DetailLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DetailLoadingView(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void initView(Context context) {
        LayoutParams params;
        setBackgroundResource(R.color.araapp_feed_white);
        ImageView logo = new ImageView(context);
        logo.setImageResource(R.drawable.araapp_feed_slogan);
        logo.setId(R.id.feed_detail_loading_logo);
        // Grey backdrop covering exactly the logo's bounds
        View underline = new View(context);
        underline.setBackgroundColor(0xffe2e2e2);
        // The underline and the lighting container share these params, so both take the logo's
        // bounds. The rules refer to the logo by id and are resolved at layout time, even though
        // the logo is added last.
        params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_LEFT, logo.getId());
        params.addRule(ALIGN_TOP, logo.getId());
        params.addRule(ALIGN_RIGHT, logo.getId());
        params.addRule(ALIGN_BOTTOM, logo.getId());
        addView(underline, params);

        // Children draw in the order they are added, so the lighting sits over the grey backdrop
        // and the logo, added last, is drawn over both.
        FrameLayout lightingContainer = new FrameLayout(context);
        addView(lightingContainer, params);
        mLightingEffect = new ImageView(context);
        mLightingEffect.setImageResource(R.drawable.araapp_feed_lighting_effect);
        // Full container height keeps the lighting strip as tall as the logo, while its width
        // follows the drawable.
        LayoutParams lightingParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lightingContainer.addView(mLightingEffect, lightingParams);

        params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(logo, params);

        mLogoAnimation = AnimationUtils.loadAnimation(context, R.anim.araapp_feed_logo_anim);
    }

    public void startAnimation() {
        // While an animation is set on the lighting image this does nothing, so repeated calls do
        // not restart a running effect.
        if (mLightingEffect.getAnimation() == null) {
            mLightingEffect.startAnimation(mLogoAnimation);
        }
    }

    public void stopAnimation() {
        mLightingEffect.clearAnimation();
    }
}
