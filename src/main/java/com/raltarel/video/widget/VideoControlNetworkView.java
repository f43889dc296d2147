/*
 * Builds, in code, a panel centred in its frame with a tip line, a video info line and a row of
 * buttons. The row always holds a continue-play button. A second button, which starts an activity,
 * is added only when WifiReflect reports availability. The layout is fixed once by init from the
 * constructor. Callers then fill the info line and attach a play handler through getPlayBtn and
 * getVideoInfo.
 */
package com.raltarel.video.widget;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltarel.core.android.BLDensity;
import com.raltarel.player.R;
import com.raltarel.reflect.WifiReflect;

public class VideoControlNetworkView extends FrameLayout {
    /**
     * Continue-play button, 80 by 28 dp. No click handler is set here, so a caller must attach one
     * through getPlayBtn.
     */
    private TextView mContiuePlay;
    /**
     * Empty until a caller fills it through getVideoInfo.
     */
    private TextView mVideoInfo;
    /**
     * Created only when showWifiButton runs, and stays null otherwise.
     */
    private TextView mWifiButton;

    public VideoControlNetworkView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(-16777216);
        LinearLayout contentLayout = new LinearLayout(context);
        // Vertical stack of tip, video info and buttons, centred vertically inside the frame.
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // Match-parent width lets each text line's CENTER_HORIZONTAL gravity centre it across the
        // whole frame.
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        contentParams.gravity = Gravity.CENTER_VERTICAL;
        addView(contentLayout, contentParams);
        LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView tipView = new TextView(context);
        tipView.setTextColor(-3552823);
        tipView.setGravity(Gravity.CENTER_HORIZONTAL);
        // Sized in dip, so these labels ignore the user's font scale.
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
        tipView.setText(R.string.appara_video_wifi_tip);
        contentLayout.addView(tipView, tipParams);
        this.mVideoInfo = new TextView(context);
        this.mVideoInfo.setTextColor(-3552823);
        this.mVideoInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
        this.mVideoInfo.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        infoParams.topMargin = BLDensity.dp2px(12.0f);
        contentLayout.addView(this.mVideoInfo, infoParams);
        this.mContiuePlay = new TextView(context);
        this.mContiuePlay.setTextColor(-1);
        this.mContiuePlay.setBackgroundResource(R.drawable.araapp_video_retry_bg);
        this.mContiuePlay.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
        this.mContiuePlay.setText(R.string.appara_video_wifi_play);
        this.mContiuePlay.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams playParams = new LinearLayout.LayoutParams(BLDensity.dp2px(80.0f), BLDensity.dp2px(28.0f));
        // Default horizontal orientation puts the two buttons side by side.
        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.addView(this.mContiuePlay, playParams);
        // The availability check runs once, at construction. A later change in its answer does not
        // add or remove the button.
        if (WifiReflect.isWifiKeyAvailable()) {
            showWifiButton(buttonLayout);
        }
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonLayoutParams.topMargin = BLDensity.dp2px(22.0f);
        buttonLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        contentLayout.addView(buttonLayout, buttonLayoutParams);
    }

    public TextView getPlayBtn() {
        return this.mContiuePlay;
    }

    public TextView getVideoInfo() {
        return this.mVideoInfo;
    }

    /**
     * Adds a button to the right of whatever the given row already holds. Calling it again adds
     * another button and overwrites mWifiButton with the newest one.
     */
    public void showWifiButton(LinearLayout buttonLayout) {
        this.mWifiButton = new TextView(getContext());
        this.mWifiButton.setTextColor(-1);
        this.mWifiButton.setBackgroundResource(R.drawable.araapp_video_wifi_bg);
        this.mWifiButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
        this.mWifiButton.setText(R.string.appara_video_wifi_button);
        this.mWifiButton.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams wifiParams = new LinearLayout.LayoutParams(BLDensity.dp2px(80.0f), BLDensity.dp2px(28.0f));
        // A 15 dp left margin separates it from the continue-play button.
        wifiParams.leftMargin = BLDensity.dp2px(15.0f);
        buttonLayout.addView(this.mWifiButton, wifiParams);
        this.mWifiButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The intent carries only an action. If no activity handles that action,
                // startActivity throws ActivityNotFoundException.
                Intent intent = new Intent();
                intent.setAction("com.melrara.browser.wifi");
                view.getContext().startActivity(intent);
            }
        });
    }
}
