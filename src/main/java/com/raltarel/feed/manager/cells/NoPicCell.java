/*
 * Feed cell for items without a picture. It places the inherited title at the top, then the tag
 * row beside the dislike control, then a thin divider. The views come from BaseCell and are only
 * arranged here. updateItem lets the base class run first and then fills the title and tags.
 */
package com.raltarel.feed.manager.cells;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.raltarel.core.android.BLDensity;
import com.raltarel.feed.R;
import com.raltarel.feed.Utils;
import com.raltarel.feed.model.FeedItem;
import com.raltarel.feed.ui.cells.BaseCell;

public class NoPicCell extends BaseCell {

    public NoPicCell(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        // The superclass setup runs before the inherited title, dislike, tag and divider views are
        // placed below.
        super.initView(context);
        RelativeLayout rl = new RelativeLayout(mContext);
        this.addView(rl, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // 分隔线
        LinearLayout.LayoutParams devLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, BLDensity.dp2px(0.5f));
        // The 0.5 dp line height is subtracted, so the margin plus the line equal
        // araapp_feed_margin_info_bottom; e.g. 20 px minus a 1 px line gives a 19 px margin.
        devLP.topMargin = getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_info_bottom) - BLDensity.dp2px(0.5f);
        this.addView(mDivider, devLP);

        // title
        RelativeLayout.LayoutParams titleLP = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams
                .WRAP_CONTENT);
        titleLP.topMargin = getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_title_top);
        titleLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rl.addView(mTitle, titleLP);
        // dislike
        RelativeLayout.LayoutParams dislikeLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                .WRAP_CONTENT);
        // Dislike goes under the title at the right edge, and the tag row below is bounded by it
        // through LEFT_OF.
        dislikeLP.addRule(RelativeLayout.BELOW, mTitle.getId());
        dislikeLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rl.addView(mDislike, dislikeLP);
        // 标签
        RelativeLayout.LayoutParams tagLP = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getResources()
                .getDimensionPixelSize(R.dimen.araapp_feed_height_info));
        tagLP.addRule(RelativeLayout.BELOW, mTitle.getId());
        // Tags fill the width to the left of the dislike control, so a long tag list stops before
        // it.
        tagLP.addRule(RelativeLayout.LEFT_OF, mDislike.getId());
        rl.addView(mTags, tagLP);
    }

    @Override
    public void updateItem(FeedItem item) {
        super.updateItem(item);
        Utils.setText(mTitle, item.getTitle());
        mTags.setDataToView(item.getTagArray());
    }
}
