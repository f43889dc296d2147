package com.raltarel.core.ui.componet;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.raltarel.core.ui.Fragment;

/** Wraps a fragment's view: a swipe to the right from the left edge past a third closes the fragment. */
public class SwipeBackLayout extends FrameLayout {

    private Fragment mFragment;
    private View mContent;
    private float mDownX;
    private boolean mDragging;
    private final int mEdge;
    private final int mSlop;

    public SwipeBackLayout(Context context) {
        super(context);
        mEdge = (int) (24 * getResources().getDisplayMetrics().density);
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void attachToFragment(Fragment fragment, View view) {
        mFragment = fragment;
        mContent = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mDownX < mEdge && ev.getX() - mDownX > mSlop) {
            mDragging = true;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mContent == null) {
            return false;
        }
        float dx = Math.max(0, ev.getX() - mDownX);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mContent.setTranslationX(dx);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (dx > getWidth() / 3f && mFragment != null) {
                    mFragment.finish();
                } else {
                    mContent.animate().translationX(0).start();
                }
                return true;
            default:
                return mDownX < mEdge;
        }
    }
}
