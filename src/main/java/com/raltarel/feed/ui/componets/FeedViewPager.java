/*
 * Pager for feed channel pages that differs from ViewPager only in canScroll.
 */
package com.raltarel.feed.ui.componets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

public class FeedViewPager extends ViewPager {

    public FeedViewPager(Context context) {
        super(context);
    }

    public FeedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Answering true for a SeekBar in any direction makes the pager leave the drag to it; all
     * other views get the stock check.
     */
    @Override
    public boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // let seek bars take horizontal drags instead of the pager
        if (v instanceof SeekBar) {
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
