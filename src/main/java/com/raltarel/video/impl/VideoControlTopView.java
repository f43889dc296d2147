/*
 * Builds the top bar of the video player in code: a back button, a title that takes the spare
 * width, and a battery group at the right end, laid out in one horizontal row. setListMode and
 * setPortrait switch which of these are shown. setPortrait reads the listMode flag that
 * setListMode stores, so the mode should be set before the orientation is applied. setBatteryLevel
 * maps a percentage to one of six battery drawables.
 */
package com.raltarel.video.impl;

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

/**
 * 播放器top view
 */
public class VideoControlTopView extends LinearLayout {

    private ImageView backBtn;
    private TextView titleView;
    private ImageView batteryView;
    private TextView batteryText;

    /**
     * Starts true, so setPortrait uses the list-mode rules until setListMode(false) is called.
     */
    private boolean listMode = true;

    public VideoControlTopView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Only the top gets padding (12dp); the sides rely on the child margins set below.
        setPadding(0, BLDensity.dp2px(12), 0, 0);

        backBtn = new ImageView(context);
        int padding = BLDensity.dp2px(3);
        backBtn.setPadding(padding,padding,padding,padding);
        backBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        backBtn.setImageResource(R.drawable.araapp_video_click_back_selector);
        int backBtnWH = BLDensity.dp2px(26);
        // A 26dp square with 3dp padding on each side leaves 20dp for the drawable, which
        // CENTER_INSIDE scales down into but never enlarges.
        LinearLayout.LayoutParams lp = BLLayout.createLinearLayoutParams(backBtnWH, backBtnWH);
        addView(backBtn, lp);

        titleView = new TextView(context);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setMaxLines(2);
        titleView.setTextColor(0xffffffff);
        LinearLayout.LayoutParams lp1 = BLLayout.createLinearLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int marginSpace = BLDensity.dp2px(12);
        BLLayout.setLayoutMargin(lp1, marginSpace, 0, marginSpace, 0);
        // Weight 1 gives the title all width the back button and battery group leave over, which
        // pushes the battery group to the right edge; longer text wraps to two lines, then ends in
        // an ellipsis.
        lp1.weight = 1;
        addView(titleView, lp1);

        LinearLayout batteryViews = new LinearLayout(context);
        batteryViews.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams linearLayouP = BLLayout.createLinearLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int margin = BLDensity.dp2px(14);
        batteryViews.setGravity(Gravity.CENTER_VERTICAL);
        BLLayout.setLayoutMargin(linearLayouP, margin, 0, margin, 0);
        addView(batteryViews, linearLayouP);

        //电池
        batteryView = new ImageView(context);
        // Shows the lowest-level drawable until setBatteryLevel is first called.
        batteryView.setBackgroundResource(R.drawable.araapp_video_battery_level_10);
        // The battery icon is fixed at 21dp by 10dp, so the level drawables are stretched to that
        // box as a background.
        LinearLayout.LayoutParams batteryViewP = BLLayout.createLinearLayoutParams(BLDensity.dp2px(21), BLDensity.dp2px(10));
        batteryViews.addView(batteryView, batteryViewP);

        batteryText = new TextView(context);
        batteryText.setEllipsize(TextUtils.TruncateAt.END);
        batteryText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        batteryText.setMaxLines(1);
        batteryText.setTextColor(0xffffffff);
        LinearLayout.LayoutParams batteryViewP1 = BLLayout.createLinearLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        batteryViews.addView(batteryText, batteryViewP1);
    }

    public ImageView getBackBtn() {
        return backBtn;
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * 设置电量
     * @param value
     */
    public void setBatteryLevel(int value) {
        // Buckets by percentage: below 15, 15-39, 40-59, 60-79, 80-94 and 95-100. For example, 72
        // fails the first three tests and matches 60-79, so level_70 is shown. Negative values
        // fall into the first bucket, and values above 100 match no branch, which leaves the
        // previous drawable in place.
        if (value < 15) {
            batteryView.setBackgroundResource(R.drawable.araapp_video_battery_level_10);
        } else if (value >= 15 && value < 40) {
            batteryView.setBackgroundResource(R.drawable.araapp_video_battery_level_30);
        } else if (value >= 40 && value < 60) {
            batteryView.setBackgroundResource(R.drawable.araapp_video_battery_level_50);
        } else if (value >= 60 && value < 80) {
            batteryView.setBackgroundResource(R.drawable.araapp_video_battery_level_70);
        } else if (value >= 80 && value < 95) {
            batteryView.setBackgroundResource(R.drawable.araapp_video_battery_level_90);
        } else if (value >= 95 && value <= 100) {
            batteryView.setBackgroundResource(R.drawable.araapp_video_battery_level_100);
        }
    }


    /**
     * @param listMode  作为list中的video，是否显示标题
     */
    public void setListMode(boolean listMode) {
        this.listMode = listMode;
        // In list mode the back button is GONE and takes no space; otherwise it is INVISIBLE and
        // keeps its 26dp slot. The title is visible only in list mode.
        backBtn.setVisibility((this.listMode) ? View.GONE : View.INVISIBLE);
        titleView.setVisibility((this.listMode)? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 根据播放的当前状态进行UI调整
     * @param isPortrait  是否是竖屏
     */
    public void setPortrait(boolean isPortrait) {
        // In list mode the title stays visible and the back button appears only in landscape.
        // Otherwise both appear only in landscape and are INVISIBLE in portrait, so the row keeps
        // its layout.
        if (listMode) {
            backBtn.setVisibility(isPortrait ? View.GONE : View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
        } else {
            backBtn.setVisibility(isPortrait ? View.INVISIBLE : View.VISIBLE);
            titleView.setVisibility(isPortrait ? View.INVISIBLE : View.VISIBLE);
        }
        // The battery icon is hidden in portrait in both modes; batteryText is not touched here.
        batteryView.setVisibility(isPortrait ? View.GONE : View.VISIBLE);
    }

    public void setText(CharSequence text) {
        titleView.setText(text);
    }
}
