/*
 * A comment cell variant used as the header of a reply view. It reuses the CommentCell layout,
 * shows the full comment text with no line limit, hides the reply button, and adds a report link
 * and a bottom divider. updateItem decides for each item whether the dot, delete and report
 * controls appear, based on whether comments are enabled and whether the item is the user's own.
 */
package com.raltarel.feed.comment.ui.cells;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltarel.core.android.BLDensity;
import com.raltarel.feed.FeedConfig;
import com.raltarel.feed.R;
import com.raltarel.feed.Utils;
import com.raltarel.feed.comment.model.CommentItem;

public class CommentReplyHeaderCell extends CommentCell {

    public TextView mReportView;

    public CommentReplyHeaderCell(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        mComment.setMaxLines(Integer.MAX_VALUE);
        mReplyView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.addRule(RelativeLayout.RIGHT_OF, mDot.getId());
        // The same params object is passed to the report view below, so delete and report both sit
        // vertically centred just to the right of mDot.
        mDeleteView.setLayoutParams(lp);

        mReportView = new TextView(context);
        mReportView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mChildListener != null) {
                    // The report view carries the id feed_cmt_report, so the listener can tell
                    // this click apart from the cell's other child clicks.
                    mChildListener.onCellChildClickListener(v, CommentReplyHeaderCell.this);
                }
            }

        });
        mReportView.setId(R.id.feed_cmt_report);
        mReportView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mReportView.setTextColor(getResources().getColor(R.color.araapp_feed_ssxinheihui1));
        mReportView.setText(R.string.araapp_feed_news_comment_report);
        mReportView.setVisibility(View.GONE);
        mTimeAndReply.addView(mReportView, lp);

        View divider = new View(context);
        divider.setBackgroundColor(getResources().getColor(R.color.araapp_feed_divider));
        lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, BLDensity.dp2px(0.7f));
        lp.addRule(RelativeLayout.BELOW, mContent.getId());
        addView(divider, lp);
    }

    @Override
    public void updateItem(CommentItem item) {
        super.updateItem(item);
        Utils.setViewVisibale(mHotReply, View.GONE);
        // When comments are disabled, these three controls keep whatever visibility earlier binds
        // or the base class gave them; delete stays hidden in both branches below.
        if (FeedConfig.isCommentsEnable()) {
            if (mItem.isSelf()) {
                Utils.setViewVisibale(mDot, View.GONE);
                Utils.setViewVisibale(mDeleteView, View.GONE);
                Utils.setViewVisibale(mReportView, View.GONE);
            } else {
                Utils.setViewVisibale(mDot, View.VISIBLE);
                Utils.setViewVisibale(mDeleteView, View.GONE);
                Utils.setViewVisibale(mReportView, View.VISIBLE);
            }
        }
    }
}
