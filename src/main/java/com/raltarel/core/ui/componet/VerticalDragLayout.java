package com.raltarel.core.ui.componet;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * Drags its content view up or down. Past a third of its height the drag exits; otherwise the
 * content springs back. A partial listener may take the touches that start below its top offset.
 */
public class VerticalDragLayout extends FrameLayout {

    public interface OnScrollListener {
        void onScroll(float y);

        void onScrollToExit();
    }

    public interface PartialScrollListener {
        boolean isAccept();

        void onTouchDelegate(MotionEvent e);

        int topOffset();
    }

    private final ArrayList<OnScrollListener> mListeners = new ArrayList<OnScrollListener>();
    private PartialScrollListener mPartial;
    private View mContent;
    private boolean mScrollAble = true;
    private boolean mDragging;
    private boolean mDelegating;
    private float mDownY;
    private float mDownX;
    private final int mSlop;

    public VerticalDragLayout(Context context) {
        super(context);
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setContentView(View v) {
        mContent = v;
    }

    public void addScrollListener(OnScrollListener l) {
        mListeners.add(l);
    }

    public void setPartialScrollListener(PartialScrollListener l) {
        mPartial = l;
    }

    public void setScrollAble(boolean b) {
        mScrollAble = b;
    }

    private View content() {
        return mContent != null ? mContent : (getChildCount() > 0 ? getChildAt(0) : null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDownX = ev.getX();
                mDragging = false;
                mDelegating = mPartial != null && mPartial.isAccept() && ev.getY() > mPartial.topOffset();
                if (mDelegating) {
                    mPartial.onTouchDelegate(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) > mSlop && Math.abs(dy) > Math.abs(ev.getX() - mDownX)) {
                    if (mDelegating) {
                        return true;
                    }
                    mDragging = mScrollAble;
                }
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDelegating) {
            mPartial.onTouchDelegate(ev);
            return true;
        }
        View c = content();
        if (c == null) {
            return false;
        }
        float dy = ev.getY() - mDownY;
        if (!mDragging) {
            if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mScrollAble && Math.abs(dy) > mSlop
                    && Math.abs(dy) > Math.abs(ev.getX() - mDownX)) {
                mDragging = true;
            } else {
                return true;
            }
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                c.setTranslationY(dy);
                for (OnScrollListener l : mListeners) l.onScroll(dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (Math.abs(dy) > getHeight() / 3f) {
                    for (OnScrollListener l : mListeners) l.onScrollToExit();
                } else {
                    c.animate().translationY(0).start();
                    for (OnScrollListener l : mListeners) l.onScroll(0);
                }
                return true;
        }
        return true;
    }
}
