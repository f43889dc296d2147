package com.raltarel.feed.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltarel.core.android.BLDensity;
import com.raltarel.feed.R;
import com.raltarel.feed.model.DislikeItem;
import com.raltarel.feed.model.FeedItem;

import java.util.ArrayList;

/**
 * The content of the dislike window: the item's reasons to tick, and a button that submits them
 * (or just "not interested" with none ticked). A tap outside the panel closes without submitting.
 */
public class FeedDislikePopView extends FrameLayout {
    private FeedDislikePopWindow mWindow;
    private final LinearLayout mPanel;
    private final LinearLayout mReasons;
    private final TextView mSubmit;
    private FeedItem mItem;
    private boolean mSubmitted;
    private final ArrayList<DislikeItem> mChecked = new ArrayList<DislikeItem>();
    private int[] mMargin;

    public FeedDislikePopView(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (mWindow != null) {
                    mWindow.dismiss();
                }
            }
        });
        mPanel = new LinearLayout(context);
        mPanel.setOrientation(LinearLayout.VERTICAL);
        mPanel.setClickable(true);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(BLDensity.dp2px(6));
        mPanel.setBackground(bg);
        int pad = BLDensity.dp2px(12);
        mPanel.setPadding(pad, pad, pad, pad);
        mReasons = new LinearLayout(context);
        mReasons.setOrientation(LinearLayout.VERTICAL);
        mPanel.addView(mReasons);
        mSubmit = new TextView(context);
        mSubmit.setGravity(Gravity.CENTER);
        mSubmit.setTextColor(Color.WHITE);
        mSubmit.setBackgroundColor(getResources().getColor(R.color.araapp_feed_dislike_input_submit));
        mSubmit.setText(com.melrara.browser.R.string.feed_dislike_no_interest);
        mSubmit.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mSubmitted = true;
                if (mWindow != null) {
                    mWindow.dismiss();
                }
            }
        });
        LinearLayout.LayoutParams slp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BLDensity.dp2px(40));
        slp.topMargin = pad;
        mPanel.addView(mSubmit, slp);
        FrameLayout.LayoutParams plp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        plp.leftMargin = plp.rightMargin = BLDensity.dp2px(20);
        addView(mPanel, plp);
    }

    public void bindPopWindow(FeedDislikePopWindow window) {
        mWindow = window;
    }

    public void setListViewMargin(int[] margin) {
        mMargin = margin;
    }

    /** Fills in the item's reasons and places the panel beside the anchor, inside the list. */
    public void setDataToView(FeedItem item, View anchor) {
        mItem = item;
        mSubmitted = false;
        mChecked.clear();
        mReasons.removeAllViews();
        if (item.getDislike() != null) {
            for (final DislikeItem d : item.getDislike()) {
                final TextView tv = new TextView(getContext());
                tv.setText(d.getText());
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tv.setTextColor(Color.DKGRAY);
                tv.setPadding(0, BLDensity.dp2px(8), 0, BLDensity.dp2px(8));
                tv.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        if (mChecked.remove(d)) {
                            tv.setTextColor(Color.DKGRAY);
                        } else {
                            mChecked.add(d);
                            tv.setTextColor(getResources().getColor(R.color.araapp_feed_dislike_input_submit));
                        }
                        mSubmit.setText(mChecked.isEmpty() ? com.melrara.browser.R.string.feed_dislike_no_interest : R.string.araapp_feed_dislike_input_submit);
                    }
                });
                mReasons.addView(tv);
            }
        }
        mSubmit.setText(com.melrara.browser.R.string.feed_dislike_no_interest);
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        int top = loc[1] + anchor.getHeight();
        if (mMargin != null) {
            mPanel.measure(MeasureSpec.makeMeasureSpec(BLDensity.getScreenWidth() - 2 * BLDensity.dp2px(20), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            top = Math.min(top, BLDensity.getFullDeviceHeight() - mMargin[1] - mPanel.getMeasuredHeight());
            top = Math.max(top, mMargin[0]);
        }
        ((FrameLayout.LayoutParams) mPanel.getLayoutParams()).topMargin = top;
        mPanel.requestLayout();
    }

    public boolean isSubmit() {
        return mSubmitted;
    }

    /** The item, with the reasons the reader ticked. */
    public FeedItem getSubmitModel() {
        return mItem;
    }

    public ArrayList<DislikeItem> getCheckedReasons() {
        return mChecked;
    }
}
