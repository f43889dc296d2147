/*
 * Shows a guide popup above an anchor view with a scale-up animation. show places the popup using
 * the bottom bar height and the measured size of the content. Tapping the content, or any call to
 * dismiss, closes it and drops the activity reference.
 */
package com.melrara.browser.view.dialog;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.melrara.api.utils.ResourceUtils;
import com.melrara.api.utils.ScreenUtils;
import com.melrara.browser.R;
import com.melrara.browser.analytics.Analytics;

public class MenuToolsPop extends BasePopupWindow {

    private Activity activity;

    public MenuToolsPop(Activity activity) {
        super(activity);
        this.activity = activity;
        // With neither focus nor outside touch enabled, outside taps do not close it; the
        // content's own click listener does.
        setFocusable(false);
        setOutsideTouchable(false);
        setAnimationStyle(R.style.MenuNewGuidePopupWindowStyle);
    }


    @Override
    public View getContentView(Context context) {
        return ResourceUtils.inflateView(R.layout.dialog_new_guide);
    }

    @Override
    public void initView(View view) {
        view.setOnClickListener(v -> dismiss());
    }

    @Override
    public void dismiss() {
        super.dismiss();
        activity = null;
    }

    public void show(View anchor) {
        try {
            Analytics.onEvent("lsbr_homepage_newpop");
            // The negative y offset lifts the popup above the anchor by the bar height plus the
            // content height, less 10dp. The x offset is half the screen width less half the
            // content width; for example, a 1080px screen and 400px content give 340.
            int height = ResourceUtils.getResources().getDimensionPixelOffset(R.dimen.bottom_bar_height) + getContentView().getMeasuredHeight() - ScreenUtils.dp2px(10.0F);
            showAsDropDown(anchor, ScreenUtils.getScreenWidth() / 2 - getContentView().getMeasuredWidth() / 2, -height);
            final View childView = getContentView();
            childView.setScaleX(0);
            childView.setScaleY(0);
            // Posted so the laid-out height is known. With the pivot at the bottom, the 300 ms
            // scale from 0 to 1 grows upward.
            childView.post(() -> {
                getContentView().setPivotY(getContentView().getHeight());
                ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(childView, PropertyValuesHolder.ofFloat("scaleX", 0, 1), PropertyValuesHolder.ofFloat("scaleY", 0, 1));
                anim.setDuration(300);
                anim.start();
            });
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
