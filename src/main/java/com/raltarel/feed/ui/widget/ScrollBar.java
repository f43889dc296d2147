package com.raltarel.feed.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/** A thin scroll thumb that shows while scrolling and fades out after. */
public class ScrollBar extends View {
    private final Runnable mFade = new Runnable() {
        public void run() {
            animate().alpha(0f).setDuration(300).start();
        }
    };

    public ScrollBar(Context context) {
        super(context);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#66000000"));
        bg.setCornerRadius(4 * context.getResources().getDisplayMetrics().density);
        setBackground(bg);
        setAlpha(0f);
    }

    public void show() {
        removeCallbacks(mFade);
        animate().cancel();
        setAlpha(1f);
    }

    public void fade() {
        removeCallbacks(mFade);
        postDelayed(mFade, 600);
    }
}
