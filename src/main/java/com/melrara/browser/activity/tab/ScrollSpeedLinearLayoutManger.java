/*
 * Horizontal LinearLayoutManager whose smooth scrolls run at an adjustable per-pixel speed and
 * whose layout passes log and swallow IndexOutOfBoundsException.
 */
package com.melrara.browser.activity.tab;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * 控制横向RecyclerView滚动速度
 * 处理兼容布局发生错误IndexOutOfBoundException
 */
public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

    public Context context;

    /**
     * Milliseconds per pixel before dividing by screen density; with 0.03 and density 3, 1000 px
     * take about 10 ms.
     */
    public float scrollSpeedFactor = 0.03f;

    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context, HORIZONTAL, false);
        this.context = context;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // If the adapter data and layout state disagree, the exception is printed and that
            // layout pass is abandoned instead of crashing.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public final PointF computeScrollVectorForPosition(int targetPosition) {
                // Delegates to the manager so the scroller knows which direction the target lies.
                return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
            }
            //This returns the milliseconds it takes to
            //scroll one pixel.
            @Override
            public final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Dividing by density keeps the speed per dp constant across screens.
                return scrollSpeedFactor / displayMetrics.density;
            }
        };

        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
