/*
 * Keeps a cache of item heights by adapter position for a vertical list, so the full content
 * height and the scroll offset can be estimated when only some rows have been laid out. Rows not
 * yet measured count as 100 dp. Visible children are measured on every scroll and 50 ms after
 * statItemHeight is called. A measurement that changes the estimated total reports the new total
 * to the listener.
 */
package com.raltarel.feed.ui.componets;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.raltarel.core.android.BLDensity;

import java.util.HashMap;

public class DetailRecyclerView extends RecyclerView {
    /**
     * Placeholder height for unmeasured rows, converted from dp to pixels once when the class
     * loads.
     */
    public final static int DEFAULT_ITEM_HEIGHT = BLDensity.dp2px(100.0F);

    public LinearLayoutManager layoutManager;
    public int totalHeight;

    /**
     * Measured heights keyed by adapter position, in pixels, including the top and bottom margins.
     */
    public HashMap<Integer, Integer> itemHeights = new HashMap<>();

    public OnInitialFinishedListener initialFinishedListener;

    public DetailRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    public DetailRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DetailRecyclerView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public final void computeTotalHeight() {
        int count = getAdapter().getItemCount();
        if (count == 0) {
            totalHeight = 0;
            return;
        }
        // The local total shadows the field, so the field changes only once the sum is complete.
        // Example: three items with only position 0 measured at 300 px give 300 plus twice the
        // default.
        int totalHeight = 0;
        int height;
        for (int i = 0; i < count; i++) {
            // Items not measured yet count with the default height
            height = itemHeights.containsKey(i) ? itemHeights.get(i) : DEFAULT_ITEM_HEIGHT;
            totalHeight += height;
        }
        this.totalHeight = totalHeight;
    }

    /**
     * Caches the heights of the first {@code count} visible children and
     * notifies the listener when the total height changes.
     */
    public final void measureItemHeights(int count) {
        int first = layoutManager.findFirstVisibleItemPosition();
        // A negative position means no item is visible, so there is no position to map children
        // to.
        if (first < 0) {
            return;
        }
        boolean changed = false;
        for (int i = 0; i < count; i++) {
            // Child i is taken to be adapter position first + i, which relies on children being
            // ordered downward from the first visible item.
            View view = getChildAt(i);
            if (view != null) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                int height = view.getHeight() + lp.topMargin + lp.bottomMargin;
                // put returns the previous entry, so a first measurement or a different height
                // marks the cache as changed.
                Integer oldHeight = itemHeights.put(first + i, height);
                if (oldHeight == null || height != oldHeight.intValue()) {
                    changed = true;
                }
            }
        }
        if (changed) {
            int oldHeight = totalHeight;
            computeTotalHeight();
            // This compares totals, so a row measured at exactly the default height updates the
            // cache but triggers no callback.
            if (initialFinishedListener != null && oldHeight != totalHeight) {
                initialFinishedListener.onInitFinished(totalHeight);
            }
        }
    }

    public final void initView(Context context) {
        layoutManager = new LinearLayoutManager(context);
        setLayoutManager(layoutManager);
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int childCount = recyclerView.getLayoutManager().getChildCount();
                measureItemHeights(childCount);
            }
        });
    }

    public int getItemHeight(int position) {
        if (itemHeights.containsKey(position)) {
            return itemHeights.get(position);
        }
        // Unmeasured positions return 0 here, whereas the totals use the default height.
        return 0;
    }

    public int getTotalHeight() {
        return totalHeight;
    }

    public int getViewedY() {
        if (getAdapter().getItemCount() == 0 || itemHeights.isEmpty()) {
            return 0;
        }
        int first = layoutManager.findFirstVisibleItemPosition();
        int y = 0;
        int height;
        // Example: first visible item at position 2, position 0 cached at 200 and position 1
        // unmeasured, with the first child's top at -30, gives 200 + default + 30.
        for (int i = 0; i < first; i++) {
            height = itemHeights.containsKey(i) ? itemHeights.get(i) : DEFAULT_ITEM_HEIGHT;
            y += height;
        }
        View child = getChildAt(0);
        if (child != null && child.getTop() < 0) {
            y = y - child.getTop();
        }
        return y;
    }

    public boolean isReachBottom() {
        if (getChildCount() > 0 && getVisibility() != GONE) {
            View lastChild = getChildAt(getChildCount() - 1);
            // A last child extending below the list's height is still partly off screen.
            if (lastChild.getBottom() > getHeight()) {
                return false;
            }
            return (getChildAdapterPosition(lastChild) + 1) == getAdapter().getItemCount();
        }
        // No attached children, or a gone view, counts as being at the bottom. isReachTop does the
        // same for the top.
        return true;
    }

    public boolean isReachTop() {
        if (getChildCount() > 0 && getVisibility() != GONE) {
            View topChild = getChildAt(0);
            if (topChild.getTop() < 0) {
                return false;
            }
            return getChildAdapterPosition(topChild) == 0;
        }
        return true;
    }

    public void setInitialFinishedListener(OnInitialFinishedListener l) {
        initialFinishedListener = l;
    }

    public void statItemHeight() {
        // The 50 ms delay gives the children time to lay out before they are measured.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                measureItemHeights(getChildCount());
            }
        }, 50);
    }

    public interface OnInitialFinishedListener {
        void onInitFinished(int totalHeight);
    }
}
