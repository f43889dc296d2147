/*
 * Footer cell for a feed list that shows either a one-line message bar or a centered row holding a
 * loading label and a spinner. initView stacks both children inside the FrameLayout at the same
 * araapp_feed_height_loading height. For a LoadingItem, updateItem keeps exactly one of them
 * visible based on the item's state. Items of any other type are only stored for getItem and leave
 * the views as they were.
 */
package com.raltarel.feed.manager.cells;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltarel.core.android.BLDensity;
import com.raltarel.feed.R;
import com.raltarel.feed.Utils;
import com.raltarel.feed.model.FeedItem;
import com.raltarel.feed.model.LoadingItem;
import com.raltarel.feed.ui.cells.ICell;

public class LoadingCell extends FrameLayout implements ICell {
    /**
     * Last item passed to updateItem, returned unchanged by getItem; null until the first update.
     */
    private FeedItem mItem;
    private TextView mTitle;
    private LinearLayout mLoadingLayout;

    public LoadingCell(Context context) {
        super(context);
        initView(context);
    }

    protected void initView(Context context) {
        mTitle = new TextView(context);
        // Hidden at start, so a fresh cell shows the loading row until updateItem picks a state.
        mTitle.setVisibility(GONE);
        mTitle.setIncludeFontPadding(false);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R
                .dimen.araapp_feed_text_size_load_failed));
        mTitle.setMaxLines(1);
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTitle.setTextColor(getResources().getColor(R.color.araapp_feed_load_failed_text));
        mTitle.setText(R.string.araapp_feed_tip_load_more_failed);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setBackgroundResource(R.drawable.araapp_feed_load_failed_bg);
        // Full width at the shared loading height, so switching between the message and the
        // loading row never changes the cell height.
        LayoutParams loadFailLP = new LayoutParams(LayoutParams.MATCH_PARENT, getResources()
                .getDimensionPixelSize(R.dimen.araapp_feed_height_loading));
        addView(mTitle, loadFailLP);

        mLoadingLayout = new LinearLayout(context);
        mLoadingLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams loadingLP = new LayoutParams(LayoutParams.WRAP_CONTENT, getResources()
                .getDimensionPixelSize(R.dimen.araapp_feed_height_loading));
        // Wraps its content and is centered horizontally, so the label and spinner sit together in
        // the middle instead of stretching across the row.
        loadingLP.gravity = Gravity.CENTER_HORIZONTAL;
        addView(mLoadingLayout, loadingLP);

        // 加载更多文字
        TextView txtLoadMore = new TextView(context);
        txtLoadMore.setIncludeFontPadding(false);
        txtLoadMore.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.araapp_feed_text_size_loading));
        txtLoadMore.setMaxLines(1);
        txtLoadMore.setEllipsize(TextUtils.TruncateAt.END);
        txtLoadMore.setTextColor(getResources().getColor(R.color.araapp_feed_load_more_text));
        txtLoadMore.setText(R.string.araapp_araapp_feed_list_load_more);
        LinearLayout.LayoutParams llpTxt = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        llpTxt.gravity = Gravity.CENTER_VERTICAL;
        mLoadingLayout.addView(txtLoadMore, llpTxt);

        // 加载更多进度
        ProgressBar progressBar = (ProgressBar) LayoutInflater.from(context).inflate(R.layout.araapp_feed_progressbar_r, null);
        LinearLayout.LayoutParams llpProgress = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        llpProgress.gravity = Gravity.CENTER_VERTICAL;
        // A 6 dp gap between the label and the spinner, converted to pixels by BLDensity.dp2px.
        llpProgress.leftMargin = BLDensity.dp2px(6.0f);
        mLoadingLayout.addView(progressBar, llpProgress);
    }

    @Override
    public void updateItem(FeedItem item) {
        mItem = item;
        // Only a LoadingItem changes the views; any other type just replaces mItem.
        if (item instanceof LoadingItem) {
            LoadingItem loadingItem = (LoadingItem) item;
            switch (loadingItem.getState()) {
                // State 1 shows the load-failed text. The text is set again because state 2 may
                // have replaced it on this same cell.
                case 1:
                    mTitle.setText(R.string.araapp_feed_tip_load_more_failed);
                    Utils.setViewVisibale(mTitle, VISIBLE);
                    Utils.setViewVisibale(mLoadingLayout, GONE);
                    break;
                // State 2 reuses the same message view with the load_more_no text.
                case 2:
                    mTitle.setText(R.string.araapp_feed_tip_load_more_no);
                    Utils.setViewVisibale(mTitle, VISIBLE);
                    Utils.setViewVisibale(mLoadingLayout, GONE);
                    break;
                // State 3 and every other value hide the message and show the loading row.
                case 3:
                    Utils.setViewVisibale(mTitle, GONE);
                    Utils.setViewVisibale(mLoadingLayout, VISIBLE);
                    break;
                default:
                    Utils.setViewVisibale(mTitle, GONE);
                    Utils.setViewVisibale(mLoadingLayout, VISIBLE);
                    break;
            }
        }
    }

    @Override
    public FeedItem getItem() {
        return mItem;
    }

    /**
     * The listener is ignored; this cell has no child views that report events.
     */
    @Override
    public void setChildListener(ICell.ICellChild chilCellListener) {

    }
}
