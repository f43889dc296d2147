/*
 * Adds swipe-to-drag to ScaleImageView. Touches go first to a SwipeDragHelper holding this view,
 * and only unconsumed events fall through to ScaleImageView's gesture handling. canDrag lets a
 * drag start when the stored scale is at most 1 and there is no vertical scroll.
 */
package com.melrara.browser.activity.filemanager.image.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.melrara.browser.activity.filemanager.image.ui.drag.SwipeDragHelper;

/**
 * 可被拖拽的 ScaleImageView
 */

public class DragAblePhotoView extends ScaleImageView implements Draggable {

    private float minScale = 1.0f; // 最小缩放尺寸
    private final SwipeDragHelper dragHelper = new SwipeDragHelper(this);

    public DragAblePhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DragAblePhotoView(Context context) {
        this(context, null);
    }

    public DragAblePhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragHelper.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setOnViewDragListener(SwipeDragHelper.DragListener listener) {
        dragHelper.listener = listener;
    }

    @Override
    public final boolean canDrag() {
        Log.e("DragDebug", "canDrag  getScrollY: " + getScrollY() + "  getScale: " + getScale());
        // getScale returns the value last passed to setScale, which starts at 0, so a view whose
        // scale is never set counts as draggable while it is unscrolled.
        return getScale() <= 1.0f && getScrollY() == 0;
    }

}
