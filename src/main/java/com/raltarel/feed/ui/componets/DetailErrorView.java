/*
 * A static "load failed" panel: a white background with an image above a message, both stacked in
 * a vertical container centered in the frame. All three constructors build the same content
 * through initView, so the panel works both from code and from XML inflation. It has no click
 * handling of its own; DeeplinkDetailView attaches a reload listener.
 */
package com.raltarel.feed.ui.componets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltarel.core.android.BLDensity;
import com.raltarel.feed.R;

public class DetailErrorView extends FrameLayout {

    public DetailErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public DetailErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DetailErrorView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * These fields have no initializers and are assigned in initView during construction.
     */
    public ImageView mImage;
    public TextView mTips;
    public LinearLayout mContainer;

    public void initView(Context context) {
        setBackgroundResource(R.color.araapp_feed_white);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        // Wrap-content plus center gravity keeps the image-and-text block centered whatever size
        // the panel is.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        addView(mContainer, lp);

        mImage = new ImageView(context);
        mImage.setImageResource(R.drawable.araapp_feed_not_network_loading);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        llp.gravity = Gravity.CENTER_HORIZONTAL;
        mContainer.addView(mImage, llp);

        mTips = new TextView(context);
        mTips.setText(R.string.appara_feed_load_failed);
        mTips.setTextColor(getResources().getColor(R.color.araapp_feed_ssxinheihui3));
        // The dimension is read already in pixels, so it is passed with COMPLEX_UNIT_PX to avoid
        // scaling it twice.
        mTips.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.araapp_feed_text_size_load_failed));
        llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Leaves a 14dp gap between the image and the message.
        llp.topMargin = BLDensity.dp2px(14);
        llp.gravity = Gravity.CENTER_HORIZONTAL;
        mContainer.addView(mTips, llp);
    }

}
