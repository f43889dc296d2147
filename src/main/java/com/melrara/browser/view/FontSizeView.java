package com.melrara.browser.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A seven-step font size slider: a line with a tick per step and a round thumb on the chosen one.
 * Touching or dragging moves the thumb to the nearest step and reports it.
 */
public class FontSizeView extends View {

    public interface OnChangeCallbackListener {
        void onChangeListener(int position);
    }

    private static final int STEPS = 7;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int position;
    private OnChangeCallbackListener listener;

    public FontSizeView(Context context) {
        this(context, null);
    }

    public FontSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setColor(0xffb2b2b2);
        linePaint.setStrokeWidth(density);
        thumbPaint.setColor(0xff0285f0);
    }

    public void setChangeCallbackListener(OnChangeCallbackListener listener) {
        this.listener = listener;
    }

    public void setDefaultPosition(int position) {
        setPosition(position);
    }

    public int getPosition() {
        return position;
    }

    private void setPosition(int newPosition) {
        position = Math.max(0, Math.min(STEPS - 1, newPosition));
        invalidate();
        if (listener != null) {
            listener.onChangeListener(position);
        }
    }

    private float stepX(int step) {
        float pad = getHeight() / 2f;
        return pad + (getWidth() - 2 * pad) * step / (STEPS - 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float pad = getHeight() / 2f;
            float width = getWidth() - 2 * pad;
            int step = width <= 0 ? position : Math.round((event.getX() - pad) / width * (STEPS - 1));
            step = Math.max(0, Math.min(STEPS - 1, step));
            if (step != position) {
                setPosition(step);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        canvas.drawLine(stepX(0), cy, stepX(STEPS - 1), cy, linePaint);
        for (int i = 0; i < STEPS; i++) {
            canvas.drawLine(stepX(i), cy - cy / 3, stepX(i), cy + cy / 3, linePaint);
        }
        canvas.drawCircle(stepX(position), cy, cy * 0.6f, thumbPaint);
    }
}
