/*
 * Lays out a related-item row with no picture as title, tag strip and thin divider, in that order.
 * initView restyles the inherited title to the related-title size with at most two lines.
 * updateItem sets the title, drops key 1 from a tag array that has more than one entry, and binds
 * the tags.
 */
package com.raltarel.feed.manager.cells;

import android.content.Context;
import android.util.SparseArray;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.raltarel.core.android.BLDensity;
import com.raltarel.feed.R;
import com.raltarel.feed.Utils;
import com.raltarel.feed.model.FeedItem;
import com.raltarel.feed.model.TagItem;
import com.raltarel.feed.ui.cells.BaseCell;

import java.util.List;

public class RelateNoPicCell extends BaseCell {

    public RelateNoPicCell(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        // The dimension is already in pixels, so COMPLEX_UNIT_PX stops setTextSize from scaling it
        // a second time.
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.araapp_feed_text_size_relate_title));
        mTitle.setMaxLines(2);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // An 11dp top margin separates the title from whatever the base class placed above it.
        titleParams.topMargin = BLDensity.dp2px(11);
        addView(mTitle, titleParams);

        LinearLayout.LayoutParams tagsParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, getResources().getDimensionPixelSize(R.dimen.araapp_feed_height_info));
        addView(mTags, tagsParams);

        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, BLDensity.dp2px(0.3f));
        dividerParams.topMargin = BLDensity.dp2px(3);
        addView(mDivider, dividerParams);
    }

    @Override
    public void updateItem(FeedItem item) {
        super.updateItem(item);
        Utils.setText(mTitle, item.getTitle());
        SparseArray<List<TagItem>> tagMaps = item.getTagArray();
        // Key 1 is removed only when more than one entry exists; an array with a single entry is
        // left whole.
        if (tagMaps != null && tagMaps.size() > 1) {
            tagMaps.remove(1);
        }
        mTags.setDataToView(item.getTagArray());
    }
}
