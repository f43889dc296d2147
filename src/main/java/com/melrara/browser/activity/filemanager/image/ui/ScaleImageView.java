/*
 * Image view whose touch input is driven wholly by a GestureDetector. Every event goes to the
 * detector and is reported as handled, and the click and long-click listeners are stored so the
 * gesture callbacks can fire them. A disabled view ignores all gestures. The scale value is only
 * stored and returned here, for subclasses and callers to read.
 */
package com.melrara.browser.activity.filemanager.image.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class ScaleImageView extends AppCompatImageView {

    private float scale;
    private OnDoubleClickListener doubleClickListener;
    private final GestureDetector gestureDetector;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;

    public interface OnDoubleClickListener {

    }

    public ScaleImageView(Context context) {
        this(context, null);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleImageView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);

        setFocusable(true);
        setWillNotDraw(false);
        // gestureListener is a field initializer, so it is already assigned when this line runs,
        // even though it is declared further down.
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event means View's own click and long-click handling in
        // super.onTouchEvent never runs, which is why the listeners are fired from the gesture
        // callbacks instead.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * 手势监听
     */
    private android.view.GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public final boolean onDown(MotionEvent v) {
            if (!isEnabled()) {
                return false;
            }

            return true;
        }

        @Override
        public final boolean onDoubleTap(MotionEvent v) {
            if (!isEnabled()) {
                return false;
            }

            return true;
        }

        @Override
        public final void onLongPress(MotionEvent v) {
            if (!isEnabled()) {
                return;
            }

            // Runs only if the view is long-clickable, which super.setOnLongClickListener turns on
            // when a listener is set.
            if (longClickListener != null && isLongClickable()) {
                longClickListener.onLongClick(ScaleImageView.this);
            }

        }

        @Override
        public final void onShowPress(MotionEvent e) {
        }

        // Because this listener also handles double taps, the detector holds this callback back
        // until the double-tap timeout passes. A click therefore fires only for a tap that is not
        // followed by a second one.
        @Override
        public final boolean onSingleTapConfirmed(MotionEvent event) {
            if (!isEnabled()) {
                return false;
            }

            if (clickListener != null && isClickable()) {
                clickListener.onClick(ScaleImageView.this);
            }

            return true;
        }

        @Override
        public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!isEnabled()) {
                return false;
            }

            return true;
        }

        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                                     float velocityY) {

            if (!isEnabled()) {
                return false;
            }

            return true;
        }

    };

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // Calling super also marks the view clickable, which the isClickable check in
        // onSingleTapConfirmed relies on.
        super.setOnClickListener(l);

        this.clickListener = l;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        super.setOnLongClickListener(l);

        this.longClickListener = l;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public OnDoubleClickListener getOnDoubleClickListener() {
        return doubleClickListener;
    }

    public void setOnDoubleClickListener(OnDoubleClickListener doubleClickListener) {
        this.doubleClickListener = doubleClickListener;
    }
}
