package com.raltarel.feed.ui.cells;

import android.content.Context;
import android.util.TypedValue;

import com.raltarel.core.android.BLDensity;
import com.raltarel.feed.R;
import com.raltarel.feed.Utils;
import com.raltarel.feed.model.FeedItem;

/** The video detail's head (template 295): the video's title in full and its tags. */
public class VideoDetailHeaderInfoCell extends BaseCell {

    public VideoDetailHeaderInfoCell(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        mTitle.setMaxLines(Integer.MAX_VALUE);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        LayoutParams tlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tlp.topMargin = BLDensity.dp2px(12);
        addView(mTitle, tlp);
        addView(mTags, new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.araapp_feed_height_info)));
        addView(mDivider, new LayoutParams(LayoutParams.MATCH_PARENT, BLDensity.dp2px(0.5f)));
    }

    @Override
    public void updateItem(FeedItem item) {
        super.updateItem(item);
        setDislikeVisibility(GONE);
        Utils.setText(mTitle, item.getTitle());
        mTags.setDataToView(item.getTagArray());
    }
}
