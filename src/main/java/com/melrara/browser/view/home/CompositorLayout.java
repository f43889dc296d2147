/*
 * Lets a HomePageInterceptor see and claim touch gestures before child views do, so that edge
 * swipes over this layout can drive back and forward navigation.
 */
package com.melrara.browser.view.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 点击事件层，用来拦截手势滑动返回
 */
public class CompositorLayout extends FrameLayout {

    private HomePageInterceptor mHomePageInterceptor;

    public CompositorLayout(Context context) {
        this(context, null);
    }

    public CompositorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes the rest of the gesture away from the children, and later events
        // arrive at onTouchEvent, which also defers to the interceptor.
        if (mHomePageInterceptor.onInterceptMotionEvent(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mHomePageInterceptor.onTouchEvent(event);
    }

    /**
     * Must be set before the first touch, because both touch methods call the interceptor without
     * a null check.
     */
    public void setInterceptor(HomePageInterceptor homePageInterceptor) {
        mHomePageInterceptor = homePageInterceptor;
    }
}
