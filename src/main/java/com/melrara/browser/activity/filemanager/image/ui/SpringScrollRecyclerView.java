/*
 * RecyclerView with a pull-down header that stretches and springs back. The first layout pass
 * hides the header by giving it a top margin of minus its height. While the header is the first
 * child, downward drags move it down by a third of the drag, and lifting or cancelling animates it
 * back to the hidden offset. setHeaderView must be called before the first layout. setHeaderTop
 * clears springEnabled, so onLayout hides the header only once.
 */
package com.melrara.browser.activity.filemanager.image.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * 实现回弹效果的RecyclerView
 */

public class SpringScrollRecyclerView extends RecyclerView {

    private int headerHeight;//头部的高度
    private View headerView;//头部的View
    private boolean springEnabled = true;
    private float lastX;
    private float lastY;
    private float accumulatedDx;
    private float accumulatedDy;
    private ValueAnimator springAnimator;

    public SpringScrollRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SpringScrollRecyclerView(Context context) {
        this(context, null);
    }

    public SpringScrollRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    //设置头部View
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        //让头部View第一次绘制的时候先移动不见，将偏移量设置为负的头部高度
        super.onLayout(changed, l, t, r, b);
        if (springEnabled) {
            // The height is read once and kept, so later changes to the header's measured height
            // are not picked up.
            if (headerHeight == 0) {
                //计算头部高度
                headerHeight = headerView.getMeasuredHeight();
            }
            setHeaderTop(-headerHeight);
        }
    }

    //设置头部的偏移量
    final void setHeaderTop(int top) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) headerView.getLayoutParams();
        if (params != null) {
            headerView.setTop(top);
            params.setMargins(params.leftMargin, top, params.rightMargin, params.bottomMargin);
            headerView.setLayoutParams(params);
            // Any successful move clears the flag, so later layout passes no longer reset the
            // header, and an ongoing stretch or animation keeps its offset.
            springEnabled = false;
        }
    }

    //方法用于处理触摸事件，实现当RecyclerView被滑动到顶部并且继续下拉时，下拉的部分会像弹簧一样被拉伸，然后在释放时恢复到初始位置

    /**
     * @param e: 描述触摸事件的 MotionEvent 对象，包含了触摸的动作类型（如按下、移动、抬起等）和触摸点的坐标等信息。
     * @return 通过调用 super.onTouchEvent(e) 返回父类（RecyclerView）对于触摸事件的处理结果，这通常用于保证触摸事件的正常处理。
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The stretch applies only while the header is the first attached child, that is, while
        // the list shows its top. Otherwise events go straight to RecyclerView.
        if (headerView == getChildAt(0)) {
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = e.getX();
                    lastY = e.getY();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    float x = e.getX();
                    float y = e.getY();
                    float dx = x - lastX;
                    float dy = y - lastY;
                    accumulatedDx += dx;
                    accumulatedDy += dy;
                    //头部被拉出时，以动画弹回到负的头部高度
                    if (headerView.getTop() > -headerHeight) {
                        // Each animated value goes through setHeaderTop, so the header's top and
                        // margin move together. The strong deceleration makes most of the return
                        // happen early in the 200 ms.
                        springAnimator = ValueAnimator.ofInt(headerView.getTop(),
                                -headerHeight);
                        springAnimator.setDuration(200);
                        springAnimator.setInterpolator(new DecelerateInterpolator(10));
                        springAnimator.addUpdateListener(animation -> setHeaderTop((Integer) animation.getAnimatedValue()));
                        springAnimator.start();
                    }
                    //重置所有的值
                    accumulatedDx = 0;
                    accumulatedDy = 0;
                    lastX = 0;
                    lastY = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    x = e.getX();
                    y = e.getY();
                    dx = x - lastX;
                    dy = y - lastY;
                    // A zero lastX or lastY marks a move with no recorded start, such as after the
                    // UP reset or a touch at the left or top edge. In that case any running spring
                    // is stopped and the header snaps back to hidden.
                    if (lastX > 0 && lastY > 0) {
                        //总共移动的值
                        accumulatedDx += dx;
                        accumulatedDy += dy;
                        //纵向下拉大于横向移动时拉伸头部
                        if (Math.abs(accumulatedDy) > Math.abs(accumulatedDx) && accumulatedDy > 0 && Math.abs(headerView.getTop()) < 2 * headerHeight) {
                            // The cast binds before the division, so the drag is truncated and
                            // then integer-divided. With headerHeight 120 and accumulatedDy 91.7
                            // this gives -120 + 30 = -90. Stretching stops once the top reaches 2
                            // × headerHeight.
                            setHeaderTop(-headerHeight + (int) accumulatedDy / 3);
                        }
                    } else {
                        if (springAnimator != null) {
                            springAnimator.cancel();
                        }
                        setHeaderTop(-headerHeight);
                    }
                    //记录下触控的地址
                    lastX = x;
                    lastY = y;
                    break;
            }
        }
        return super.onTouchEvent(e);
    }
}
