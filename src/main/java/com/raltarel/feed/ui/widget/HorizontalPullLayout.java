/*
 * Wraps a single horizontally scrolling child, usually a RecyclerView, and once that child cannot
 * scroll any further toward its end, a leftward drag pulls a PullAnimView strip out from the right
 * edge, with a small tip label beside it. Touch drags pass through onInterceptTouchEvent into
 * onTouchEvent, which sizes the strip and shifts the content through its translationX. Nested
 * scrolls and flings from the child instead move this layout's own scrollX, which scrollTo keeps
 * between -minPullWidth and 0 and animateScrollBack returns to 0. On release, if the tip already
 * shows the release text, refreshing is set and the shared releaseAnimator retracts the strip,
 * calling the refresh listener as it starts. The strip, tip views and animator are built only in
 * the runnable posted from init, and reset rebuilds them.
 */
package com.raltarel.feed.ui.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltarel.core.android.BLDensity;
import com.raltarel.feed.R;

public class HorizontalPullLayout extends FrameLayout {

    private Context context;

    private long refreshDuration = 400; //松开刷新动画单次时间

    private long scrollDuration = 600; //滑动松开后的滑动时间

    private long bezierBackDuration = 400; //贝塞尔左边回弹时间

    private float marginDp = 12;  //tips距离右边距

    private float pullLimitDp = 100; //最大下拉距离

    private float triggerDistance = 40; //触发距离

    private float tipTextSizeDp = 12;  //文字大小

    private float pullWidthDp = 30; //下拉动画宽度

    private float maxAnimTopDp = 20; //动画顶部偏移上限

    private float bgRadiusDp = 6.7f;   //右边角弧度

    private float topMarginDp = 0;   //上边距

    private float minPullWidthDp = 20;   //刷新后的pull宽度

    private int grayTextColor = Color.parseColor("#FF707070"); //当前的字体颜色

    private int defaultBgColor = Color.parseColor("#FFEAEEF1"); //背景颜色

    private int bottomMargin = BLDensity.dp2px(0);      //底部margin

    /**
     * Field initialisers run in order, so marginDp is already 12 here and the limit is 27dp;
     * onPullDrag stops sliding the tip container once half the strip width passes it.
     */
    private int translateLimit = BLDensity.dp2px(marginDp + 15);    //tips容器移动距离上限

    /**
     * Compared with half the strip width in onPullDrag, so the release text appears once the strip
     * is wider than 80dp.
     */
    private float tipThreshold = BLDensity.dp2px(triggerDistance);   //松开出发边界限定

    private int tipColor = grayTextColor;    //tip颜色

    private float tipTextSize = BLDensity.dp2px(tipTextSizeDp);    //tip文案大小

    private String pullTip = getResources().getString(R.string.araapp_feed_hotsoonvideo_pull_tip);     //下拉显示文案

    private String releaseTip = getResources().getString(R.string.araapp_feed_hotsoonvideo_pull_release_tip);  //松开文案

    private float minPullWidth = BLDensity.dp2px(minPullWidthDp);    //下拉动画基础宽度

    /**
     * x坐标
     ********/
    private float downX = 0;
    private float lastX = 0;

    private float pullLimit = BLDensity.dp2px(pullLimitDp);    //下拉位移最大值

    /**
     * Negative, so 12dp of the 26dp-wide tip container starts beyond the right edge; the negative
     * translation from onPullDrag brings it into view.
     */
    private int rightMargin = -BLDensity.dp2px(marginDp);  //tips容器右边距

    private int topMargin = BLDensity.dp2px(topMarginDp);     //上边距

    private float pullWidth = BLDensity.dp2px(pullWidthDp);      //下拉动画宽度

    private float maxAnimTop = BLDensity.dp2px(maxAnimTopDp);     //最高动画cp

    private int bgColor = defaultBgColor;      //背景颜色

    private float bgRadius = BLDensity.dp2px(bgRadiusDp);     //背景弧度

    private float dragOffset = 0;     //拖拽偏移量 用于回缩动画中animTop的上限

    private boolean refreshing = false; //维护刷新状态

    private OnRefreshListener refreshListener; //刷新监听

    private boolean scrolling = false;  //scroll状态维护

    private View contentView = null;    //下拉内容View
    private PullAnimView pullView = null;     //pullViews
    private LinearLayout tipContainer = null;   //tips容器
    private TextView tipView = null;       //tips



    /**
     * Built without start values in startReleaseAnimation and reused for every release; ACTION_UP
     * sets its start value to the current content offset and starts it.
     */
    private ValueAnimator releaseAnimator = null;
    /**
     * Created lazily by animateScrollBack and reused; each run drives scrollTo from the current
     * scrollX back to 0.
     */
    private ValueAnimator scrollAnimator = null;
    /**
     * Set once the strip has been left at minPullWidth, either when a scroll settles at the end or
     * when a release happens in the release state; while set, onTouchEvent grows the strip from
     * that base instead of from 0.
     */
    private boolean refreshPending = false;
    /**
     * Marks that a drag or nested pre-scroll moved this layout's scrollX, so onStopNestedScroll
     * animates it back; cleared when the scroll-back ends or when the list settles at its end.
     */
    private boolean overscrolled = false;

    /**
     * With factor 10 the curve is 1-(1-t)^20, already about 0.999 at t = 0.3, so scaled widths
     * match the raw distance except close to zero.
     */
    DecelerateInterpolator interpolator = new DecelerateInterpolator(10.f);




    /**
     * Called from the release animation's start, only when the release crossed the threshold.
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnScrollListener {
        void onScroll(boolean result);
    }

    public HorizontalPullLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HorizontalPullLayout(Context context) {
        super(context);
        init(context, null);
    }

    public HorizontalPullLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }






    private void setScrollState(boolean flag){
        if (scrolling == flag){
            return;
        }else {
            scrolling = flag;
        }

    }


    /**
     * Returns scrollX to 0 only when the content is at its end; if it can still scroll right,
     * nothing is cancelled or started. A negative velocity with bottomToRight true cancels any
     * running scroll-back and starts none. Duration is the smaller of durationAdjust and
     * scrollDuration, so it is at most 600ms.
     */
    private void animateScrollBack(float velocityX, int durationAdjust, boolean bottomToRight) {
        if (canScrollRight()) return;

        int left = getScrollX();

        if (scrollAnimator == null) {
            scrollAnimator = new ValueAnimator();
            scrollAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    overscrolled = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (animation.getAnimatedValue() instanceof Integer) {
                        scrollTo((Integer) animation.getAnimatedValue(), 0);
                    }

                }
            });

        } else {
            // Cancelling first lets the new run start from the current scrollX rather than
            // continue the old values.
            scrollAnimator.cancel();
        }

        scrollAnimator.setDuration(Math.min(durationAdjust, (int)scrollDuration));

        if (velocityX >= 0) {
            scrollAnimator.setIntValues(left, 0);
            scrollAnimator.start();

        } else {
            if (!bottomToRight) {
                scrollAnimator.setIntValues(left, 0);
                scrollAnimator.start();
            }
        }
    }

    /**
     * Derives a scroll-back time from the distance to cover. For a positive velocity the distance
     * is minPullWidth minus scrollX; otherwise the minPullWidth terms cancel and it is just
     * scrollX. E.g. with minPullWidth 60px, scrollX -60 and velocity 2000px/s: 120 / 2000 * 1000 =
     * 60, times 3 gives 180ms.
     */
    private int computeScrollDuration(float xvel) {
        int dx = 0;
        if (xvel > 0) {
            dx = (int)minPullWidth - getScrollX();
        } else {
            dx = (int)minPullWidth - (int)minPullWidth + getScrollX();
        }

        final int absDx = Math.abs(dx);
        final float absXVel = Math.abs(xvel);


        if (absXVel > 0) {
            return 3 * Math.round(absDx / absXVel * 1000);
        }

        // With no velocity the time is 150ms scaled by one plus the distance as a fraction of the
        // width: 60px on a 1080px view gives about 158ms.
        float sx = absDx / (float)getWidth() + 1;
        return (int) (sx * 150);
    }



    /**
     * Shows the tip container from a strip width of 22dp, then compares half the width with
     * tipThreshold. Up to 80dp the pull text shows and the container slides left by half the width
     * until that half passes translateLimit; beyond 80dp the release text shows. E.g. a 60dp strip
     * gives half 30dp: pull text, and the container no longer follows.
     */
    private void onPullDrag(float pullWidth,boolean animFlag) {
        if (pullWidth / 2 >= BLDensity.dp2px(11)) {
            tipContainer.setVisibility(View.VISIBLE);
        }else {
            tipContainer.setVisibility(View.INVISIBLE);
        }
        pullWidth /= 2;

        String tip = pullTip;
        if (pullWidth <= tipThreshold) {
            tip = pullTip;
            if (tipContainer != null && pullWidth <= translateLimit) {
                tipContainer.setTranslationX(-pullWidth);
            }
        } else {
            tip = releaseTip;
        }
        setTipText(tip);
    }


    /**
     * The content lookup and view building are posted, so they run after construction, once
     * children have been added.
     */
    private void init(Context context, AttributeSet attrs){
        this.context = context;

        // 在View绘制完成之后
        post(new Runnable() {
            @Override
            public void run() {
                contentView = getChildAt(0);
                // 当是RecyclerView的时候，添加滑动监听事件处理。
                if (contentView instanceof RecyclerView) {
                    ((RecyclerView) contentView).addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);

                            // When the list comes to rest at its end, the strip is left at
                            // minPullWidth, the content is shifted to match, the tip is updated
                            // and any layout scroll is animated back.
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                if (!canScrollRight()) {
                                    refreshPending = true;

                                    // 当滑动停止的时候
                                    if (contentView != null) contentView.setTranslationX(-minPullWidth);
                                    if (pullView != null) {
                                        ViewGroup.LayoutParams layoutParams = pullView.getLayoutParams();
                                        if (layoutParams != null) layoutParams.width = (int)minPullWidth;
                                        pullView.requestLayout();
                                    }
                                    onPullDrag(minPullWidth, false);
                                    animateScrollBack(0, (int)scrollDuration, false);
                                    overscrolled = false;
                                }
                            }
                        }
                    });
                }

                // The strip is added before the tip container, so in the FrameLayout the tip draws
                // on top, and both come after the content, which therefore stays child 0.
                initPullView();
                initTipView();
                startReleaseAnimation();
            }
        });
    }


    /**
     * Goes straight to FrameLayout's addView, so the internal strip and tip views skip the
     * single-child check in addView.
     */
    private void addChildView(View child) {
        super.addView(child);
    }


    /**
     * Returns false only when the text is unchanged; it returns true when the text changed or when
     * tipView is null.
     */
    private boolean setTipText(String tip) {
        if (tipView != null) {
            if (TextUtils.equals(tip, tipView.getText().toString())){
                return false;
            } else {
                tipView.setText(tip);
            }
        }
        return true;
    }


    private void initPullView() {

        // Width starts at 0, so the strip is not visible until a drag or the animator sets a
        // width; right gravity pins it to the right edge.
        ViewGroup.LayoutParams pullLayoutParams = new FrameLayout.LayoutParams(0, FrameLayout.LayoutParams.MATCH_PARENT);
        ((FrameLayout.LayoutParams) pullLayoutParams).topMargin = topMargin;
        ((FrameLayout.LayoutParams) pullLayoutParams).bottomMargin = topMargin + bottomMargin;
        ((FrameLayout.LayoutParams) pullLayoutParams).gravity = Gravity.RIGHT;
        pullView = new PullAnimView(context);
        pullView.setLayoutParams(pullLayoutParams);
        pullView.setBgColor(bgColor);
        pullView.setBgRadius(bgRadius);
        pullView.setBezierBackDur(bezierBackDuration);
        pullView.setPullWidth((int)pullWidth);
        addChildView(pullView);
    }



    private void initTipView() {

        ViewGroup.LayoutParams tipContainerLP = new LayoutParams(BLDensity.dp2px(26), ViewGroup.LayoutParams.WRAP_CONTENT);
        ((LayoutParams) tipContainerLP).gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        ((LayoutParams) tipContainerLP).setMargins(0, 0, rightMargin, bottomMargin);
        tipContainer = new LinearLayout(context);
        tipContainer.setLayoutParams(tipContainerLP);
        tipView = new TextView(context);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tipTextSize);
        tipView.setTextColor(tipColor);
        LinearLayout.LayoutParams tipViewLP = new LinearLayout.LayoutParams(BLDensity.dp2px(12), ViewGroup.LayoutParams.WRAP_CONTENT);
        tipViewLP.setMargins(BLDensity.dp2px(6), BLDensity.dp2px(0), BLDensity.dp2px(0), BLDensity.dp2px(0));
        tipContainer.addView(tipView, tipViewLP);

        // Stays hidden until onPullDrag sees a strip at least 22dp wide.
        tipContainer.setVisibility(INVISIBLE);
        addChildView(tipContainer);
    }


    /**
     * Direction 1 is toward the end; while the content can still move that way, every pull path is
     * blocked.
     */
    private boolean canScrollRight() {
        return contentView != null && contentView.canScrollHorizontally(1);
    }



    /**
     * Configures releaseAnimator without starting it. With no content the animator stays null, and
     * ACTION_UP returns before using it in that case.
     */
    private void startReleaseAnimation(){
        if (contentView == null) return;
        releaseAnimator = ValueAnimator.ofFloat(pullLimit, 0);

        releaseAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The refresh callback fires when the retract begins, not when it ends.
                if (refreshing && refreshListener != null) {
                    refreshListener.onRefresh();
                }

                // dragOffset caps animTop during the retract, so the bulge top never exceeds where
                // the drag left it.
                dragOffset = pullView.getAnimViewTop();

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Resetting the text makes isReleaseState false for the next gesture, and clearing
                // refreshing lets touches through again.
                tipView.setText(pullTip);
                refreshing = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        releaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float pullWidth = (float) animation.getAnimatedValue();
                // x轴修改
                float x, animTop;
                x = interpolator.getInterpolation(pullWidth / getHeight()) * pullWidth;

                // Below pullWidth (30dp) the width is scaled down by the interpolator and floored
                // at minPullWidth, so the final frame (value 0) leaves both the strip and the
                // content offset at minPullWidth, not 0.
                if(pullWidth <= HorizontalPullLayout.this.pullWidth){
                    pullWidth *= interpolator.getInterpolation(pullWidth/HorizontalPullLayout.this.pullWidth);
                    pullWidth = pullWidth>minPullWidth ? pullWidth:minPullWidth;

                    if(pullView !=null){
                        ViewGroup.LayoutParams layoutParams = pullView.getLayoutParams();
                        if(layoutParams != null){
                            layoutParams.width = (int)pullWidth;
                        }
                        pullView.requestLayout();
                    }
                }else {
                    // Above 30dp the width follows the animated value directly, and only the bulge
                    // top shrinks, capped at dragOffset.
                    animTop = x;
                    animTop = animTop<dragOffset?animTop:dragOffset;
                    if(pullView != null){
                        pullView.setAnimViewTop(animTop);
                        ViewGroup.LayoutParams layoutParams = pullView.getLayoutParams();
                        if(layoutParams != null){
                            layoutParams.width = (int)pullWidth;
                        }
                    }
                }

                onPullDrag(pullWidth,false);
                if(contentView !=null){
                    contentView.setTranslationX(-pullWidth);
                }
            }
        });
        releaseAnimator.setDuration(refreshDuration);
    }


    private boolean isReleaseState() {
        return TextUtils.equals(releaseTip, tipView.getText().toString());
    }


    @Override
    public int getNestedScrollAxes() {
        // 只监听水平方向的滑动
        return 1;
    }

    @Override
    public void addView(View child) {
        // Only this one-argument overload is guarded; the cast makes a non-RecyclerView child
        // throw ClassCastException.
        if(getChildCount() > 0){
            throw new RuntimeException("only can attach one child");
        }else{
            contentView = (RecyclerView) child;
            super.addView(child);
        }
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing, every event is intercepted, so the content receives none.
        if (refreshing) return true;

        int action = ev.getAction();
        switch (action){
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                lastX = ev.getX();
                setScrollState(false);
                break;
            case MotionEvent.ACTION_MOVE:
                float xtemp = ev.getX();
                // Positive when the finger has moved left from where it went down.
                float scrollX = downX - xtemp;
                /** 拦截控制 **/
                if (scrollX > BLDensity.dp2px(3.5f) && !canScrollRight() && getScrollX()>=0){
                    getParent().requestDisallowInterceptTouchEvent(true);
                    setScrollState(true);
                    return true;
                }
                // 移动和状态处理
                if (scrollX < 0) {
                    if (Math.abs(scrollX) >= minPullWidth) {
                        scrollX = -minPullWidth;
                    }
                    // A running scroll-back is cancelled so it does not fight the drag.
                    if (scrollAnimator != null && scrollAnimator.isRunning()) scrollAnimator.cancel();
                    boolean leftDragAllowed = scrollX < 0 && getScrollX() > -(int)minPullWidth && !canScrollRight() && pullView != null && pullView.getWidth() != 0;
                    boolean rightDragAllowed = scrollX > 0 && getScrollX() < 0 && !canScrollRight();
                    if (leftDragAllowed || rightDragAllowed)/* 拉出 or 收回 */ {
                        overscrolled = true;
                        scrollBy((int)scrollX, 0);
                    }
                }
        }

        return super.onInterceptTouchEvent(ev);
    }




    /**
     * For a RecyclerView fling with positive velocity, consumed becomes whether the first attached
     * child's adapter position is above 3. If it is not consumed, the scroll-back runs with
     * velocity 0 and always returns to 0; otherwise the real velocity is passed. Returning true
     * reports the fling as handled here.
     */
    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        if ((target instanceof RecyclerView) && velocityX > 0) {
            final RecyclerView rv = (RecyclerView) target;
            consumed = rv.getChildAdapterPosition(rv.getChildAt(0)) > 3;
        }

        if (!consumed) {
            animateScrollBack(0, computeScrollDuration(0), consumed);
        } else {
            animateScrollBack(velocityX, computeScrollDuration(velocityX), consumed);
        }
        return true;
    }


    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        boolean animatorRunning = scrollAnimator != null ? scrollAnimator.isRunning() : false;
        // Parses as (velocityX < 0 && scrollX >= -minPullWidth && at the end) || animatorRunning;
        // a true result keeps the fling from reaching the child.
        return velocityX < 0 && getScrollX() >= -(int)minPullWidth && !canScrollRight() || animatorRunning;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Consumes dx itself when pulling out (dx < 0, scrollX above the clamp, strip already laid
        // out) or pulling back (dx > 0 with scrollX below 0), both only at the content's end.
        boolean leftDragAllowed = dx < 0 && getScrollX() > -(int)minPullWidth && !canScrollRight() && pullView != null && pullView.getWidth() != 0;
        boolean rightDragAllowed = dx > 0 && getScrollX() < 0 && !canScrollRight();

        if (leftDragAllowed || rightDragAllowed) /* 拉出 或 收回 */ {
            overscrolled = true;
            scrollBy(dx, 0);
            consumed[0] = dx;
        }
    }


    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Accepts any nested scroll with a nonzero axis.
        return nestedScrollAxes != 0;
    }

    @Override
    public void onStopNestedScroll(View child) {
        super.onStopNestedScroll(child);
        // 当存在过度滑动的时候，需要滑动恢复
        if (overscrolled) /* 拉出或收回 */animateScrollBack(0, (int)scrollDuration, false);
    }



    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing) return super.onTouchEvent(ev);

        int action = ev.getAction();
        switch (action){
            case MotionEvent.ACTION_MOVE:
                // 获取的是该事件发生的时候的坐标位置。
                lastX = ev.getX();
                float xTemp = ev.getX();
                float scrollX = downX - xTemp;

                if (contentView == null) return true;
                // min(pullLimit * 2, scrollX) 的 1/2
                scrollX = Math.max(0, Math.min(pullLimit * 2, scrollX))/2;
                float pullWidth = scrollX, animTop;
                pullWidth *=interpolator.getInterpolation(scrollX/pullLimit);
                // 主要是x轴根据getHeight()做一个位移的增幅
                animTop = interpolator.getInterpolation(scrollX/getHeight())*scrollX;
                animTop -= tipThreshold;
                animTop = animTop>=maxAnimTop?maxAnimTop:animTop;

                // After a settled pull, the strip grows from minPullWidth instead of from 0.
                pullWidth += refreshPending? minPullWidth: 0;

                pullView.getLayoutParams().width = (int)pullWidth;
                pullView.setAnimViewTop(animTop);
                pullView.requestLayout();

                onPullDrag(pullWidth,true);

                // The content offset follows the strip's last laid-out width, adding only half of
                // any width beyond 30dp: a 100dp strip shifts the content by 100 - (100-30)/2 =
                // 65dp.
                contentView.setTranslationX(-(pullView.getWidth() >= (int)this.pullWidth ? pullView.getWidth() - (pullView.getWidth() - (int)this.pullWidth) / 2 : pullView.getWidth()));

                return super.onTouchEvent(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // There is nothing to retract if the content was never shifted left.
                if (contentView == null || contentView.getTranslationX() >= 0) return true;
                float endPoint = Math.abs(contentView.getTranslationX());
                // Release depends on the tip text, that is, whether the last onPullDrag saw a
                // strip wider than 80dp.
                if (isReleaseState()){
                    refreshPending = true;
                    refreshing = true;
                }
                releaseAnimator.setFloatValues(endPoint,0);
                releaseAnimator.start();
                // Only pulls that reached pullWidth call releaseDrag on the strip.
                if (endPoint >= this.pullWidth) {
                    pullView.releaseDrag();
                }

                setScrollState(false);
                return true;
        }

        return super.onTouchEvent(ev);
    }


    /**
     * Rebuilds the strip, tip and animator from scratch and zeroes the content offset and scrollX;
     * the content itself is never removed, so it stays child 0.
     */
    public void reset(){
        removeView(pullView);
        removeView(tipContainer);

        if (contentView !=null){
            contentView.setTranslationX(0);
        }
        if (getScrollX()!=0){
            setScrollX(0);
        }
        initPullView();
        initTipView();
        startReleaseAnimation();
    }



    /**
     * Every scroll passes through here, including scrollBy and the scroll-back animator, and is
     * clamped to -minPullWidth..0: with minPullWidth 60px, -100 becomes -60 and 5 becomes 0. The
     * super call is skipped when the value would not change.
     */
    @Override
    public void scrollTo(int x, int y) {
        if (x>=0){
            x = 0;
        }
        if ((float)x<=-minPullWidth){
            x=-(int)minPullWidth;
        }
        if (x != getScrollX()) super.scrollTo(x, y);
    }




    public void setOnRefreshListener(OnRefreshListener listener){
        this.refreshListener = listener;

    }

}
