package com.raltarel.feed.manager.cells;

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

import com.raltarel.feed.R;
import com.raltarel.feed.model.FeedItem;
import com.raltarel.feed.ui.cells.ICell;

/**
 * Divider-framed tip row showing how long ago the last read was, followed by a refresh hint and
 * icon.
 */
public class LastReadCell extends FrameLayout implements ICell {
    protected FeedItem mItem;

    protected ICellChild mChildListener;

    protected TextView mTitle;

    public LastReadCell(Context context) {
        super(context);
        initView(context);
    }

    public LastReadCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LastReadCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    protected void initView(Context context) {
        setBackgroundColor(getResources().getColor(R.color.araapp_feed_tip_bg));

        LinearLayout.LayoutParams lp;

        LinearLayout main = new LinearLayout(context);
        main.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(main, lp2);

        View space0 = new View(context);
        space0.setBackgroundColor(getResources().getColor(R.color.araapp_feed_list_divider));
        // Each divider is 2px high.
        main.addView(space0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2));

        LinearLayout main2 = new LinearLayout(context);
        main2.setOrientation(LinearLayout.HORIZONTAL);
        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(
                R.dimen.araapp_feed_height_last_read) - 4);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        main.addView(main2, lp);

        View space = new View(context);
        space.setBackgroundColor(getResources().getColor(R.color.araapp_feed_list_divider));
        main.addView(space, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2));

        mTitle = new TextView(context);
        mTitle.setIncludeFontPadding(false);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.araapp_feed_text_size_lastread));
        mTitle.setTextColor(getResources().getColor(R.color.araapp_feed_tip_text));
        mTitle.setGravity(Gravity.CENTER);
        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        main2.addView(mTitle, lp);

        TextView refreshTitle = new TextView(context);
        refreshTitle.setIncludeFontPadding(false);
        refreshTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.araapp_feed_text_size_lastread));
        refreshTitle.setTextColor(getResources().getColor(R.color.araapp_feed_tip_text));
        refreshTitle.setText(R.string.araapp_feed_tip_refresh);
        refreshTitle.setGravity(Gravity.CENTER);
        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.leftMargin = getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_last_read_refresh_txt_left);
        main2.addView(refreshTitle, lp);

        ImageView refreshIcon = new ImageView(getContext());
        refreshIcon.setImageResource(R.drawable.araapp_feed_last_read_refresh);
        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.leftMargin = getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_last_read_refresh_img_left);
        main2.addView(refreshIcon, lp);
    }

    @Override
    public void setChildListener(ICellChild iCellChild) {
        mChildListener = iCellChild;
    }

    @Override
    public void updateItem(FeedItem item) {
        this.mItem = item;
        // The title must hold epoch milliseconds as a decimal string; a null or non-numeric title
        // makes Long.valueOf throw NumberFormatException.
        mTitle.setText(String.format(getResources().getString(R.string.araapp_feed_tip_last),
                getDateInfo(Long.valueOf(item.getTitle()))));
    }

    @Override
    public FeedItem getItem() {
        return mItem;
    }

    /**
     * Returns the time_1 text for a zero or negative date, and also for a date in the future,
     * since then the elapsed time is negative.
     */
    public String getDateInfo(long date) {
        if (date <= 0) {
            return getResources().getString(R.string.araapp_feed_time_1);
        }
        long c = System.currentTimeMillis();
        long time = c - date;

        String timeInfo = getResources().getString(R.string.araapp_feed_time_1);
        // The l suffix keeps the multiplication in long: 364 * 24 * 3600 * 1000 = 31,449,600,000,
        // which exceeds int range.
        if (time > 364 * 24 * 3600 * 1000l) {
            int d = (int) (time / (364 * 24 * 3600 * 1000l));
            timeInfo = d + getResources().getString(R.string.araapp_feed_time_5);
        } else if (time > 24 * 3600 * 1000l) {
            // Thresholds are strict and integer division truncates. Exactly 60,000 ms still gives
            // time_1, 90 minutes gives 1 + time_3, and 47 hours gives 1 + time_4.
            int d = (int) (time / (24 * 3600 * 1000l));
            timeInfo = d + getResources().getString(R.string.araapp_feed_time_4);
        } else if (time > 3600 * 1000) {
            int d = (int) (time / (3600 * 1000l));
            timeInfo = d + getResources().getString(R.string.araapp_feed_time_3);
        } else if (time > 60 * 1000) {
            int d = (int)(time / (60 * 1000));
            timeInfo = d + getResources().getString(R.string.araapp_feed_time_2);
        } else if (time >= 0) {
            timeInfo = getResources().getString(R.string.araapp_feed_time_1);
        }

        return timeInfo;
    }
}
