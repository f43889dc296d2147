/*
 * Lets a large-image view take part in swipe-to-drag. Each touch goes first to a SwipeDragHelper
 * built around this view, and only the events it does not consume reach the image view's own
 * handling. canDrag reports whether a drag may start, which is when the image is not zoomed in and
 * not scrolled vertically.
 */
package com.melrara.browser.activity.filemanager.image.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.melrara.browser.activity.filemanager.image.ui.drag.SwipeDragHelper;
import com.shizhefei.view.largeimage.LargeImageView;

/**
 * 可被拖拽的 LargeImageView，一般用来展示长图
 */

public class DragAbleLargeImageView extends LargeImageView implements Draggable {

    private final SwipeDragHelper dragHelper = new SwipeDragHelper(this);

    public DragAbleLargeImageView(Context context) {
        this(context, null);
    }

    public DragAbleLargeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragAbleLargeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragHelper.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setOnViewDragListener(SwipeDragHelper.DragListener listener) {
        // Replaces any earlier listener by writing the helper's field directly.
        dragHelper.listener = listener;
    }

    @Override
    public final boolean canDrag() {
        return getScale() <= 1.0f && getScrollY() == 0;
    }

}
