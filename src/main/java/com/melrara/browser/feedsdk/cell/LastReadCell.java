/*
 * Builds a horizontally centred strip, framed by two 2-pixel divider lines, that shows a "last
 * read" tip text followed by a fixed refresh label and refresh icon. Every constructor builds the
 * view tree once through initLayout. After that, updateItem only rewrites tipText. The item's
 * title is parsed as a millisecond timestamp and turned into an elapsed-time phrase by picking the
 * largest unit the gap exceeds. That phrase is then substituted into the tip format string.
 */
package com.melrara.browser.feedsdk.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltarel.feed.model.FeedItem;
import com.raltarel.feed.ui.cells.ICell;
import com.melrara.browser.R;

public class LastReadCell extends FrameLayout implements ICell {

    /**
     * The only child whose content changes after construction; updateItem writes the formatted tip
     * into it.
     */
    protected TextView tipText;

    protected FeedItem item;
    protected ICell.ICellChild childListener;

    public LastReadCell(Context context) {
        super(context);
        initLayout(context);
    }

    public LastReadCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public LastReadCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    /**
     * Child order inside the vertical container is divider, tip row, divider, so the row is drawn
     * between the two lines. The row holds tipText, the refresh label and the refresh icon, left
     * to right.
     */
    private void initLayout(Context context) {
        setBackgroundColor(getResources().getColor(R.color.araapp_feed_tip_bg));

        LinearLayout bg = new LinearLayout(context);
        bg.setOrientation(LinearLayout.VERTICAL);
        addView(bg, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        View divider1 = new View(context);
        divider1.setBackgroundColor(getResources().getColor(R.color.araapp_feed_list_divider));
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
        bg.addView(divider1, lp1);

        // The row gets this height minus 4, the combined height of the two 2-pixel dividers, so
        // the whole strip matches the dimension. For example, 120 px gives a 116 px row plus 2 + 2
        // px of dividers.
        int height = getResources().getDimensionPixelSize(R.dimen.araapp_feed_height_last_read);
        LinearLayout tip = new LinearLayout(context);
        tip.setOrientation(LinearLayout.HORIZONTAL);
        lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height - 4);
        lp1.gravity = Gravity.CENTER_HORIZONTAL;
        bg.addView(tip, lp1);

        View divider2 = new View(context);
        divider2.setBackgroundColor(getResources().getColor(R.color.araapp_feed_list_divider));
        lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
        bg.addView(divider2, lp1);

        // Left without text here; it stays empty until updateItem is called.
        tipText = new TextView(context);
        tipText.setIncludeFontPadding(false);
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.araapp_feed_text_size_lastread));
        tipText.setTextColor(getResources().getColor(R.color.araapp_feed_tip_text));
        tipText.setGravity(Gravity.CENTER);
        lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp1.gravity = Gravity.CENTER_VERTICAL;
        tip.addView(tipText, lp1);

        TextView refreshTxt = new TextView(context);
        refreshTxt.setIncludeFontPadding(false);
        refreshTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.araapp_feed_text_size_lastread));
        refreshTxt.setTextColor(getResources().getColor(R.color.araapp_feed_tip_text));
        refreshTxt.setText(R.string.araapp_feed_tip_refresh);
        refreshTxt.setGravity(Gravity.CENTER);
        lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp1.gravity = Gravity.CENTER_VERTICAL;
        // The label and icon are spaced from their left neighbours by their own dimensions, and
        // all three are centred vertically in the row.
        lp1.leftMargin = getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_last_read_refresh_txt_left);
        tip.addView(refreshTxt, lp1);

        ImageView refreshImg = new ImageView(getContext());
        refreshImg.setImageResource(R.drawable.araapp_feed_last_read_refresh);
        lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp1.gravity = Gravity.CENTER_VERTICAL;
        lp1.leftMargin = getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_last_read_refresh_img_left);
        tip.addView(refreshImg, lp1);
    }

    @Override
    public void setChildListener(ICellChild listener) {
        childListener = listener;
    }

    @Override
    public void updateItem(FeedItem item) {
        // The title must be a decimal long. Long.valueOf throws NumberFormatException for null or
        // non-numeric text, and the exception leaves this method uncaught.
        this.item = item;
        String lastReadTxt = getResources().getString(R.string.araapp_feed_tip_last);
        // the item's title holds the last-read timestamp in milliseconds
        long time = Long.valueOf(item.getTitle());
        String timeTxt;
        // A zero or negative timestamp skips the elapsed-time arithmetic and uses the
        // araapp_feed_time_1 text directly.
        if (time <= 0) {
            timeTxt = getResources().getString(R.string.araapp_feed_time_1);
        } else {
            long diff = System.currentTimeMillis() - time;
            // This preset is what remains when diff is negative (a timestamp later than now),
            // because no branch below matches a negative value.
            timeTxt = getResources().getString(R.string.araapp_feed_time_1);
            // Thresholds are tested largest first with strict "greater than", and the count is
            // truncated. 31449600000 is 364 × 86400000. Example: a diff of 9,000,000 ms fails the
            // first two tests and passes 3600000, giving 2 followed by araapp_feed_time_3.
            if (diff > 31449600000L) {
                timeTxt = ((int) (diff / 31449600000L)) + getResources().getString(R.string.araapp_feed_time_5);
            } else if (diff > 86400000) {
                timeTxt = ((int) (diff / 86400000)) + getResources().getString(R.string.araapp_feed_time_4);
            } else if (diff > 3600000) {
                timeTxt = ((int) (diff / 3600000)) + getResources().getString(R.string.araapp_feed_time_3);
            } else if (diff > 60000) {
                timeTxt = ((int) (diff / 60000)) + getResources().getString(R.string.araapp_feed_time_2);
            } else if (diff >= 0) {
                timeTxt = getResources().getString(R.string.araapp_feed_time_1);
            }
        }
        // lastReadTxt needs a format specifier such as %s for timeTxt. String.format ignores
        // surplus arguments, so without one the time would not appear.
        tipText.setText(String.format(lastReadTxt, timeTxt));
    }

    @Override
    public FeedItem getItem() {
        return item;
    }
}
