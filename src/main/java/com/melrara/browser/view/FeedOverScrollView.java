package com.melrara.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * The intact home's scroll view: a header part on top and the feed below it. It reports each
 * scroll (whether it is at the top, whether the feed shows, the scroll position), a fling past
 * the header, and can be locked.
 */
public class FeedOverScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScroll(boolean scrolledToTop, boolean isShowFeed, int position);
    }

    public interface OnFlingListener {
        void onFling();
    }

    private OnScrollListener onScrollListener;
    private OnFlingListener onFlingListener;
    private boolean disableScroll;
    private boolean showFeed;
    private int topHeaderHeight;

    public FeedOverScrollView(Context context) {
        super(context);
    }

    public FeedOverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    public void setOnFlingListener(OnFlingListener listener) {
        onFlingListener = listener;
    }

    public void setDisableScroll(boolean disable) {
        disableScroll = disable;
    }

    public void setTopHeaderHeight(int height) {
        topHeaderHeight = height;
    }

    public boolean isShowFeed() {
        return showFeed;
    }

    public void setShowFeed(boolean show) {
        showFeed = show;
    }

    public void scrollToTop() {
        scrollTo(0, 0);
    }

    public void smoothScrollToTop() {
        smoothScrollTo(0, 0);
    }

    public void smoothScrollToBottom() {
        smoothScrollTo(0, getChildCount() > 0 ? getChildAt(0).getHeight() - getHeight() : 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !disableScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !disableScroll && super.onTouchEvent(ev);
    }

    @Override
    public void fling(int velocityY) {
        // a downward page fling from the header part goes to the feed
        if (velocityY > 0 && !showFeed && getScrollY() < topHeaderHeight && onFlingListener != null) {
            onFlingListener.onFling();
            return;
        }
        super.fling(velocityY);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(t == 0, showFeed, t);
        }
    }
}
