/*
 * Turns raw touch events on a host view into a swipe-to-dismiss gesture: a downward move makes the
 * view follow the finger and reports drag progress, and on release the view is either dismissed or
 * snapped back. Positions are raw screen coordinates measured from the ACTION_DOWN point. The
 * dragging flag carries the gesture state from the move events to the release.
 */
package com.melrara.browser.activity.filemanager.image.ui.drag;

import android.support.v4.view.ViewCompat;
import android.view.MotionEvent;
import android.view.View;

import com.melrara.api.utils.ResourceUtils;
import com.melrara.browser.R;
import com.melrara.browser.activity.filemanager.image.ui.Draggable;

/**
 * Swipe to dismiss touch event handling.
 */
public final class SwipeDragHelper {
    public DragListener listener;
    private final View view;
    private Draggable host;
    private float startX;
    private float startY;
    boolean dragging = false;

    /**
     * Distance in pixels read from a dimension resource. The drag fraction is measured against it,
     * and a dismissal needs half of it.
     */
    private float dismissThreshold =
            ResourceUtils.getResources().getDimension(R.dimen.dp_80);

    public SwipeDragHelper(Draggable host) {
        this.view = (View) host;
        this.host = host;
    }

    public interface DragListener {
        void onDrag(float dragFraction);

        void onReset();

        void onDismiss();
    }

    /**
     * Returns whether a drag is in progress, so the caller can consume the event.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getRawX();
                startY = ev.getRawY();
                dragging = false;
                break;

            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getRawX();
                final float curY = ev.getRawY();
                final float deltaX = curX - startX;
                final float deltaY = curY - startY;
                // A drag starts only when the finger has moved down more than sideways and the
                // host allows dragging. Once set, dragging stays true until the next ACTION_DOWN,
                // even if the finger later moves back up.
                if (deltaY > 0 && deltaY > Math.abs(deltaX)
                        && host.canDrag()) {
                    dragging = true;
                }

                if (dragging) {
                    if (listener != null) {
                        // With a threshold of 200 px, a 150 px downward drag reports 0.75. The
                        // value can go above 1.
                        listener.onDrag(Math.abs(deltaY) / dismissThreshold);
                    }
                    ViewCompat.setTranslationX(view, deltaX);
                    ViewCompat.setTranslationY(view, deltaY);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Only vertical distance counts here. With a 200 px threshold, a release
                    // beyond 100 px dismisses without resetting the translation; otherwise the
                    // view returns to its origin. Cancel is handled the same as up.
                    if (Math.abs(ev.getRawY() - startY) > dismissThreshold / 2) {
                        if (listener != null) {
                            listener.onDismiss();
                        }
                    } else {
                        ViewCompat.setTranslationX(view, 0f);
                        ViewCompat.setTranslationY(view, 0f);
                        if (listener != null) {
                            listener.onReset();
                        }
                    }
                }
                break;
        }

        return dragging;
    }

}
