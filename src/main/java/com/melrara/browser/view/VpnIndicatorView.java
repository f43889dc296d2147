/*
 * Draws a ring of 100 radial ticks and three outer arcs. Ticks up to a progress fraction use the
 * blue progress paint and the rest use the bgArcColor paint. setValue and setAnimValue animate the
 * fraction mPercent through mAnimator and trigger redraws. startLineAnimator(true) spins the arcs
 * one full turn per second. stopLineAnimator shrinks lineSpacing from 20 to 0 over three seconds,
 * which widens the arcs into a closed ring and fades their color. onSizeChanged sets the centre,
 * rects and tick radii that both draw passes read, and reset cancels all three animators and
 * restores the starting state.
 */
package com.melrara.browser.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.melrara.api.utils.ScreenUtils;
import com.melrara.browser.R;

public class VpnIndicatorView extends View {

    private static final String TAG = VpnIndicatorView.class.getSimpleName();

    private Context mContext;
    // 弧的背景颜色
    private int mBgArcColor;
    private float mBgArcWidth;
    private Paint mBgArcPaint;

    /**
     * Paint colour for ticks at or before the progress position; mBgArcColor is used for the rest.
     */
    private int mBgProArcColor = Color.parseColor("#567cfa");
    private Paint mBgProPaint;
    private int mArcCenterX;
    private Point mCenterPoint;
    private RectF mRectF;
    private RectF mLineRectF;
    private float mValue = 0;
    private float mMaxValue = 100;
    private long mAnimTime = 3000L;

    // 控件默认尺寸
    private int mDefaultSize;
    // 当前值占总值的百分比
    private float mPercent;
    private float mLinePercent;

    //逐渐消失的线动画
    private ValueAnimator stopLineAnimator;
    private ValueAnimator mAnimator;
    private ValueAnimator mLineAnimator;

    /**
     * How far the outer tick ends sit inside the arc rectangle's half-width.
     */
    private float mExternalDottedMargin = ScreenUtils.dp2px(15f);
    private float mExternalDottedLineRadius;
    /**
     * Ticks are placed every 360/100 = 3.6 degrees around the circle.
     */
    private int mDottedLineCount = 100;
    private float mInsideDottedLineRadius;
    private int mLineDistance = 20;
    private float mDottedLineWidth = 40f;
    private int mBgLineColor = Color.WHITE;
    private int mStopAnimLine = Color.parseColor("#30FFFFFF");

    private int lineWidth = ScreenUtils.dp2px(2);

    /**
     * Gap in degrees cut from each end of every outer arc; lineSpacing runs from this value down
     * to 0.
     */
    private final float MAX_LINE_SPACING = 20f;
    private float lineSpacing = MAX_LINE_SPACING;
    private Paint mLinePaint;

    private final int LINE_COUNT = 3;

    public VpnIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.mContext = context;
        mDefaultSize = ScreenUtils.dp2px(150);
        mAnimator = new ValueAnimator();
        mRectF = new RectF();
        mLineRectF = new RectF();
        mCenterPoint = new Point();
        initAttrs(attrs);
        initPaint();
        // With false and no line animator yet, this call changes nothing; mLinePercent stays 0, so
        // the arcs draw in the faint stop colour.
        startLineAnimator(false);
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.VpnIndicatorView);
        mBgArcColor = typedArray.getColor(R.styleable.VpnIndicatorView_bgArcColor, Color.WHITE);
        mBgArcWidth = typedArray.getDimension(R.styleable.VpnIndicatorView_bgArcWidth, 15);
        mDottedLineWidth = typedArray.getDimension(R.styleable.VpnIndicatorView_DottedLineWidth, mDottedLineWidth);
        typedArray.recycle();
    }

    private void initPaint() {
        mBgArcPaint = new Paint();
        mBgArcPaint.setAntiAlias(true);
        mBgArcPaint.setColor(mBgArcColor);
        mBgArcPaint.setStyle(Paint.Style.STROKE);
        mBgArcPaint.setStrokeWidth(mBgArcWidth);
        mBgArcPaint.setStrokeCap(Paint.Cap.ROUND);

        mBgProPaint = new Paint();
        mBgProPaint.setAntiAlias(true);
        mBgProPaint.setColor(mBgProArcColor);
        mBgProPaint.setStyle(Paint.Style.STROKE);
        mBgProPaint.setStrokeWidth(mBgArcWidth);
        mBgProPaint.setStrokeCap(Paint.Cap.ROUND);

        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(ScreenUtils.dp2px(2));
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mLinePaint.setColor(mBgLineColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // EXACTLY keeps the given size, AT_MOST caps the 150dp default at the limit, and
        // UNSPECIFIED uses the default.
        setMeasuredDimension(measureView(widthMeasureSpec, mDefaultSize), measureView(heightMeasureSpec, mDefaultSize));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldWidth, int oldHeight) {
        super.onSizeChanged(w, h, oldWidth, oldHeight);
        mArcCenterX = (int) (w / 2.0f);
        Log.d(TAG, "onSizeChanged: w = " + w + "; h = " + h + "; oldw = " + oldWidth + "; oldh = " + oldHeight);
        // 取控件宽度和高度的最小值
        int mMinWidth = Math.min(w - this.getPaddingLeft() - this.getPaddingRight(),
                h - this.getPaddingTop() - this.getPaddingBottom());
        int radius = mMinWidth / 2;
        mCenterPoint.x = w/2;
        mCenterPoint.y = h/2;
        // The arc rectangle reaches lineWidth past the padded radius on every side. For example, a
        // 300x300 view with no padding gives radius 150 and a rect of centre ± (150 + lineWidth).
        mLineRectF.left = mCenterPoint.x - radius - lineWidth;
        mLineRectF.top = mCenterPoint.y - radius - lineWidth;
        mLineRectF.right = mCenterPoint.x + radius + lineWidth;
        mLineRectF.bottom = mCenterPoint.y + radius + lineWidth;
        mRectF.left = mLineRectF.left;
        mRectF.top = mLineRectF.top;
        mRectF.right = mLineRectF.right;
        mRectF.bottom = mLineRectF.bottom;

        Log.d(TAG, "onSizeChanged: 控件大小 = (" + w + ", " + h + ")" + "圆心坐标 = " + mCenterPoint.toString()
                + ";圆的外接矩形 = " + mRectF.toString());

        // The tick ring is derived from the arc rect. The outer radius is the rect half-width
        // minus the 15dp margin, and the inner radius is mDottedLineWidth (40px unless the
        // attribute is set) less than that.
        mExternalDottedLineRadius = (int) (mRectF.width() / 2.0f) - mExternalDottedMargin;
        mInsideDottedLineRadius = mExternalDottedLineRadius - mDottedLineWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawArc(canvas);
        drawArcLine(canvas);
    }

    private void drawArc(Canvas canvas) {
        canvas.save();

        float angleInterval = (float) (2 * Math.PI / mDottedLineCount);
        // Tick j is coloured when j < (int)(100 * mPercent) - 50. For example, mPercent 0.25 gives
        // -25, so ticks -50..-26 (25 ticks) are coloured; 0 colours none and 1 colours all 100.
        int percent = (int) (mDottedLineCount * mPercent) - (mDottedLineCount / 2);
        for (int j = -mDottedLineCount / 2; j < mDottedLineCount / 2; j++) {
            // Tick angle is measured from the top with sin for x and -cos for y. Index -50 lands
            // at the bottom, and rising indexes move past the left side to the top, so the fill
            // starts at the bottom.
            float startX = mArcCenterX + (float) Math.sin(angleInterval * j) * mInsideDottedLineRadius;
            float startY = mCenterPoint.y - (float) Math.cos(angleInterval * j) * mInsideDottedLineRadius;
            float endX = mArcCenterX + (float) Math.sin(angleInterval * j) * mExternalDottedLineRadius;
            float endY = mCenterPoint.y - (float) Math.cos(angleInterval * j) * mExternalDottedLineRadius;
            if (percent > j) {
                canvas.drawLine(startX, startY, endX, endY, mBgProPaint);
            } else {
                canvas.drawLine(startX, startY, endX, endY, mBgArcPaint);
            }
        }
        canvas.restore();
    }

    private void drawArcLine(Canvas canvas) {
        int currentColor;
        // A fully closed ring (spacing 0) or a stopped rotation uses the faint stop colour.
        // Otherwise the colour blends from white toward it as spacing shrinks; at spacing 10 the
        // fraction is 0.5.
        if (lineSpacing == 0 || mLinePercent == 0) {
            currentColor = mStopAnimLine;
        } else {
            float lineAnimatedValue = 1 - lineSpacing / MAX_LINE_SPACING;
            currentColor = getCurrentColor(lineAnimatedValue, mBgLineColor, mStopAnimLine);
        }
        mLinePaint.setColor(currentColor);
        canvas.save();
        // The 30 degree rotation offsets the whole arc set, so with no spin the first arc starts
        // at 30 + lineSpacing degrees.
        canvas.rotate(30,mCenterPoint.x,mCenterPoint.y);
        // Each arc fills its 120 degree third minus a gap at both ends. At spacing 20 that gives
        // 80 degree arcs with 40 degree gaps, and at 0 they join into a full circle.
        float sweepAngle = 120 - lineSpacing * 2;
        // mLinePercent 0..1 becomes a whole-degree rotation of 0..360 applied to all three arcs.
        int linePercent = (int) ( mLinePercent * 360);
        for (int i = 0; i < LINE_COUNT; i++) {
            float startAngle = 120 * i + lineSpacing + linePercent;
            canvas.drawArc(mLineRectF,startAngle,sweepAngle,false,mLinePaint);
        }
        canvas.restore();
    }

    public float getValue() {
        return mValue;
    }

    /**
     * 设置进度
     */
    public void setValue(float value) {
        // Only values above mMaxValue are clamped; negative values pass through as negative
        // fractions.
        final float v = value > mMaxValue ? mMaxValue : value;
        // A zero duration jumps straight to the new fraction, though it still goes through the
        // animator and its update listener.
        startAnimator(mPercent, v / mMaxValue, 0);
    }

    public void setAnimValue(float value){
        final float v = value > mMaxValue ? mMaxValue : value;
        startAnimator(mPercent, v / mMaxValue, mAnimTime);
    }

    private void startAnimator(float start, float end, long animTime) {
        // While a progress animation runs, new targets are dropped, not queued. A setValue during
        // a 3 s setAnimValue is lost.
        if (mAnimator != null && mAnimator.isRunning()) {
            return;
        }

        mAnimator = ValueAnimator.ofFloat(start, end);
        mAnimator.setDuration(animTime);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPercent = (float) animation.getAnimatedValue();
                // mValue is kept in step with the fraction so getValue reports the scale of
                // 0..mMaxValue.
                mValue = mPercent * mMaxValue;
                invalidate();
            }
        });
        mAnimator.start();
    }

    public synchronized void startLineAnimator(boolean isConnected) {
        if (isConnected) {
            // Connecting always discards any existing spin animator, so the branch below always
            // builds a fresh one starting from 0.
            if (mLineAnimator != null) {
                mLineAnimator.cancel();
                mLineAnimator = null;
            }
            final long duration = 1000;
            if (mLineAnimator == null) {
                mLineAnimator = ValueAnimator.ofFloat(0, 1);
                //初始阶段完成动画的时间
                mLineAnimator.setDuration(duration);
                //重复循环播放
                mLineAnimator.setRepeatCount(ValueAnimator.INFINITE);
                mLineAnimator.setInterpolator(new LinearInterpolator());
                mLineAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        mLinePercent = (float) animation.getAnimatedValue();
                        invalidate();
                    }

                });
                mLineAnimator.start();
            }
        } else {
            // The animator object is kept after cancel; mLinePercent 0 switches drawArcLine to the
            // stop colour on the next redraw.
            if (mLineAnimator != null) {
                mLineAnimator.pause();
                mLineAnimator.cancel();
                mLinePercent = 0;
            }
        }
    }

    public void stopLineAnimator() {
        // Already closed (spacing 0), so there is nothing to animate.
        if (lineSpacing <= 0)
            return;
        // A repeated call restarts the close from full spacing, not from where the last one
        // stopped.
        if (stopLineAnimator != null)
            stopLineAnimator.cancel();
        stopLineAnimator = ValueAnimator.ofFloat(1, 0);
        //初始阶段完成动画的时间
        stopLineAnimator.setDuration(3000);
        // The accelerate curve keeps the gaps wide at first and closes them faster near the end.
        stopLineAnimator.setInterpolator(new AccelerateInterpolator());
        stopLineAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float animatedValue = (float) animation.getAnimatedValue();
                // Only lineSpacing is updated here; the arcs show it on the next redraw, such as
                // one triggered by the spin animator.
                lineSpacing = animatedValue * MAX_LINE_SPACING;
            }

        });

        stopLineAnimator.start();
    }

    public void setLineNoneSpacing() {
        // Closes the arcs at once into a full ring drawn in the stop colour.
        lineSpacing = 0;
    }

    public void reset() {
        if (mAnimator != null) {
            mAnimator.cancel();
            // Nulling mAnimator lets the setValue(0) below pass the running check in
            // startAnimator.
            mAnimator = null;
        }
        if (mLineAnimator != null) {
            mLineAnimator.cancel();
            mLineAnimator = null;
        }

        if (stopLineAnimator != null) {
            stopLineAnimator.cancel();
            stopLineAnimator = null;
        }
        mPercent = 0;
        mLinePercent = 0;
        lineSpacing = MAX_LINE_SPACING;
        // mPercent is already 0, so this runs a zero-length 0→0 animation that sets mValue to 0
        // and redraws.
        setValue(0);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // References are kept here, unlike in reset, so later calls cancel or replace these same
        // objects.
        if (mAnimator != null)
            mAnimator.cancel();
        if (mLineAnimator != null)
            mLineAnimator.cancel();
        if (stopLineAnimator != null)
            stopLineAnimator.cancel();

    }

    /**
     * 测量控件的宽或者高
     *
     * @param defaultSize 默认大小
     */
    private static int measureView(int measureSpec, int defaultSize) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else if (mode == MeasureSpec.AT_MOST) {
            result = Math.min(defaultSize, size);
        } else {
            result = defaultSize;
        }
        return result;
    }

    /**
     * Each ARGB channel is linearly interpolated, so 0 returns startValue and 1 returns endValue.
     * For example, 0.5 from white toward alpha 0x30 gives alpha (int)(255 + 0.5 * (48 - 255)) =
     * 151.
     */
    private int getCurrentColor(float fraction, int startValue, int endValue) {
        int redCurrent, blueCurrent, greenCurrent, alphaCurrent;


        int redStart = Color.red(startValue);
        int blueStart = Color.blue(startValue);
        int greenStart = Color.green(startValue);
        int alphaStart = Color.alpha(startValue);

        int redEnd = Color.red(endValue);

        int blueEnd = Color.blue(endValue);
        int greenEnd = Color.green(endValue);
        int alphaEnd = Color.alpha(endValue);

        redCurrent = (int) (redStart + fraction * (redEnd - redStart));
        blueCurrent = (int) (blueStart + fraction * (blueEnd - blueStart));
        greenCurrent = (int) (greenStart + fraction * (greenEnd - greenStart));
        alphaCurrent = (int) (alphaStart + fraction * (alphaEnd - alphaStart));

        return Color.argb(alphaCurrent, redCurrent, greenCurrent, blueCurrent);
    }
}
