/*
 * Text-only cell on top of CustomBaseCell. It adds a RelativeLayout holding the base's title,
 * dislike button and tag list, followed by the base's divider. initView lets the base prepare
 * those shared views before placing them. updateItem lets the base bind first, then sets the title
 * text and the tag data.
 */
package com.melrara.browser.feedsdk.cell;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.raltarel.core.android.BLDensity;
import com.raltarel.feed.Utils;
import com.raltarel.feed.model.FeedItem;
import com.melrara.api.utils.ScreenUtils;
import com.melrara.browser.R;

public class NoPicCell extends CustomBaseCell {

    public NoPicCell(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        // The base call runs first because mTitle, mDislike, tagListView and mDivider are used
        // below.
        super.initView(context);

        RelativeLayout bottom = new RelativeLayout(mContext);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(bottom, lp2);

        // The divider is 0.5 dp tall. Its top margin subtracts that height, so margin plus divider
        // together equal araapp_feed_margin_info_bottom.
        LinearLayout.LayoutParams dividerLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BLDensity.dp2px(0.5f));
        dividerLp.topMargin = getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_info_bottom) - BLDensity.dp2px(0.5f);
        addView(mDivider, dividerLp);

        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The title sits 11.5 dp below the top of the block.
        lp1.topMargin = ScreenUtils.dp2px(11.5f);
        lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        bottom.addView(mTitle, lp1);

        lp1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The BELOW and LEFT_OF rules anchor by view id, so mTitle and mDislike need ids that are
        // distinct within this RelativeLayout.
        lp1.addRule(RelativeLayout.BELOW, mTitle.getId());
        lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bottom.addView(mDislike, lp1);

        // The tag list has a fixed araapp_feed_height_info height and spans the width left of the
        // dislike button, on the same line under the title.
        lp1 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.araapp_feed_height_info));
        lp1.addRule(RelativeLayout.BELOW, mTitle.getId());
        lp1.addRule(RelativeLayout.LEFT_OF, mDislike.getId());
        lp2.topMargin = ScreenUtils.dp2px(5);
        bottom.addView(tagListView, lp1);
    }

    @Override
    public void updateItem(FeedItem item) {
        // The base binds first; this cell then fills in only the title and the tags.
        super.updateItem(item);
        Utils.setText(mTitle, item.getTitle());
        tagListView.setDataToView(item.getTagArray());
    }
}
