/*
 * A ViewPager whose touch handling is switched per gesture. On the first page, unless isLock is
 * set, an ACTION_DOWN below the tagged channel view turns isIntercept off, so
 * onInterceptTouchEvent and onTouchEvent return false and the gesture is left to child views.
 * ACTION_UP or ACTION_CANCEL turns it back on, but only under the same first-page, unlocked
 * condition.
 */
package com.melrara.browser.view

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class CustomViewPager : ViewPager {
    var isCanScroll = true
    var slideMinY = 0
    var isIntercept = true
    var isLock: Boolean = false

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {}

    override fun onInterceptTouchEvent(motionEvent: MotionEvent?): Boolean {
        return this.isIntercept && super.onInterceptTouchEvent(motionEvent)
    }

    override fun onTouchEvent(motionEvent: MotionEvent?): Boolean {
        return this.isIntercept && super.onTouchEvent(motionEvent)
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (!isLock && currentItem == 0) {
            val action = event?.action
            if (action != null && action == MotionEvent.ACTION_DOWN) {
                // slideMinY is measured once, from the screen Y of the view tagged
                // feed_channel_tag. If that view is missing it stays 0, and the measurement is
                // retried on the next down.
                if (slideMinY == 0) {
                    val channelView = findViewWithTag<View>("feed_channel_tag")
                    val arr = intArrayOf(0, 0)
                    channelView?.getLocationOnScreen(arr)
                    slideMinY = arr[1]
                }
                // Example: with slideMinY 600, a down at y 500 keeps normal paging, while a down
                // at y 700 disables interception.
                if (slideMinY <= 0 || (event?.y ?: 0f) <= slideMinY) {
                    return super.dispatchTouchEvent(event)
                }
                this.isIntercept = false
                return super.dispatchTouchEvent(event)
            } else if ((action != null && action == MotionEvent.ACTION_UP
                        || (action != null && action == MotionEvent.ACTION_CANCEL))
            ) {
                this.isIntercept = true
            }
        }

        return super.dispatchTouchEvent(event)
    }

    override fun canScroll(v: View?, checkV: Boolean, dx: Int, x: Int, y: Int): Boolean {
        // While isCanScroll is true, children are never reported as scrollable, so the pager takes
        // horizontal drags itself.
        return if (isCanScroll && isCanScroll) {
            false
        } else super.canScroll(v, checkV, dx, x, y)
    }
}
