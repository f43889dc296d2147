/*
 * Image view that lays a movable, resizable crop frame over a bitmap and hands back the framed
 * part of it. setFloatRect runs from setImageBitmap or onMeasure once the view has a width. It
 * scales the bitmap to fit the view, keeps that scale, stores the drawn image bounds in
 * mDefaultRect and starts the frame mFloatRect centred inside them. onDraw dims everything outside
 * the frame and draws its border, corner marks and a dashed grid of thirds. ACTION_DOWN decides
 * whether a gesture drags the frame or one corner, and each ACTION_MOVE then applies the step
 * since the previous event, held inside mDefaultRect. getCutBitmap maps the frame back through the
 * stored scale to crop the drawable's bitmap.
 */
package com.melrara.browser.view.screenshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.melrara.browser.R;

public class SelectCutImageView extends AppCompatImageView {

    /**
     * Bitmap-to-view scale, and the fractions of the drawn image covered by the initial selection.
     */
    private double mScale;
    private double mScaleX;
    private double mScaleY;
    //默认背景层的颜色
    private final int mDefaultColor = Color.parseColor("#a0000000");
    //浮层的颜色
    private int mFloatColor;
    //浮层的矩形
    private RectF mFloatRect;
    //默认的矩形
    private RectF mDefaultRect;
    //控件的宽和高
    private int mWidth, mHeight;
    //截屏位图的宽和高
    private int mBitmapWidth, mBitmapHeight;

    /**
     * Position of the previous touch event; every move step is measured from here, and it is
     * advanced to the new point after each step.
     */
    private float mTouchX, mTouchY;
    /**
     * Position of the current ACTION_MOVE event.
     */
    private float mMoveX, mMoveY;
    /**
     * Corner grabbed on ACTION_DOWN, one of TOPLEFT to BOTTOMRIGHT, or 0 when none; ACTION_UP
     * resets it to 0.
     */
    private int mTouch;
    //移动类型
    private int mChangeType;
    //四边移动类型
    private static final int TOPLEFT = 1;
    private static final int TOPRIGHT = 2;
    private static final int BOTTOMLEFT = 3;
    private static final int BOTTOMRIGHT = 4;
    /**
     * BOTHSIDE and MOVE are values of mChangeType, while the four corner constants are values of
     * mTouch; a BOTHSIDE gesture changes the frame only when mTouch names a corner.
     */
    private static final int BOTHSIDE = 5;
    private static final int MOVE = 6;
    //选框的最小边长
    private int MIN_DISTANCE = 100;
    //边角的长度
    private int mCornerLength;

    public SelectCutImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectCutImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public SelectCutImageView(Context context) {
        this(context, null);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {

        //浮层默认占控件宽高的比例
        mScaleX = 0.75;
        mScaleY = 0.75;

        // Semi-transparent black that onDraw paints over everything outside the frame.
        mFloatColor = 0x88000000;

        // getDimension returns pixels for the current density, so the minimum side and the corner
        // mark length scale with the screen; the cast truncates any fraction.
        MIN_DISTANCE = (int) context.getResources().getDimension(R.dimen.dp_80);
        mCornerLength = (int) context.getResources().getDimension(R.dimen.dp_30);

    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);

        mBitmapHeight = bm.getHeight();
        mBitmapWidth = bm.getWidth();

        // A bitmap set before the first measure only records its size here; onMeasure builds the
        // rectangles once the view has a width.
        if (mWidth != 0) {
            setFloatRect();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int oldWidth = mWidth;
        int oldHeight = mHeight;

        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            mWidth = MeasureSpec.getSize(widthMeasureSpec);
            mHeight = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
            mWidth = getMeasuredWidth();
            mHeight = getMeasuredHeight();
        }

        // The first measure pass can report width 0, and the rectangles are only built once a real
        // size is known. Once built, they are kept until the size changes, so later layout passes
        // leave the selection alone.
        if (mWidth != 0 && (mFloatRect == null || mWidth != oldWidth || mHeight != oldHeight)) {
            setFloatRect();
        }
    }

    /**
     * 设置默认浮层的大小位置
     */
    private void setFloatRect() {

        // Ratios of view size to bitmap size on each axis, one of which becomes the display scale.
        double mScaleSingleX = (double) mWidth / (double) mBitmapWidth;
        double mScaleSingleY = (double) mHeight / (double) mBitmapHeight;

        // Each branch ends up with the smaller ratio: when only the width overflows, the width
        // ratio is below 1 and the height ratio is at least 1. So the whole bitmap fits in the
        // view. For a 1080 by 1920 view and a 1080 by 2400 bitmap, the ratios are 1.0 and 0.8, and
        // mScale becomes 0.8.
        if (mBitmapWidth <= mWidth && mBitmapHeight <= mHeight) {
            mScale = mScaleSingleX > mScaleSingleY ? mScaleSingleY : mScaleSingleX;
        } else if (mBitmapWidth > mWidth && mBitmapHeight <= mHeight) {
            mScale = mScaleSingleX;
        } else if (mBitmapWidth <= mWidth && mBitmapHeight > mHeight) {
            mScale = mScaleSingleY;
        } else if (mBitmapWidth > mWidth && mBitmapHeight > mHeight) {
            mScale = mScaleSingleX > mScaleSingleY ? mScaleSingleY : mScaleSingleX;
        }
        
        // The initial selection covers mScaleX by mScaleY of the drawn image, centred. An image
        // drawn 1000 px wide in a 1000 px wide view gives a 750 px box starting at 125.
        float offsetX = (mWidth - (float) (mBitmapWidth) * (float) mScale * (float) mScaleX) / 2;
        float offsetY = (mHeight - (float) (mBitmapHeight) * (float) mScale * (float) mScaleY) / 2;

        mFloatRect = new RectF(
                offsetX,
                offsetY,
                offsetX + (float) (mBitmapWidth) * (float) mScale * (float) mScaleX,
                offsetY + (float) (mBitmapHeight) * (float) mScale * (float) mScaleY
        );

        // mDefaultRect is the whole scaled bitmap, centred; in the 0.8 example it is 864 by 1920
        // at left 108, top 0, and the 0.75 frame inside it is 648 by 1440 at left 216, top 240.
        offsetX = (mWidth - (float) (mBitmapWidth) * (float) mScale) / 2;
        offsetY = (mHeight - (float) (mBitmapHeight) * (float) mScale) / 2;
        mDefaultRect = new RectF(
                offsetX,
                offsetY,
                offsetX + (float) (mBitmapWidth) * (float) mScale,
                offsetY + (float) (mBitmapHeight) * (float) mScale
        );
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn over the image until the rectangles exist.
        if (mFloatRect != null) {
            //绘制浮层背景颜色
            canvas.save();
            // Starting from the full canvas, both DIFFERENCE and XOR leave a clip of everything
            // outside the frame. XOR is used only below P, because newer platforms accept only
            // DIFFERENCE and INTERSECT as clip operations.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                canvas.clipRect(mFloatRect, Region.Op.DIFFERENCE);
            } else {
                canvas.clipRect(mFloatRect, Region.Op.XOR);
            }
            canvas.drawColor(mFloatColor);
            canvas.restore();
            //绘制浮层框框和网格
            canvas.save();
            // Clipping to the frame keeps the grid and corner marks inside it; the outer half of
            // each 15 px corner stroke, which is centred on the frame edge, is cut off.
            canvas.clipRect(mFloatRect, Region.Op.INTERSECT);
            //绘制浮层网格和框框
            drawFloatRect(canvas);
            canvas.restore();
        }
    }

    /**
     * 绘制浮层网格和框框
     */
    private void drawFloatRect(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#FF03A9F4"));
        paint.setStrokeWidth(3f);

        // Frame outline as four segments, each given by its two end points.
        canvas.drawLines(new float[]{
                mFloatRect.left, mFloatRect.top, mFloatRect.right, mFloatRect.top,
                mFloatRect.right, mFloatRect.top, mFloatRect.right, mFloatRect.bottom,
                mFloatRect.right, mFloatRect.bottom, mFloatRect.left, mFloatRect.bottom,
                mFloatRect.left, mFloatRect.bottom, mFloatRect.left, mFloatRect.top,
        }, paint);

        //绘制四个边角
        paint.setStrokeWidth(15f);
        // Two strokes from each corner, one along each adjoining edge, each mCornerLength long and
        // pointing into the frame.
        canvas.drawLines(new float[]{

                mFloatRect.left, mFloatRect.top, mFloatRect.left + mCornerLength, mFloatRect.top,
                mFloatRect.left, mFloatRect.top, mFloatRect.left, mFloatRect.top + mCornerLength,

                mFloatRect.right, mFloatRect.top, mFloatRect.right - mCornerLength, mFloatRect.top,
                mFloatRect.right, mFloatRect.top, mFloatRect.right, mFloatRect.top + mCornerLength,

                mFloatRect.left, mFloatRect.bottom, mFloatRect.left + mCornerLength, mFloatRect.bottom,
                mFloatRect.left, mFloatRect.bottom, mFloatRect.left, mFloatRect.bottom - mCornerLength,

                mFloatRect.right, mFloatRect.bottom, mFloatRect.right - mCornerLength, mFloatRect.bottom,
                mFloatRect.right, mFloatRect.bottom, mFloatRect.right, mFloatRect.bottom - mCornerLength,

        }, paint);

        //画虚线
        paint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 1));
        paint.setStrokeWidth(3f);
        float width = mFloatRect.right - mFloatRect.left;
        float height = mFloatRect.bottom - mFloatRect.top;
        // Dashed lines at one and two thirds of the frame's width and height, recomputed from the
        // current frame on every draw.
        canvas.drawLines(new float[]{

                mFloatRect.left + width / 3f, mFloatRect.top, mFloatRect.left + width / 3f, mFloatRect.bottom,
                mFloatRect.left + 2 * (width / 3f), mFloatRect.top, mFloatRect.left + 2 * (width / 3f), mFloatRect.bottom,

                mFloatRect.left, mFloatRect.top + height / 3f, mFloatRect.right, mFloatRect.top + height / 3f,
                mFloatRect.left, mFloatRect.top + 2 * (height / 3f), mFloatRect.right, mFloatRect.top + 2 * (height / 3f),

        }, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = event.getX();
                mTouchY = event.getY();
                judgementChangeType();
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move uses only the distance from the previous event, not from ACTION_DOWN,
                // so the frame follows the finger step by step.
                mMoveX = event.getX();
                mMoveY = event.getY();

                setFloatRectChange();

                mTouchX = mMoveX;
                mTouchY = mMoveY;

                break;
            case MotionEvent.ACTION_UP:
                mChangeType = 0;
                mTouch = 0;
                break;
        }
        // Returning true for ACTION_DOWN is what makes the view receive the following move and up
        // events of the gesture.
        return true;
    }

    /**
     * 判断是否触摸到了边角
     */
    private void judgementChangeType() {

        // The two strips are the frame narrowed by 50 px on each side and the frame shortened by
        // 50 px at top and bottom. Together they cover all of the frame except a 50 by 50 px
        // square at each corner, and a touch in them drags the whole frame.
        RectF floatRect1 = new RectF(
                mFloatRect.left + 50,
                mFloatRect.top,
                mFloatRect.right - 50,
                mFloatRect.bottom
        );

        RectF floatRect2 = new RectF(
                mFloatRect.left,
                mFloatRect.top + 50,
                mFloatRect.right,
                mFloatRect.bottom - 50
        );

        if (floatRect1.contains(mTouchX, mTouchY) || floatRect2.contains(mTouchX, mTouchY)) {
            mChangeType = MOVE;
            return;
        }

        // Every other touch becomes a resize, even one far outside the frame; if no corner box
        // below matches, mTouch keeps 0 from the last ACTION_UP and the moves of that gesture
        // change nothing.
        mChangeType = BOTHSIDE;

        // Corner boxes are 100 by 100 px centred on each corner, reaching 50 px outside the frame;
        // they are tested from top-left on, so where boxes overlap on a small frame the earlier
        // corner wins.
        RectF topLeft = new RectF(
                mFloatRect.left - 50,
                mFloatRect.top - 50,
                mFloatRect.left + 50,
                mFloatRect.top + 50
        );
        RectF topRight = new RectF(

                mFloatRect.right - 50,
                mFloatRect.top - 50,
                mFloatRect.right + 50,
                mFloatRect.top + 50
        );
        RectF bottomLeft = new RectF(
                mFloatRect.left - 50,
                mFloatRect.bottom - 50,
                mFloatRect.left + 50,
                mFloatRect.bottom + 50
        );

        RectF bottomRight = new RectF(
                mFloatRect.right - 50,
                mFloatRect.bottom - 50,
                mFloatRect.right + 50,
                mFloatRect.bottom + 50
        );
        if (topLeft.contains(mTouchX, mTouchY)) {
            mTouch = TOPLEFT;
        } else if (topRight.contains(mTouchX, mTouchY)) {
            mTouch = TOPRIGHT;
        } else if (bottomLeft.contains(mTouchX, mTouchY)) {
            mTouch = BOTTOMLEFT;
        } else if (bottomRight.contains(mTouchX, mTouchY)) {
            mTouch = BOTTOMRIGHT;
        }
    }

    private void setFloatRectChange() {
        if (mChangeType == MOVE) {
            //移动整个选框，宽和高都不会变

            float offsetX = mMoveX - mTouchX;
            float offsetY = mMoveY - mTouchY;

            //x轴方向，超出默认矩形时贴边
            if (mDefaultRect.left <= mFloatRect.left + offsetX && mDefaultRect.right >= mFloatRect.right + offsetX) {
                mFloatRect.left += offsetX;
                mFloatRect.right += offsetX;

            } else if (mDefaultRect.left > mFloatRect.left + offsetX && mDefaultRect.right >= mFloatRect.right + offsetX) {

                // distance is zero or negative here. With frame left 120, bound left 108 and a
                // step of -30, distance is -12, so left becomes 108 and right also moves by -12.
                float distance = mDefaultRect.left - mFloatRect.left;
                mFloatRect.left = mDefaultRect.left;
                mFloatRect.right += distance;

            } else if (mDefaultRect.left <= mFloatRect.left + offsetX && mDefaultRect.right < mFloatRect.right + offsetX) {
                float distance = mDefaultRect.right - mFloatRect.right;
                mFloatRect.right = mDefaultRect.right;
                mFloatRect.left += distance;

            }

            //y轴方向，超出默认矩形时贴边
            if (mDefaultRect.top <= mFloatRect.top + offsetY && mDefaultRect.bottom >= mFloatRect.bottom + offsetY) {
                mFloatRect.bottom += offsetY;
                mFloatRect.top += offsetY;

            } else if (mDefaultRect.top > mFloatRect.top + offsetY && mDefaultRect.bottom >= mFloatRect.bottom + offsetY) {

                float distance = mDefaultRect.top - mFloatRect.top;
                mFloatRect.top = mDefaultRect.top;
                mFloatRect.bottom += distance;

            } else if (mDefaultRect.top <= mFloatRect.top + offsetY && mDefaultRect.bottom < mFloatRect.bottom + offsetY) {
                float distance = mDefaultRect.bottom - mFloatRect.bottom;
                mFloatRect.bottom = mDefaultRect.bottom;
                mFloatRect.top += distance;

            }

        } else if (mChangeType == BOTHSIDE) {
            float offsetX = mMoveX - mTouchX;
            float offsetY = mMoveY - mTouchY;

            // Each grabbed edge moves only if its new position stays inside mDefaultRect and
            // leaves at least MIN_DISTANCE to the opposite edge. A step that breaks either limit
            // is dropped whole rather than clamped, so a fast drag can stop short of the limit.
            // With MIN_DISTANCE 200, right 800, left 590 and a step of +20, left would reach 610,
            // past 600, and stays at 590.
            if (mTouch == TOPLEFT) {
                if (mDefaultRect.left <= mFloatRect.left + offsetX && mFloatRect.right - MIN_DISTANCE >= mFloatRect.left + offsetX) {
                    mFloatRect.left += offsetX;
                }

                if (mDefaultRect.top <= mFloatRect.top + offsetY && mFloatRect.bottom - MIN_DISTANCE >= mFloatRect.top + offsetY) {
                    mFloatRect.top += offsetY;
                }
            } else if (mTouch == TOPRIGHT) {

                if (mDefaultRect.right >= mFloatRect.right + offsetX && mFloatRect.left + MIN_DISTANCE <= mFloatRect.right + offsetX) {
                    mFloatRect.right += offsetX;
                }

                if (mDefaultRect.top <= mFloatRect.top + offsetY && mFloatRect.bottom - MIN_DISTANCE >= mFloatRect.top + offsetY) {
                    mFloatRect.top += offsetY;
                }
            } else if (mTouch == BOTTOMLEFT) {

                if (mDefaultRect.left <= mFloatRect.left + offsetX && mFloatRect.right - MIN_DISTANCE >= mFloatRect.left + offsetX) {
                    mFloatRect.left += offsetX;
                }

                if (mDefaultRect.bottom >= mFloatRect.bottom + offsetY && mFloatRect.top + MIN_DISTANCE <= mFloatRect.bottom + offsetY) {
                    mFloatRect.bottom += offsetY;
                }
            } else if (mTouch == BOTTOMRIGHT) {

                if (mDefaultRect.right >= mFloatRect.right + offsetX && mFloatRect.left + MIN_DISTANCE <= mFloatRect.right + offsetX) {
                    mFloatRect.right += offsetX;
                }

                if (mDefaultRect.bottom >= mFloatRect.bottom + offsetY && mFloatRect.top + MIN_DISTANCE <= mFloatRect.bottom + offsetY) {
                    mFloatRect.bottom += offsetY;
                }
            }
        }
        // Redraws after every move step, whether or not the frame changed.
        invalidate();
    }

    public Bitmap createBitmapFromDrawable(Drawable drawable) {
        if (drawable == null)
            return null;
        // A BitmapDrawable hands back its own bitmap, so no new pixels are allocated in that case.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Any other drawable is rendered once at its intrinsic size into a new ARGB_8888 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public Bitmap getCutBitmap() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        Bitmap bitmap = createBitmapFromDrawable(drawable);

        // The frame is mapped to bitmap pixels by taking its offset from mDefaultRect and dividing
        // by mScale, with each value truncated. In the 0.8 example, left 216 and top 240 give x
        // 135 and y 300, and the 648 by 1440 frame gives an 810 by 1800 cut.
        Bitmap cutBitmap = Bitmap.createBitmap(
                bitmap,
                (int) ((mFloatRect.left - mDefaultRect.left) / (float) mScale),
                (int) ((mFloatRect.top - mDefaultRect.top) / (float) mScale),
                (int) (mFloatRect.width() / (float) mScale),
                (int) (mFloatRect.height() / (float) mScale)
        );
        return cutBitmap;
    }
}
