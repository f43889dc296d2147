package com.raltarel.feed.ui.cells;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import com.raltarel.core.android.BLDensity;
import com.raltarel.feed.R;
import com.raltarel.feed.model.FeedItem;

/** The heading of a detail page's related list (template 297): a bar and the title. */
public class RelateHeadCell extends BaseCell {

    public RelateHeadCell(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        setOrientation(HORIZONTAL);
        View bar = new View(context);
        bar.setBackgroundResource(R.drawable.araapp_feed_relate_header_line_bg);
        LayoutParams blp = new LayoutParams(BLDensity.dp2px(3), BLDensity.dp2px(16));
        blp.gravity = android.view.Gravity.CENTER_VERTICAL;
        blp.rightMargin = BLDensity.dp2px(6);
        addView(bar, blp);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.araapp_feed_text_size_relate_title));
        mTitle.setText(R.string.araapp_feed_detail_new_relate_title);
        LayoutParams tlp = new LayoutParams(LayoutParams.WRAP_CONTENT, BLDensity.dp2px(44));
        mTitle.setGravity(android.view.Gravity.CENTER_VERTICAL);
        addView(mTitle, tlp);
    }

    @Override
    public void updateItem(FeedItem item) {
        super.updateItem(item);
        if (item.getTitle() != null && item.getTitle().length() > 0) {
            mTitle.setText(item.getTitle());
        }
    }
}
