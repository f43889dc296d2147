/*
 * A list cell at the end of a comment list that reports loading progress. initView stacks two
 * views of the same fixed height: a full-width tip text, hidden at first, and a horizontally
 * centred row holding a loading label and a spinner. updateItem reads the state of a
 * CommentLoadingItem and shows exactly one of the two. It also swaps the tip's text and colour, so
 * one TextView serves both the failure message and the end-of-list message.
 */
package com.raltarel.feed.comment.ui.cells;

import android.content.Context;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltarel.core.android.BLDensity;
import com.raltarel.feed.R;
import com.raltarel.feed.Utils;
import com.raltarel.feed.comment.model.CommentItem;
import com.raltarel.feed.comment.model.CommentLoadingItem;

public class CommentLoadingCell extends CommentBaseCell {

    /**
     * Shared by the failure and end-of-list states; each such bind rewrites its text and colour.
     */
    public TextView mTipText;
    public LinearLayout mLoadingLayout;

    public CommentLoadingCell(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        mTipText = new TextView(context);
        // Hidden until updateItem receives a state that needs it, so a freshly built cell shows
        // the loading row.
        mTipText.setVisibility(View.GONE);
        mTipText.setIncludeFontPadding(false);
        mTipText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.araapp_feed_text_size_load_failed));
        mTipText.setMaxLines(1);
        mTipText.setEllipsize(TruncateAt.END);
        mTipText.setTextColor(getResources().getColor(R.color.araapp_feed_load_failed_text));
        mTipText.setText(R.string.araapp_feed_tip_load_more_failed);
        mTipText.setGravity(Gravity.CENTER);
        mTipText.setBackgroundResource(R.drawable.araapp_feed_load_failed_bg);
        // Uses the same loading height as the spinner row below, so switching between tip and
        // spinner keeps the cell height unchanged.
        RelativeLayout.LayoutParams lp0 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.araapp_feed_height_loading));
        this.addView(mTipText, lp0);

        mLoadingLayout = new LinearLayout(context);
        mLoadingLayout.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                getResources().getDimensionPixelSize(R.dimen.araapp_feed_height_loading));
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.addView(mLoadingLayout, lp);

        TextView tipLoading = new TextView(context);
        tipLoading.setIncludeFontPadding(false);
        tipLoading.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.araapp_feed_text_size_loading));
        tipLoading.setMaxLines(1);
        tipLoading.setEllipsize(TruncateAt.END);
        tipLoading.setText(R.string.araapp_feed_loading_comment_hint);
        tipLoading.setTextColor(getResources().getColor(R.color.araapp_feed_load_more_text));
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        llp.gravity = Gravity.CENTER_VERTICAL;
        mLoadingLayout.addView(tipLoading, llp);

        // Inflated with a null parent, so the layout root's own params are not applied and the llp
        // built below is used instead; the 6dp left margin separates the spinner from the label.
        ProgressBar loading = (ProgressBar) LayoutInflater.from(context).inflate(R.layout.araapp_feed_progressbar_r,
                null);
        llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        llp.gravity = Gravity.CENTER_VERTICAL;
        llp.leftMargin = BLDensity.dp2px(6);
        mLoadingLayout.addView(loading, llp);
    }

    @Override
    public void updateItem(CommentItem item) {
        super.updateItem(item);
        // Items of other types leave both views as the last bind set them.
        if (item instanceof CommentLoadingItem) {
            // state 1: load failed, state 4: all comments loaded, anything else: still loading
            switch (((CommentLoadingItem) item).getState()) {
            // Any state other than 1 or 4, for example 0 or 2, hides the tip and shows the spinner
            // row.
            default:
                Utils.setViewVisibale(mTipText, View.GONE);
                Utils.setViewVisibale(mLoadingLayout, View.VISIBLE);
                break;
            // The text and colour are set again here rather than left to initView, because a
            // reused cell may last have shown the state-4 hint.
            case 1:
                mTipText.setText(R.string.araapp_feed_load_more_failed);
                mTipText.setTextColor(getResources().getColor(R.color.araapp_feed_load_failed_text));
                Utils.setViewVisibale(mTipText, View.VISIBLE);
                Utils.setViewVisibale(mLoadingLayout, View.GONE);
                break;
            case 4:
                mTipText.setText(R.string.araapp_feed_all_comment_hint);
                // Each tip case sets its own text colour, so a reused cell does not keep gray
                // after a state-4 bind.
                mTipText.setTextColor(getResources().getColor(R.color.araapp_feed_comment_gray));
                Utils.setViewVisibale(mTipText, View.VISIBLE);
                Utils.setViewVisibale(mLoadingLayout, View.GONE);
                break;
            }
        }
    }
}
