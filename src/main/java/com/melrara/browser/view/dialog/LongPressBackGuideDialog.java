/*
 * Shows a small guide popup near the bottom-left key and draws attention to it with a
 * scale-and-wobble animation. show places the window above the bottom bar and any navigation bar.
 * It then starts the content at zero scale and posts the animation. Tapping the content dismisses
 * the popup. tada and nope are static builders of reusable animators.
 */
package com.melrara.browser.view.dialog;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.melrara.api.utils.ResourceUtils;
import com.melrara.api.utils.ScreenUtils;
import com.melrara.browser.R;

public class LongPressBackGuideDialog extends BasePopupWindow {

    private Activity activity;

    public LongPressBackGuideDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        // Not focusable, so the window underneath keeps key input, while outside touches are
        // enabled.
        setFocusable(false);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.MenuNewGuidePopupWindowStyle);
    }

    @Override
    public View getContentView(Context context) {
        return ResourceUtils.inflateView(R.layout.longpress_back_guide);
    }

    @Override
    public void initView(View contentView) {
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        activity = null;
    }

    public void show(View parent) {
        super.show();
        // Any failure while computing the position or starting the animation is printed and
        // swallowed.
        try {
            int navigationBarHeight = 0;
            //获取虚拟按键栏高度
            if (ScreenUtils.hasNavigationBarView((Activity)parent.getContext()))
                navigationBarHeight = ScreenUtils.getNavigationBarHeight();
            //获取底部条高度
            int bottomBarHeight = ResourceUtils.getResources().getDimensionPixelOffset(R.dimen.bottom_bar_height);
            // Distance from the bottom edge: bottom bar height plus navigation bar height (0 when
            // there is none), minus 5 dp; x is a third of a bottom-bar icon width from the left.
            final int showY = bottomBarHeight + navigationBarHeight - ResourceUtils.getResources().getDimensionPixelOffset(R.dimen.dp_5);
            int keyWidth = ResourceUtils.getResources().getDimensionPixelOffset(R.dimen.bottom_bar_icon_width);
            showAtLocation(parent, Gravity.BOTTOM | Gravity.LEFT, keyWidth / 3, showY);
            final View rootView = getContentView();
            // Starts at zero scale; the animator's first keyframe sets scale 1, so the guide pops
            // in when the posted animation begins.
            rootView.setScaleX(0);
            rootView.setScaleY(0);
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    ObjectAnimator tada = tada(rootView);
                    // One repeat plays the 1000 ms animation twice, two seconds in all, and it
                    // ends at scale 1 and rotation 0.
                    tada.setRepeatCount(1);
                    tada.start();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ObjectAnimator tada(View view) {
        return tada(view, 1f);
    }

    /**
     * Over 1000 ms the view shrinks to 0.9 for the first 20 percent, grows to 1.1 until 90
     * percent, then returns to 1. Meanwhile it rotates between -3 and +3 degrees times
     * shakeFactor, switching every tenth, and ends at 0.
     */
    public static ObjectAnimator tada(View view, float shakeFactor) {
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(.1f, .9f),
                Keyframe.ofFloat(.2f, .9f),
                Keyframe.ofFloat(.3f, 1.1f),
                Keyframe.ofFloat(.4f, 1.1f),
                Keyframe.ofFloat(.5f, 1.1f),
                Keyframe.ofFloat(.6f, 1.1f),
                Keyframe.ofFloat(.7f, 1.1f),
                Keyframe.ofFloat(.8f, 1.1f),
                Keyframe.ofFloat(.9f, 1.1f),
                Keyframe.ofFloat(1f, 1f)
        );
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(.1f, .9f),
                Keyframe.ofFloat(.2f, .9f),
                Keyframe.ofFloat(.3f, 1.1f),
                Keyframe.ofFloat(.4f, 1.1f),
                Keyframe.ofFloat(.5f, 1.1f),
                Keyframe.ofFloat(.6f, 1.1f),
                Keyframe.ofFloat(.7f, 1.1f),
                Keyframe.ofFloat(.8f, 1.1f),
                Keyframe.ofFloat(.9f, 1.1f),
                Keyframe.ofFloat(1f, 1f)
        );
        PropertyValuesHolder pvhRotate = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(.1f, -3f * shakeFactor),
                Keyframe.ofFloat(.2f, -3f * shakeFactor),
                Keyframe.ofFloat(.3f, 3f * shakeFactor),
                Keyframe.ofFloat(.4f, -3f * shakeFactor),
                Keyframe.ofFloat(.5f, 3f * shakeFactor),
                Keyframe.ofFloat(.6f, -3f * shakeFactor),
                Keyframe.ofFloat(.7f, 3f * shakeFactor),
                Keyframe.ofFloat(.8f, -3f * shakeFactor),
                Keyframe.ofFloat(.9f, 3f * shakeFactor),
                Keyframe.ofFloat(1f, 0f)
        );

        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY, pvhRotate);
        return anim.setDuration(1000);
    }

    /**
     * Builds a 500 ms side-to-side shake that moves the view dp_8 pixels left and right three
     * times each, then returns it to its start.
     */
    public static ObjectAnimator nope(View view) {
        int delta = view.getResources().getDimensionPixelOffset(
                R.dimen.dp_8);
        PropertyValuesHolder pvhTranslateX = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
                Keyframe.ofFloat(0f, 0),
                Keyframe.ofFloat(.10f, -delta),
                Keyframe.ofFloat(.26f, delta),
                Keyframe.ofFloat(.42f, -delta),
                Keyframe.ofFloat(.58f, delta),
                Keyframe.ofFloat(.74f, -delta),
                Keyframe.ofFloat(.90f, delta),
                Keyframe.ofFloat(1f, 0f)
        );

        return ObjectAnimator.ofPropertyValuesHolder(
                view, pvhTranslateX).setDuration(500);
    }
}
