/*
 * A single channel tab: a centered title and a small bar-shaped indicator near the bottom edge.
 * setModel fills in the title and resets it to the normal color and size, and setSelected switches
 * the title color, size and indicator visibility. The colors are plain fields that are read only
 * at those moments, so setTextOriginColor and setTextChangeColor take effect at the next setModel
 * or setSelected call. setIndicatorColor repaints at once. onLayout positions both children by
 * hand from their measured sizes.
 */
package com.raltarel.feed.ui.componets;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raltarel.core.android.BLDensity;
import com.raltarel.feed.R;
import com.raltarel.feed.Utils;
import com.raltarel.feed.model.ChannelItem;

public class ChannelItemView extends FrameLayout {
    public TextView titleView;
    public ChannelItem model;
    public int textOriginColor = 0xff000000;
    public int textChangeColor = 0xffff0000;
    public int indicatorColor = 0xff000000;
    public View indicatorView;
    /**
     * Static, so one value is shared by every tab; it is computed from 3dp by the first initView
     * call that sees it still at zero.
     */
    public static int indicatorBottomMargin;
    public static final float TEXT_NORMAL_SIZE = 17.5f;
    public static final float TEXT_SELSECTED_SIZE = 18.5f;

    public ChannelItemView(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        titleView = new TextView(context);
        titleView.setId(R.id.feed_channel_item);
        titleView.setTextColor(textOriginColor);
        // The sp value is converted to pixels first and passed with COMPLEX_UNIT_PX, so the text
        // is scaled only once.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BLDensity.sp2px(TEXT_NORMAL_SIZE));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        addView(titleView, lp);

        indicatorView = new View(context);
        indicatorView.setBackgroundColor(indicatorColor);
        // Starts GONE; deselecting later makes it INVISIBLE rather than GONE.
        indicatorView.setVisibility(View.GONE);
        lp = new FrameLayout.LayoutParams(
                BLDensity.dp2px(15), BLDensity.dp2px(2));
        lp.gravity = Gravity.BOTTOM;
        addView(indicatorView, lp);
        if (indicatorBottomMargin == 0) {
            indicatorBottomMargin = BLDensity.dp2px(3);
        }
    }

    public ChannelItem getModel() {
        return model;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Centers by halving the spare space, e.g. parent 120px and title 60px give l = 30; a
        // title wider than the parent gets a negative offset.
        int l = (getMeasuredWidth() - titleView.getMeasuredWidth()) >> 1;
        int t = (getMeasuredHeight() - titleView.getMeasuredHeight()) >> 1;
        titleView.layout(l, t, l + titleView.getMeasuredWidth(), t + titleView.getMeasuredHeight());

        // Bottom-anchors the indicator above the shared margin, e.g. height 132, indicator 6 and
        // margin 9 give t = 117; it is centered horizontally like the title.
        t = getMeasuredHeight() - indicatorView.getMeasuredHeight() - indicatorBottomMargin;
        l = (getMeasuredWidth() - indicatorView.getMeasuredWidth()) >> 1;
        indicatorView.layout(l, t, l + indicatorView.getMeasuredWidth(), t + indicatorView.getMeasuredHeight());
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        indicatorView.setBackgroundColor(indicatorColor);
    }

    /**
     * A null model is ignored, so the previous model and title stay in place.
     */
    public void setModel(ChannelItem model) {
        if (model == null) {
            return;
        }
        this.model = model;
        titleView.setText(model.getTitle());
        titleView.setTextColor(textOriginColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BLDensity.sp2px(TEXT_NORMAL_SIZE));
    }

    @Override
    public void setSelected(boolean selected) {
        // super runs first so that isSelected() matches the visual state applied below.
        super.setSelected(selected);
        if (selected) {
            titleView.setTextColor(textChangeColor);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BLDensity.sp2px(TEXT_SELSECTED_SIZE));
            Utils.setViewVisibale(indicatorView, View.VISIBLE);
        } else {
            titleView.setTextColor(textOriginColor);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BLDensity.sp2px(TEXT_NORMAL_SIZE));
            Utils.setViewVisibale(indicatorView, View.INVISIBLE);
        }
    }

    public void setTextChangeColor(int textChangeColor) {
        this.textChangeColor = textChangeColor;
    }

    public void setTextOriginColor(int textOriginColor) {
        this.textOriginColor = textOriginColor;
    }

    public void updateTitle(int position, float positionOffset) {
    }

    public void updateTitleProgress(float positionOffset) {
    }
}
