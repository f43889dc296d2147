package com.raltarel.feed.ui.cells;

import android.content.Context;
import android.view.Gravity;

import com.raltarel.core.android.BLDensity;
import com.raltarel.feed.R;

/** The row under a cut related list that shows the rest when tapped (template 296). */
public class VideoExpandCell extends BaseCell {

    public VideoExpandCell(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setText(R.string.araapp_feed_to_expand_hint);
        mTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.araapp_feed_video_loadmore_arrow, 0);
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, BLDensity.dp2px(44)));
        addView(mDivider, new LayoutParams(LayoutParams.MATCH_PARENT, BLDensity.dp2px(0.5f)));
    }
}
