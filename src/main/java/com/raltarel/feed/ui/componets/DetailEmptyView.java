package com.raltarel.feed.ui.componets;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raltarel.feed.R;

/** Shown instead of an empty list. */
public class DetailEmptyView extends FrameLayout {
    public DetailEmptyView(Context context) {
        super(context);
        TextView tv = new TextView(context);
        tv.setText(R.string.araapp_feed_content_empty);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setTextColor(getResources().getColor(R.color.araapp_feed_comment_gray));
        addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
