package com.melrara.browser.activity.filemanager.image.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager which can enable or disable its scrolling ability
 *
 * @see #setScrollable(boolean)
 */

public class CustomScrollViewPager extends ViewPager {

    private boolean scrollable = true;

    public CustomScrollViewPager(Context context) {
        this(context, null);
    }

    public CustomScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Set whether ViewPager is scrollable
     *
     * @param scrollable whether ViewPager is scrollable
     */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When scrolling is off, touches are never intercepted, so child views get every event.
        // onTouchEvent is not overridden, so only interception is blocked.
        if (!scrollable) {
            return false;
        }
        try {
            // An IllegalArgumentException from the base class is swallowed and treated as not
            // intercepting.
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // ignored, the event is not intercepted
        }
        return false;
    }

}
