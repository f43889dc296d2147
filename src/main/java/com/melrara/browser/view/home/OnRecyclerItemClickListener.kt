/*
 * Turns raw touches on a RecyclerView into item-level tap and long-press callbacks. Each touch
 * event is fed to a GestureDetectorCompat built over an inner listener. That listener finds the
 * child view under the touch point and hands its ViewHolder to the abstract onItemClick or
 * onLongClick. Interception returns false, so the RecyclerView and its children still get every
 * event.
 */
package com.melrara.browser.view.home

import android.support.v4.view.GestureDetectorCompat
import android.support.v7.widget.RecyclerView
import android.view.GestureDetector
import android.view.MotionEvent

/**
 * 添加监听器
 */
abstract class OnRecyclerItemClickListener(private var mRecyclerView: RecyclerView) : RecyclerView.OnItemTouchListener {

    lateinit var mGestureDetectorCompat: GestureDetectorCompat
    abstract fun onItemClick(holder: RecyclerView.ViewHolder)
    abstract fun onLongClick(holder: RecyclerView.ViewHolder)
    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

    }

    init {
        // The detector uses the recycler's context and must exist before the first touch arrives.
        mGestureDetectorCompat = GestureDetectorCompat(mRecyclerView.context, ItemTouchHelperGestureListener())
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        mGestureDetectorCompat.onTouchEvent(e)
        // The detector only observes; returning false leaves scrolling and child clicks working as
        // usual.
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        mGestureDetectorCompat.onTouchEvent(e)

    }

    /**
     * 继承GestureDetector.SimpleOnGestureListener 处理单击和长按事件
     */
    private inner class ItemTouchHelperGestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // A tap on a gap with no child under it is ignored, but it is still reported as
            // consumed.
            val childView = mRecyclerView.findChildViewUnder(e.x, e.y)
            if (childView != null) {
                val childViewHolder = mRecyclerView.getChildViewHolder(childView)
                this@OnRecyclerItemClickListener.onItemClick(childViewHolder)
            }
            return true
        }

        /**
         * A long press uses the same lookup, so long presses outside any child are dropped.
         */
        override fun onLongPress(e: MotionEvent) {
            val childView = mRecyclerView.findChildViewUnder(e.x, e.y)
            if (childView != null) {
                val childViewHolder = mRecyclerView.getChildViewHolder(childView)
                this@OnRecyclerItemClickListener.onLongClick(childViewHolder)
            }
        }
    }
}
