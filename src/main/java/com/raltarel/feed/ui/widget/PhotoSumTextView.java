/*
 * A small white 10sp label with a 10dp picture icon on its left, and padding, icon spacing and
 * background taken from resources, that shows a photo count and hides itself when the count is not
 * positive.
 */
package com.raltarel.feed.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.raltarel.core.android.BLDensity;
import com.raltarel.feed.R;

public class PhotoSumTextView extends TextView {
    public PhotoSumTextView(Context context) {
        this(context, null);
    }

    public PhotoSumTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoSumTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setTextColor(getResources().getColor(R.color.araapp_feed_white));
        setGravity(Gravity.CENTER_VERTICAL);

        Drawable photoIcon = context.getResources().getDrawable(R.drawable.araapp_feed_picture_icon);
        int iconSize = BLDensity.dp2px(10f);
        // setCompoundDrawables draws with the bounds as given, so the bounds must be set before
        // the call.
        photoIcon.setBounds(0, 0, iconSize, iconSize);
        setCompoundDrawables(photoIcon, null, null, null);
        setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_video_time_mid));
        int padding = getResources().getDimensionPixelSize(R.dimen.araapp_feed_padding_video_time_left_right);
        setPadding(padding, 0, padding, 0);

        setBackgroundResource(R.drawable.araapp_feed_video_time_bg);
    }

    /**
     * Zero or negative counts set GONE, so the label takes no space; positive counts are formatted
     * into the string resource and the label is made visible.
     */
    public void setPhotoSum(int photoSum) {
        if (photoSum > 0) {
            setText(getResources().getString(R.string.appara_feed_pic_count, photoSum));
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }
}
