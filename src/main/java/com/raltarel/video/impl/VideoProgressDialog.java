package com.raltarel.video.impl;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The centred box shown while the finger seeks, or sets the volume or brightness. */
public class VideoProgressDialog extends Dialog {
    private TextView mText;
    private ProgressBar mBar;

    private VideoProgressDialog(Context context) {
        super(context);
    }

    public static VideoProgressDialog createDialog(Context context) {
        VideoProgressDialog d = new VideoProgressDialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(0xCC000000);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        d.mText = new TextView(context);
        d.mText.setTextColor(Color.WHITE);
        box.addView(d.mText);
        d.mBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        d.mBar.setMax(100);
        box.addView(d.mBar, new LinearLayout.LayoutParams((int) (120 * context.getResources().getDisplayMetrics().density), LinearLayout.LayoutParams.WRAP_CONTENT));
        d.setContentView(box);
        if (d.getWindow() != null) {
            d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            d.getWindow().setGravity(Gravity.CENTER);
        }
        return d;
    }

    private void showNow() {
        if (!isShowing()) {
            show();
        }
    }

    public void setVolume(int percent) {
        mText.setText("\u266A " + percent + "%");
        mBar.setProgress(percent);
        showNow();
    }

    public void setBright(int percent) {
        mText.setText("\u2600 " + percent + "%");
        mBar.setProgress(percent);
        showNow();
    }

    /** delta is the seek distance; the times are "current / total". */
    public void setProgress(float delta, String current, String total, int percent) {
        mText.setText((delta >= 0 ? "\u25B6\u25B6 " : "\u25C0\u25C0 ") + current + " / " + total);
        mBar.setProgress(percent);
        showNow();
    }
}
