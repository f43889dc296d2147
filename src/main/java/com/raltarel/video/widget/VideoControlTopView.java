/*
 * Builds the top bar of a video player in code: a back button, a title of up to two lines, and a
 * battery icon beside a time label. setListMode sets mListMode, and setPortrait reads it to decide
 * how to hide the back button, so setListMode should run before setPortrait for the intended
 * result. setPortrait shows the battery icon only in landscape. setBatteryLevel maps a percentage
 * onto one of six battery drawables.
 */
package com.raltarel.video.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltarel.core.android.BLDensity;
import com.raltarel.core.android.BLLayout;
import com.raltarel.player.R;

public class VideoControlTopView extends LinearLayout {
    private ImageView mBackBtn;
    private ImageView mBatteryView;
    /**
     * Starts true, so a new bar acts in list mode until setListMode(false) is called.
     */
    private boolean mListMode = true;
    private TextView mTimeView;
    private TextView mTitleView;

    public VideoControlTopView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        this.mBackBtn = new ImageView(context);
        int dp_3 = BLDensity.dp2px(3.0f);
        // The 3 dp padding shrinks the image area inside the 26 dp square. CENTER_INSIDE then
        // scales the drawable down to fit, without cropping it.
        this.mBackBtn.setPadding(dp_3, dp_3, dp_3, dp_3);
        this.mBackBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        this.mBackBtn.setImageResource(R.drawable.araapp_jz_click_back_selector);
        int dp_26 = BLDensity.dp2px(26.0f);
        addView(this.mBackBtn, BLLayout.createLinearLayoutParams(dp_26, dp_26));
        this.mTitleView = new TextView(context);
        this.mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        // Sized in sp, so the title follows the user's font scale.
        this.mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        this.mTitleView.setMaxLines(2);
        this.mTitleView.setTextColor(-1);
        int dp_12 = BLDensity.dp2px(12.0f);
        int dp_6 = BLDensity.dp2px(6.0f);
        // Begins at MATCH_PARENT. setListMode(false) later replaces this with WRAP_CONTENT plus
        // weight 1.
        LinearLayout.LayoutParams titleLayoutParams = BLLayout.createLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        BLLayout.setLayoutMargin(titleLayoutParams, dp_12, dp_6, dp_12, 0);
        addView(this.mTitleView, titleLayoutParams);
        LinearLayout batteryTimeLayout = new LinearLayout(context);
        batteryTimeLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams batteryTimeLayoutParams = BLLayout.createLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int dp_14 = BLDensity.dp2px(14.0f);
        BLLayout.setLayoutMargin(batteryTimeLayoutParams, dp_14, 0, dp_14, 0);
        addView(batteryTimeLayout, batteryTimeLayoutParams);
        this.mBatteryView = new ImageView(context);
        this.mBatteryView.setBackgroundResource(R.drawable.araapp_jz_battery_level_10);
        LinearLayout.LayoutParams batteryLayoutParams = BLLayout.createLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.mBatteryView.setBackgroundResource(R.color.araapp_feed_action_comment_text);
        batteryTimeLayout.addView(this.mBatteryView, batteryLayoutParams);
        this.mTimeView = new TextView(context);
        this.mTimeView.setEllipsize(TextUtils.TruncateAt.END);
        this.mTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        this.mTimeView.setMaxLines(1);
        this.mTimeView.setTextColor(-1);
        LinearLayout.LayoutParams timeLayoutParams = BLLayout.createLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        batteryTimeLayout.addView(this.mTimeView, timeLayoutParams);
    }

    public void setText(CharSequence text) {
        this.mTitleView.setText(text);
    }

    public ImageView getBackBtn() {
        return this.mBackBtn;
    }

    public TextView getTitleView() {
        return this.mTitleView;
    }

    /**
     * Picks a drawable by range: below 15, 15–39, 40–59, 60–79, 80–94 and 95–100. For example, 72
     * fails the first three tests and lands in 60–79, which gives the level_70 icon. Negative
     * values get the lowest icon. Values above 100 match no branch and leave the current icon
     * unchanged.
     */
    public void setBatteryLevel(int level) {
        if (level < 15) {
            this.mBatteryView.setBackgroundResource(R.drawable.araapp_jz_battery_level_10);
        } else if (level >= 15 && level < 40) {
            this.mBatteryView.setBackgroundResource(R.drawable.araapp_jz_battery_level_30);
        } else if (level >= 40 && level < 60) {
            this.mBatteryView.setBackgroundResource(R.drawable.araapp_jz_battery_level_50);
        } else if (level >= 60 && level < 80) {
            this.mBatteryView.setBackgroundResource(R.drawable.araapp_jz_battery_level_70);
        } else if (level >= 80 && level < 95) {
            this.mBatteryView.setBackgroundResource(R.drawable.araapp_jz_battery_level_90);
        } else if (level >= 95 && level <= 100) {
            this.mBatteryView.setBackgroundResource(R.drawable.araapp_jz_battery_level_100);
        }
    }

    /**
     * In list mode the back button is GONE in portrait and VISIBLE in landscape. In detail mode it
     * is INVISIBLE in portrait, so it keeps its 26 dp slot and the title does not shift, and
     * VISIBLE in landscape.
     */
    public void setPortrait(boolean portrait) {
        int detailBackVisibility;
        int listBackVisibility;
        // Stays GONE unless the bar is in landscape, so the battery icon shows only there.
        int batteryVisibility = View.GONE;
        if (this.mListMode) {
            ImageView backBtn = this.mBackBtn;
            if (portrait) {
                listBackVisibility = View.GONE;
            } else {
                listBackVisibility = View.VISIBLE;
            }
            backBtn.setVisibility(listBackVisibility);
        } else {
            ImageView backBtn = this.mBackBtn;
            if (portrait) {
                detailBackVisibility = View.INVISIBLE;
            } else {
                detailBackVisibility = View.VISIBLE;
            }
            backBtn.setVisibility(detailBackVisibility);
        }
        ImageView batteryView = this.mBatteryView;
        if (!portrait) {
            batteryVisibility = View.VISIBLE;
        }
        batteryView.setVisibility(batteryVisibility);
    }

    /**
     * Stores the mode for setPortrait and hides the back button at once. GONE in list mode frees
     * its space, while INVISIBLE in detail mode keeps it.
     */
    public void setListMode(boolean isListMode) {
        int backVisibility;
        this.mListMode = isListMode;
        ImageView backBtn = this.mBackBtn;
        if (this.mListMode) {
            backVisibility = View.GONE;
        } else {
            backVisibility = View.INVISIBLE;
        }
        backBtn.setVisibility(backVisibility);
        // Only detail mode changes the title params. WRAP_CONTENT with weight 1 makes the title
        // take only the width left after the other children are measured, so the battery and time
        // group keeps its room. Switching back to list mode does not restore MATCH_PARENT.
        if (!this.mListMode) {
            // The cast holds because init added the title with LinearLayout.LayoutParams.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.mTitleView.getLayoutParams();
            params.weight = 1.0f;
            params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            // Passing the params back through setLayoutParams requests a new layout, so the
            // changed width and weight take effect.
            this.mTitleView.setLayoutParams(params);
        }
    }
}
