package com.raltarel.feed.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * The bulge pulled out from the right edge of a horizontal strip: a rounded band whose left edge
 * bends out as the view widens past the pull width; releaseDrag() lets it spring back.
 */
public class PullAnimView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private float mRadius;
    private long mBackDur = 300;
    private int mPullWidth;
    private float mTop;
    private float mBulge;

    public PullAnimView(Context context) {
        super(context);
    }

    public void setBgColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setBgRadius(float r) {
        mRadius = r;
    }

    public void setBezierBackDur(long ms) {
        mBackDur = ms;
    }

    public void setPullWidth(int w) {
        mPullWidth = w;
    }

    public float getAnimViewTop() {
        return mTop;
    }

    public void setAnimViewTop(float top) {
        mTop = top;
        invalidate();
    }

    public void releaseDrag() {
        ValueAnimator a = ValueAnimator.ofFloat(mBulge, 0f);
        a.setDuration(mBackDur);
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator va) {
                mBulge = (Float) va.getAnimatedValue();
                invalidate();
            }
        });
        a.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mBulge = Math.max(0, w - mPullWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        float band = Math.min(w, mPullWidth);
        float left = w - band;
        mPath.reset();
        mPath.moveTo(w, mTop);
        mPath.lineTo(left + mRadius, mTop);
        mPath.quadTo(left - mBulge, h / 2f, left + mRadius, h - mTop);
        mPath.lineTo(w, h - mTop);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }
}
