/*
 * Lets a description ScrollView grow from 28% up to 42% of the screen height before it scrolls,
 * and shrink back once it has scrolled to its top. A VerticalDragLayout passes touches in through
 * onTouchDelegate, which sorts each gesture using touchState and feeds it to a GestureDetector.
 * The GestureListener's onScroll and onFling ask computeScrollOffsets how to split each movement
 * between resizing and scrolling, then apply both. registerScrollView must run before any touch,
 * since it supplies the scroll view, its content and its layout params, and it fixes the wrapper
 * itself at the 42% height.
 */
package com.raltarel.feed.ui.componets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.raltarel.core.BLLog;
import com.raltarel.core.android.BLDensity;
import com.raltarel.core.ui.componet.VerticalDragLayout;

public class PhotosDescScrollWrapper extends RelativeLayout implements VerticalDragLayout.PartialScrollListener {

    /**
     * The wrapper's fixed height, set in registerScrollView, and the upper limit for the scroll
     * view's height.
     */
    public static final int MAX_HEIGHT  = (int) (BLDensity.getScreenHeight() * 0.42f); // 42%
    /**
     * The lower limit for the scroll view's height; content no taller than this is never resized.
     */
    public static final int MAX_ORIGINAL_HEIGHT  = (int) (BLDensity.getScreenHeight() * 0.28f); // 28%

    public int scrollLeft;
    public int scrollRight;
    public View contentView;

    /**
     * 0 before any touch, 1 after an accepted down, 2 once a vertical move follows, 3 for a
     * rejected gesture; isAccept claims only 1 and 2.
     */
    public int touchState = 0;
    public int contentHeight;
    public GestureDetector gestureDetector;
    public float downX;
    public float downY;
    public ScrollView scrollView;
    public LayoutParams scrollParams;

    public PhotosDescScrollWrapper(Context context) {
        super(context);
        this.initGestureDetector(context);
    }

    public PhotosDescScrollWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initGestureDetector(context);
    }

    public PhotosDescScrollWrapper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initGestureDetector(context);
    }

    /**
     * Pins the scroll view's bottom at MAX_HEIGHT and lays it out right away with its new top, so
     * it grows upward; the params change keeps later layout passes at the same height. A height of
     * 0 means no change.
     */
    public final void applyHeight(int height) {
        if (height > 0) {
            scrollParams.height = height;
            scrollView.layout(scrollLeft, MAX_HEIGHT - height, scrollRight, MAX_HEIGHT);
        }
    }

    public final void initGestureDetector(Context context) {
        this.gestureDetector = new GestureDetector(context, new GestureListener());
    }

    public final boolean isTouchInside(View target, float ex, float ey) {
        if (target == null) return false;
        int[] location = new int[2];
        target.getLocationOnScreen(location);
        int topLeftX = location[0];
        int topLeftY = location[1];
        int bottomRightX = topLeftX + target.getMeasuredWidth();
        int bottomRightY = topLeftY + target.getMeasuredHeight();

        // Points on the edges count as inside.
        if (ey < topLeftY || ey > bottomRightY || ex < topLeftX || ex > bottomRightX) {
            return false;
        }
        return true;
    }

    /**
     * Returns {scroll amount, new height}, where a new height of 0 means leave the height alone. A
     * positive dy grows the view first and scrolls only what is left; a negative dy shrinks it
     * first. Example with min 560 and max 840: a height of 600 with dy 300 gives {60, 840}, and
     * with dy -100 gives {-60, 560}.
     */
    public final int[] computeScrollOffsets(float dy, boolean fling) {
        int[] offsets = new int[2];
        offsets[0] = (int) dy;

        if (contentHeight <= MAX_ORIGINAL_HEIGHT) return offsets;

        // A drag resizes only while the content is scrolled to its top; otherwise it just scrolls.
        if (!fling && scrollView.getScrollY() != 0) return offsets;

        // Short content limits growth to the content's own height.
        final int max = Math.min(MAX_HEIGHT, contentHeight);
        final int min = MAX_ORIGINAL_HEIGHT;

        if (dy < 0) {
            int height = scrollParams.height;
            if (height <= min) { // 已经是最小高度
                return offsets;
            }
            float maxOffset = (height - min);
            if ((maxOffset) >= -dy) { // 全部用于减少高度
                offsets[0] = 0;
                offsets[1] = (int)(height + dy);
            } else { // 用于滚动部分减少高度
                offsets[1] = min;
                offsets[0] = (int) (dy + maxOffset);
            }
        } else if (dy > 0) {
            int height = scrollParams.height;
            if (height >= max) { // 已经是最大高度
                return offsets;
            }
            float maxOffset = (max - height);
            if ((maxOffset) >= dy) { // 全部用于增加高度
                offsets[0] = 0;
                offsets[1] = (int)(height + dy);
            } else { // 用于滚动部分增加高度
                offsets[0] = (int) (dy - maxOffset);
                offsets[1] = max;
            }
        }

        return offsets;
    }

    @Override
    public boolean isAccept() {
        if (touchState == 2 || touchState == 1) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Always intercepts, so the child ScrollView gets no touches directly; it moves only
        // through scrollBy and fling.
        return true;
    }

    @Override
    public void onTouchDelegate(MotionEvent e) {
        if (getVisibility() != VISIBLE) {
            touchState = 3;
            return;
        }

        if (!isTouchInside(this, e.getRawX(), e.getRawY())) {
            touchState = 3;
            return;
        }

        BLLog.d("DescWrapper", "onTouchEvent: " + e);

        int topOffset = topOffset();

        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            // A down at or above the scroll view's top edge, measured as the wrapper's top plus
            // the scroll view's top, is rejected.
            if (e.getY() <= topOffset + scrollView.getTop()) {
                touchState = 3;
                return;
            }

            touchState = 1;
            scrollLeft = scrollView.getLeft();
            scrollRight = scrollView.getRight();

            downX = e.getX();
            downY = e.getY();

            // The measured content height plus the scroll view's top and bottom padding.
            contentHeight = contentView.getMeasuredHeight() + scrollView.getPaddingBottom() + scrollView.getPaddingTop();
            if (contentHeight <= MAX_ORIGINAL_HEIGHT) {
                touchState = 3;
                return;
            }
        }

        if (touchState == 1 && e.getAction() == MotionEvent.ACTION_MOVE) {
            touchState = 2;
            // 水平滑动时
            if (Math.abs(e.getX() - downX) > Math.abs(e.getY() - downY) * 2) {
                BLLog.d("DescWrapper", "onTouch not accept!!!");
                touchState = 3;
            }
        }

        this.gestureDetector.onTouchEvent(e);
    }

    public void registerScrollView(ScrollView sv, View cv) {
        scrollView = sv;
        contentView = cv;
        scrollParams = (LayoutParams) scrollView.getLayoutParams();
        getLayoutParams().height = MAX_HEIGHT;
    }

    @Override
    public int topOffset() {
        return getTop();
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            BLLog.d("DescWrapper", "onFling: " + velocityX + "," + velocityY + "--" + e2);
            // A negative velocity is an upward fling; its size is split like a distance, growing
            // the view first and flinging with what is left. Downward flings never change the
            // height.
            if (velocityY < 0) {
                int[] offsets = computeScrollOffsets(-velocityY, true);
                // apply height
                applyHeight(offsets[1]);
                // fling scroll view
                scrollView.fling(offsets[0]);
            } else {
                scrollView.fling((int) -velocityY);
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            int[] offsets = computeScrollOffsets(distanceY, false);
            applyHeight(offsets[1]);
            if (offsets[0] != 0) {
                scrollView.scrollBy(0, offsets[0]);
            }
            return true;
        }

    }

}
