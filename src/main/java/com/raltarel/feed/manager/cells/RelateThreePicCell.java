/*
 * Reuses the layout of the three-picture cell and only restyles its title for related items, using
 * the related-title pixel size and at most two lines.
 */
package com.raltarel.feed.manager.cells;

import android.content.Context;
import android.util.TypedValue;

import com.raltarel.feed.R;

public class RelateThreePicCell extends ThreePicCell {

    public RelateThreePicCell(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.araapp_feed_text_size_relate_title));
        mTitle.setMaxLines(2);
    }
}
