/*
 * Draws eleven rounded vertical bars in a fixed-size box and, while animated, makes them pulse
 * like a level meter. init computes each bar's base height, amplitude and rectangle once.
 * startAnim runs a ValueAnimator whose update listener rewrites the tops and bottoms of those same
 * RectF objects and calls invalidate, and onDraw only paints mData. stopAnim cancels the animator,
 * and detaching from the window calls it.
 */
package com.melrara.browser.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.melrara.browser.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*
    说明:播放动画view,如音频播放动画
 */

public class VoicePlayAnimView extends View {

    /**
     * Default bar color, replaced by the voicePlayAnimNormalColor attribute when that is present.
     */
    private int mColor = getResources().getColor(R.color.blue_0285F0);
    private Paint mPaint;
    /**
     * One rectangle per bar, in left-to-right order and matched by index with heights and
     * amplitudeArr. The animator changes these rectangles in place.
     */
    private List<RectF> mData = new ArrayList<>();
    private float mWidth;
    private float mHeight;
    private float mSingleBoxWidth;
    private ValueAnimator mValueAnimator;
    private List<Float> heights;
    private float[] amplitudeArr;
    private final Context mContext;

    public VoicePlayAnimView(Context context) {
        this(context, null);
    }

    public VoicePlayAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoicePlayAnimView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        mContext = context;
        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.VoicePlayAnimViewStyle, defStyleAttr, 0);
        // Read before init so that the paint is created with the final color.
        mColor = a.getColor(R.styleable.VoicePlayAnimViewStyle_voicePlayAnimNormalColor, mColor);
        init();
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs are overridden. The view always takes the dp_210 by dp_70 size loaded
        // in init, whatever the parent's constraints.
        setMeasuredDimension((int)mWidth,(int) mHeight);
    }

    @SuppressLint("WrongConstant")
    private void init(){
        // 11条直线 开始
        float width1 = mContext.getResources().getDimension(R.dimen.dp_3);
        float width2 = mContext.getResources().getDimension(R.dimen.dp_6);
        float width3 = mContext.getResources().getDimension(R.dimen.dp_8);
        float width4 = mContext.getResources().getDimension(R.dimen.dp_12);
        float width5 = mContext.getResources().getDimension(R.dimen.dp_22);
        float width6 = mContext.getResources().getDimension(R.dimen.dp_28);
        float width7 = mContext.getResources().getDimension(R.dimen.dp_50);
        float width8 = mContext.getResources().getDimension(R.dimen.dp_70);
        float width9 = mContext.getResources().getDimension(R.dimen.dp_210);

        mWidth = width9;
        mHeight = width8;

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setColor(mColor);
        // Every bar is as wide as the shortest base height, so the outer bars come out as small
        // rounded dots.
        mSingleBoxWidth = width2;

        // 高度最大值
        heights = Arrays.asList(width2, width3, width4, width5, width6, width7,
                ((float) width6), width5, width4, width3, width2);

        // 振幅
        amplitudeArr = new float[]{0f, width1, -width1, width1, -width1, width1, -width1, width1,-width1,width1, 0f};

        // Amplitudes alternate in sign, so neighbouring bars move in opposite directions. The two
        // outer bars, with amplitude 0, never move.
        for(int i = 0;i < heights.size();i++){
            // 每条直线的Rect
            RectF rectF = new RectF(0,(mHeight - (float) heights.get(i)) / 2,
                    mSingleBoxWidth,mHeight - (mHeight - (float) heights.get(i)) / 2);
            //左偏移
            rectF.offset((this.mWidth - mSingleBoxWidth) * i / (heights.size() - 1),0);
            // Each bar is centered vertically and shifted right by i times (mWidth -
            // mSingleBoxWidth) / 10, so the first bar touches the left edge and the last touches
            // the right edge. For example, with a 210 px width and 6 px bars, bar 5 starts at 102,
            // and a 50 px bar in a 70 px height spans 10 to 60.
            this.mData.add(rectF);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (RectF aData : mData){
            // A radius of half the bar width turns each end into a half circle.
            float rx = mSingleBoxWidth / 2;
            canvas.drawRoundRect(aData,rx,rx,mPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping here keeps the animator from updating and invalidating a view that is no longer
        // shown.
        this.stopAnim();
    }

    public void stopAnim() {
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
            // Clearing the field makes repeated stopAnim calls and a later startAnim harmless.
            mValueAnimator = null;
        }
    }

    public void startAnim() {
        // Cancelling any running animator first ensures only one listener rewrites mData at a
        // time.
        this.stopAnim();

        final List<Integer> currentHeights = new ArrayList<>();

        // Each cycle moves the factor 0, 1, 0, -1, 0, so every bar grows by its amplitude,
        // returns, shrinks by the same amount and returns again.
        mValueAnimator = ValueAnimator.ofFloat(0,1,0,-1,0);

        // 重复模式 ,RESTART 正向循环 ,  REVERSE 反正循环
        mValueAnimator.setRepeatMode(ValueAnimator.RESTART);
        // 重复次数
        mValueAnimator.setRepeatCount(3600);

        // With RESTART and 3600 repeats, the animation runs 3601 cycles of 800 ms, about 48
        // minutes, unless stopAnim is called.
        mValueAnimator.setDuration(800);
        // 匀速
        mValueAnimator.setInterpolator(new LinearInterpolator());
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentHeights.clear();
                float value = (float) animation.getAnimatedValue();
                // Heights are truncated to whole pixels. For instance, a base of 8 with amplitude
                // 3 at value 0.5 gives 9.
                for (int i = 0; i < heights.size(); i++) {
                    //当前高度
                    currentHeights.add((int) ((float)heights.get(i) + amplitudeArr[i] * value));
                }

                for (int i = 0; i < currentHeights.size(); i++) {
                    RectF rectF = mData.get(i);

                    // Only top and bottom change, so each bar stays vertically centered and keeps
                    // its horizontal position.
                    rectF.top = (mHeight - currentHeights.get(i)) / 2;
                    rectF.bottom = mHeight - (mHeight - currentHeights.get(i)) / 2;
                }
                // 重绘
                invalidate();

            }
        });

        mValueAnimator.start();
    }
}
