/*
 * Draws a single line of text that the user can drag sideways and that can show a moving light
 * band. beginShimmer starts a loop in which each draw posts a task 50 ms later that invalidates
 * the view again. endShimmer cancels the pending task and redraws without the gradient. setText
 * measures the text, so the drag range can be limited to its width.
 */
package com.elbebex.conn.sdk.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.elbebex.conn.sdk.R;

public class WkProgressTextView extends TextView {

    /**
     * Width of the last gradient build; while it is 0, shader and shaderMatrix are null.
     */
    private int viewWidth = 0;
    private boolean animating = false;
    /**
     * 开始动画时间
     */
    private long startTime;
    /**
     * 渐变
     */
    private LinearGradient shader;
    /**
     * 矩阵
     */
    private Matrix shaderMatrix;
    private Runnable invalidateTask = null;

    public WkProgressTextView(Context context) {
        super(context);
    }

    public WkProgressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WkProgressTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient runs from -viewWidth to 0 and has a bright middle, so it begins just left
        // of the view and is rebuilt only when the width changes.
        if (viewWidth != this.getMeasuredWidth()) {
            viewWidth = this.getMeasuredWidth();
            // 动画效果
            shader = new LinearGradient(-viewWidth, 0, 0, 0, new int[]{0x33FFFFFF, 0xFFFFFFFF, 0x33FFFFFF}, new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP);
            shaderMatrix = new Matrix();
        }
        // 设置一个可以点击的属性
        setClickable(true);
    }

    public void beginShimmer() {
        animating = true;
        // If a task is already pending, the loop keeps its startTime, so a second call does not
        // restart the sweep.
        if (invalidateTask == null) {
            startTime = System.nanoTime();
            scheduleInvalidate();
        }
    }

    private void scheduleInvalidate() {
        // The task clears itself after invalidating, so onDraw sees null and posts the next frame,
        // which gives about 20 redraws a second.
        invalidateTask = new Runnable() {
            public void run() {
                invalidate();
                invalidateTask = null;
            }
        };

        this.postDelayed(invalidateTask, 50);
    }

    public void endShimmer() {
        animating = false;
        if (invalidateTask != null) {
            this.removeCallbacks(invalidateTask);
            invalidateTask = null;
        }
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawColor(getResources().getColor(R.color.sqgj_main_color));

        // A null shader puts the paint back to plain text when not animating.
        getPaint().setShader(animating ? shader : null);

        if (animating) {
            // Continue animation
            final int REPEAT_NANOS = 1000000000;
            long tt = System.nanoTime() - startTime;
            // The shift grows from 0 to 2 × width once a second: with width 300 and 1.25 s
            // elapsed, 600 × 0.25 gives 150, so the band crosses the view and goes past its right
            // edge.
            int rep = (int) (viewWidth * 2 * (tt % REPEAT_NANOS) / REPEAT_NANOS);
            shaderMatrix.setTranslate(rep, 0);
            shader.setLocalMatrix(shaderMatrix);
            if (invalidateTask == null)
                scheduleInvalidate();
        }

        // The text baseline sits at one text size below the top padding, and the drag offset moves
        // it sideways.
        canvas.drawText(getText().toString(), offsetX, getTextSize() + getPaddingTop(), getPaint());
    }

    private float lastTouchX = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                float curX = event.getRawX();
                float tempOffset = offsetX;
                offsetX += (curX - lastTouchX);
                lastTouchX = curX;

                // Clamps the offset to [min(0, -(textWidth - width)), 0], so dragging stops at
                // either end of the text.
                float minTextOffset = Math.min(0, -(textWidth - getWidth()));
                float maxTextOffset = 0;

                if (offsetX < minTextOffset) {
                    tempOffset = minTextOffset;
                } else if (offsetX > maxTextOffset) {
                    tempOffset = maxTextOffset;
                } else {
                    tempOffset = offsetX;
                }

                offsetX = tempOffset;

                invalidate();

                break;
        }
        return super.onTouchEvent(event);

    }

    private float offsetX;//文字绘出偏移量
    private float textWidth;//文字长度
    private String lastText;

    /**
     * Only a changed string resets the drag offset and measures the width again, so setting the
     * same text keeps the current scroll.
     */
    public void setText(String text) {
        super.setText(text);
        if (!getText().toString().equals(lastText)) {
            offsetX = 0;
            textWidth = getPaint().measureText(getText().toString());
        }
        lastText = getText().toString();
    }
}
