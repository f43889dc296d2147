/*
 * Loading ring drawn entirely in onDraw: a full background circle plus an arc whose start angle
 * turns once every 1500 ms and whose length grows from 90 to 180 degrees during the first 1500 ms.
 * Each frame calls invalidate while the view and every View ancestor are visible, which keeps the
 * animation running. startTime, where zero means not started, is shared between onDraw and the
 * detach and visibility hooks; those hooks reset it, so the next draw starts over.
 */
package com.melrara.browser.community.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.ProgressBar;

public class WtLoadingProgress extends ProgressBar {

    // 画笔对象
    private Paint paint;
    // 圆环的宽度
    private int roundWidth = 0;

    // 动画开始触发时间
    private long startTime;
    // 扫描时间
    private float sweepPeriod = 1500;
    // 进度背景色
    private int progressBgColor = 0xfff9f9f9;
    // 进度色
    private int progressColor = 0xffff8300;

    public WtLoadingProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public WtLoadingProgress(Context context) {
        this(context, null);
        initPaint();
    }

    public WtLoadingProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    /**
     * 设置动画色
     * @param color
     */
    public void setProgressColor(int color) {
        progressColor = color;
    }

    /**
     * 设置进度背景色
     * @param color
     */
    public void setProgressBgColor(int color) {
        progressBgColor = color;
    }

    /**
     * 设置圆环宽度
     * @param width
     */
    public void setRoundWidth(int width) {
        roundWidth = width;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // 不设置 按比例画圆环的宽度
        int circleWidth = roundWidth ==0 ? 10 * getWidth() / 275 : roundWidth;
        // 固定值处理
        if (circleWidth < 4) {
            // A 275 px wide view gets a 10 px stroke, while an 88 px view computes 3 and is raised
            // to 4.
            circleWidth = 4;
        }
        int center = getWidth() / 2; //获取圆心的x坐标
        // The radius is pulled in by half the stroke so the ring fits inside the width. Only the
        // width is used, so the ring is sized as if the view were square.
        int radius = center - circleWidth / 2; //半径
        // 绘制进度背景圆环
        paint.setColor(progressBgColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(circleWidth);
        canvas.drawCircle(center,center,radius,paint);

        // 绘制进度条圆环
        paint.setColor(progressColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(circleWidth);
        RectF oval = new RectF(center - radius, center - radius, center + radius, center + radius);

        float sweep;
        float startAngle;

        if (startTime == 0) {
            // 开始赋值动画开始触发时间
            startTime = SystemClock.elapsedRealtime();
            // On the first frame a quarter arc is drawn, starting at the top.
            sweep = 90;
            startAngle = -90;
        } else {
            // 动画已进行时间
            long finishPeriod = SystemClock.elapsedRealtime() - startTime;
            // The elapsed time also drives the start angle, which wraps every 1500 ms: at 750 ms
            // it is 0.5 * 360 - 90 = 90 degrees.
            float finishPeriodF = finishPeriod;
            if (finishPeriodF < sweepPeriod) { // 动画时间小于 扫描时间
                // At 750 ms this gives 90 + 90 * 750 / 1500 = 135 degrees; the sweep reaches 180
                // at 1500 ms and stays there.
                sweep = 90 + 90 * finishPeriod / sweepPeriod;
            } else {
                sweep = 180;
            }

            // 计算起始角度
            startAngle = finishPeriodF % sweepPeriod / sweepPeriod * 360 - 90;
        }
        // 画圆环
        canvas.drawArc(oval, startAngle, sweep, false, paint);
        // 如果处于显示状态，继续绘制
        if (isAllVisible()) {
            // Asking for another draw from within onDraw is what moves the animation forward frame
            // by frame.
            invalidate();
        } else { // 不显示 重置动画状态
            // Stops the loop, and the reset makes the animation start from the beginning when the
            // view is shown again.
            startTime = 0;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        startTime = 0;
        super.onDetachedFromWindow();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility != VISIBLE) {
            // The reset happens as soon as the view is hidden, even though onDraw may not run
            // again until it is visible.
            startTime = 0;
        }
    }

    /**
     * Walks up the parent chain while each parent is a View and stops at the first non-View root;
     * any hidden ancestor gives false.
     */
    private boolean isAllVisible() {
        if (getVisibility() != VISIBLE) {
            return false;
        }
        ViewParent viewParent = getParent();
        while (viewParent instanceof View) {
            if (((View) viewParent).getVisibility() != VISIBLE) {
                return false;
            }
            viewParent = viewParent.getParent();
        }
        return true;
    }
}
