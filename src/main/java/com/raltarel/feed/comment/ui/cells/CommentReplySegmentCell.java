/*
 * A plain cell that shows a single section title in a reply list, taking the title text from a
 * CommentSegmentItem.
 */
package com.raltarel.feed.comment.ui.cells;

import android.content.Context;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltarel.core.android.BLDensity;
import com.raltarel.feed.R;
import com.raltarel.feed.comment.model.CommentItem;
import com.raltarel.feed.comment.model.CommentSegmentItem;

public class CommentReplySegmentCell extends CommentBaseCell {

    public TextView mTitleView;

    public CommentReplySegmentCell(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        // Resource 0 clears any background the base cell set, so the title sits on the list's own
        // background.
        setBackgroundResource(0);
        mTitleView = new TextView(context);
        mTitleView.setTextColor(getResources().getColor(R.color.araapp_feed_ssxinheihui1));
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.leftMargin = BLDensity.dp2px(15);
        lp.topMargin = BLDensity.dp2px(15);
        addView(mTitleView, lp);
    }

    @Override
    public void updateItem(CommentItem item) {
        super.updateItem(item);
        // Tests mItem after super.updateItem; for any other item type the title keeps the text of
        // the previous bind, which matters when the cell is reused.
        if (mItem instanceof CommentSegmentItem) {
            CommentSegmentItem segItem = (CommentSegmentItem) mItem;
            mTitleView.setText(segItem.getTitle());
        }
    }

}
