/*
 * Linear snap helper whose overrides only call the parent implementation. Making them final keeps
 * snap scrolling and fling handling unchanged in any subclass.
 */
package com.melrara.browser.activity.fragment;

import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;

public class MultiSnapHelper extends LinearSnapHelper {

    @Override
    public final LinearSmoothScroller createSnapScroller(RecyclerView.LayoutManager layoutManager) {
        return super.createSnapScroller(layoutManager);
    }

    @Override
    public final boolean onFling(int velocityX, int velocityY) {
        return super.onFling(velocityX, velocityY);
    }

}
