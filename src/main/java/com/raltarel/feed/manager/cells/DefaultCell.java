package com.raltarel.feed.manager.cells;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.raltarel.core.android.BLDensity;
import com.raltarel.feed.R;
import com.raltarel.feed.model.FeedItem;
import com.raltarel.feed.ui.cells.BaseCell;

public class DefaultCell extends BaseCell {

    public DefaultCell(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);

        LinearLayout.LayoutParams lp2;
        RelativeLayout.LayoutParams rlp;

        mTitle.setMaxLines(6);

        RelativeLayout main = new RelativeLayout(mContext);
        lp2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(main, lp2);

        lp2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, BLDensity.dp2px(0.5f));
        // Margin is the info-bottom gap minus the 0.5dp divider, so margin plus divider take up
        // exactly that dimension.
        lp2.topMargin = getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_info_bottom) - BLDensity.dp2px(0.5f);
        addView(mDivider, lp2);

        rlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rlp.topMargin = getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_title_top);
        rlp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_title_bottom);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        main.addView(mTitle, rlp);
    }

    @Override
    public void updateItem(FeedItem item) {
        super.updateItem(item);

        // Every item routed here shows only a fallback message, with getTemplate() passed as the
        // format argument.
        mTitle.setText(this.getResources().getString(R.string.appara_feed_unsupport, item.getTemplate()));
    }
}
