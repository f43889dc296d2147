package com.raltarel.feed.comment.ui.cells;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.raltarel.core.android.BLDensity;
import com.raltarel.feed.R;

/** A one-line note in the comment list. */
public class CommentReplyEmptyCell extends CommentBaseCell {

    public TextView mTipText;

    public CommentReplyEmptyCell(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        mTipText = new TextView(context);
        mTipText.setGravity(Gravity.CENTER);
        mTipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTipText.setTextColor(getResources().getColor(R.color.araapp_feed_comment_gray));
        mTipText.setText(R.string.araapp_feed_empty_reply);
        addView(mTipText, new LayoutParams(LayoutParams.MATCH_PARENT, BLDensity.dp2px(80)));
    }
}
