/*
 * Stacks two alternatives in one FrameLayout, both araapp_feed_height_loading tall: a one-line
 * status text, and a centred row of a loading label plus a progress spinner. The constructor
 * builds both with the status text hidden, so a fresh cell shows the loading row. updateItem then
 * shows exactly one of the two according to LoadingItem.getState(). Items of any other type are
 * stored but leave visibility as it was.
 */
package com.melrara.browser.feedsdk.cell;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltarel.core.android.BLDensity;
import com.raltarel.feed.Utils;
import com.raltarel.feed.model.FeedItem;
import com.raltarel.feed.model.LoadingItem;
import com.raltarel.feed.ui.cells.ICell;
import com.melrara.browser.R;

public class LoadingCell extends FrameLayout implements ICell {

    /**
     * The two alternatives that updateItem switches between. Only one of them is visible at a time
     * after a LoadingItem is bound.
     */
    private LinearLayout loadingLayout;
    private TextView failedText;

    private FeedItem item;

    public LoadingCell(Context context) {
        super(context);

        // The status text is added first, so the loading row draws above it when both are visible.
        // It starts GONE so the initial state shows only the loading row.
        failedText = new TextView(context);
        failedText.setVisibility(View.GONE);
        failedText.setIncludeFontPadding(false);
        failedText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.araapp_feed_text_size_load_failed));
        failedText.setMaxLines(1);
        // One line with an ellipsis at the end keeps the fixed-height box from growing when the
        // text is long.
        failedText.setEllipsize(TextUtils.TruncateAt.END);
        failedText.setTextColor(getResources().getColor(R.color.araapp_feed_load_failed_text));
        failedText.setText(R.string.araapp_feed_tip_load_more_failed);
        failedText.setGravity(Gravity.CENTER);
        failedText.setBackgroundResource(R.drawable.araapp_feed_load_failed_bg);
        addView(failedText, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.araapp_feed_height_loading)));

        loadingLayout = new LinearLayout(context);
        loadingLayout.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.araapp_feed_height_loading));
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        addView(loadingLayout, lp);

        TextView loadingText = new TextView(context);
        loadingText.setIncludeFontPadding(false);
        loadingText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.araapp_feed_text_size_loading));
        loadingText.setMaxLines(1);
        loadingText.setEllipsize(TextUtils.TruncateAt.END);
        loadingText.setTextColor(getResources().getColor(R.color.araapp_feed_load_more_text));
        loadingText.setText(R.string.araapp_araapp_feed_list_load_more);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp1.gravity = Gravity.CENTER_VERTICAL;
        loadingLayout.addView(loadingText, lp1);

        LayoutInflater inflater = LayoutInflater.from(context);
        // The spinner is inflated with a null parent, so the XML root's layout attributes are not
        // applied. lp1 below supplies its size, gravity and margin.
        ProgressBar progressBar = (ProgressBar) inflater.inflate(R.layout.araapp_feed_progressbar_r, null);
        lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp1.gravity = Gravity.CENTER_VERTICAL;
        // 6 dp gap between the loading label and the spinner.
        lp1.leftMargin = BLDensity.dp2px(6);
        loadingLayout.addView(progressBar, lp1);
    }

    @Override
    public void updateItem(FeedItem item) {
        this.item = item;
        // Anything other than a LoadingItem is stored for getItem but does not change which child
        // is shown.
        if (item instanceof LoadingItem) {
            LoadingItem loadingItem = (LoadingItem) item;
            // State 1 and state 2 share one TextView with different strings, so the text is reset
            // on every bind. Otherwise a state 2 message could remain after switching to state 1.
            // State 3 and any other value show the loading row. Example: state 2 shows
            // araapp_feed_tip_load_more_no and hides the row.
            switch (loadingItem.getState()) {
                case 1:
                    failedText.setText(R.string.araapp_feed_tip_load_more_failed);
                    Utils.setViewVisibale(failedText, View.VISIBLE);
                    Utils.setViewVisibale(loadingLayout, View.GONE);
                    break;
                case 2:
                    failedText.setText(R.string.araapp_feed_tip_load_more_no);
                    Utils.setViewVisibale(failedText, View.VISIBLE);
                    Utils.setViewVisibale(loadingLayout, View.GONE);
                    break;
                case 3:
                    Utils.setViewVisibale(failedText, View.GONE);
                    Utils.setViewVisibale(loadingLayout, View.VISIBLE);
                    break;
                default:
                    Utils.setViewVisibale(failedText, View.GONE);
                    Utils.setViewVisibale(loadingLayout, View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    public void setChildListener(ICellChild listener) {

    }

    @Override
    public FeedItem getItem() {
        return item;
    }
}
