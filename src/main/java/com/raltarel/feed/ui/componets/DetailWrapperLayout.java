/*
 * Stacks an article web view above a comment list inside one frame and scrolls them as one
 * continuous page. Touches are intercepted once they pass a slop threshold and fed to a
 * GestureDetector. Drags and each frame of a fling all end in layoutOnScroll, which either scrolls
 * the web content, shifts both children through relayout, or scrolls the recycler. relayout
 * positions the children and writes the same offsets into their layout params so later layout
 * passes keep them. registerChildren must run before any scrolling, sizing or page callback, since
 * those read the children and their params.
 */
package com.raltarel.feed.ui.componets;

import android.content.Context;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.raltarel.core.BLLog;
import com.raltarel.core.android.BLDensity;
import com.raltarel.core.android.BLStringUtil;
import com.raltarel.feed.ui.widget.ScrollBar;

import org.json.JSONObject;

public class DetailWrapperLayout extends FrameLayout implements DetailRecyclerView.OnInitialFinishedListener {

    /**
     * 1 means the gesture is not yet claimed; 2 means this layout has claimed it and intercepts
     * the rest of the gesture, until the next ACTION_DOWN resets it.
     */
    public int touchState = 1;
    public PointF downPoint = new PointF();
    public int touchSlop;

    public GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        // GestureDetector's distanceY is positive when the finger moves up, so it is negated:
        // positive values passed to layoutOnScroll mean a downward pull that reveals content
        // above.
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            layoutOnScroll((int) -distanceY);
            scrollBar.show();
            return true;
        }

        // The distance is negated for a negative velocityY, so a fling moves content the same way
        // a drag in that direction does in onScroll.
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            FlingToDistance fling = flingToDistance;
            int distance = (int) fling.getSplineFlingDistance((int) velocityY);
            int duration = flingToDistance.getSplineFlingDuration((int) velocityY);
            if (velocityY < 0) {
                distance = -distance;
            }
            onScrollEnd(distance, duration);
            return true;
        }

    });
    /**
     * Created by every constructor through initFling, so onFling can rely on it being non-null.
     */
    public FlingToDistance flingToDistance;
    public ScrollBar scrollBar;
    public FlingAnimation flingAnimation = new FlingAnimation();

    public AritcleWebView webView;
    public DetailRecyclerView recyclerView;
    public ArticleBottomView bottomView;
    public FrameLayout.LayoutParams webParams;
    public FrameLayout.LayoutParams recyclerParams;
    public FrameLayout.LayoutParams scrollBarParams;

    /**
     * Largest web scrollY reached while reading. Integer.MAX_VALUE is a marker, set whenever the
     * children are shifted or animated past the article, that makes getViewedPercent report 100.
     */
    public int viewedMax;
    /**
     * Web scroll position stored when toggleCommentList jumps to the comments, and restored when
     * it toggles back.
     */
    public int savedScrollY;
    public boolean flinging;
    /**
     * Set only on the pre-KitKat path of onPageFinished; onNewsCommand ignores messages unless it
     * is set.
     */
    public boolean waitingHeightFixed;

    public DetailWrapperLayout(Context context) {
        super(context);
        initFling(context);
    }

    public DetailWrapperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFling(context);
    }

    public DetailWrapperLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFling(context);
    }

    /**
     * Does nothing unless a fling is running. Called when a scroll step hits a content edge, so
     * the fling stops instead of pushing against the edge.
     */
    public final void cancelAtEdge() {
        if (flinging) {
            flingAnimation.cancel();
            clearAnimation();
            scrollBar.fade();
            BLLog.d("Cancel AT EDGE");
        }
    }

    /**
     * Only ratios strictly between 0 and 1 are applied, so NaN, 1 or a failed parse leaves the
     * height alone. Example: ratio 0.6 with a 1000px container gives a 600px web view.
     */
    public final void resizeByRatio(double ratio) {
        BLLog.d("resize: " + getChildrenLocInfos());
        if (ratio > 0 && ratio < 1) {
            webParams.height = (int) (ratio * getHeight());
            relayout(webView.getTop(), false);
        }
    }

    /**
     * One scroll step of distanceY pixels, positive for pulling down. The web view's bottom
     * against its own height tells the state: bottom ≥ height means it sits at top 0 and its
     * content scrolls; 0 < bottom < height means the children are shifted up; bottom ≤ 0 means
     * only comments show.
     */
    public final void layoutOnScroll(int distanceY) {
        if (distanceY == 0) {
            BLLog.d("layoutOnScroll deltaY=0 RETURN");
            return;
        }
        int webBottom = webView.getBottom();
        int webHeight = webParams.height;
        BLLog.d("layoutOnScroll webBottom=" + webBottom + " webHeight=" + webHeight);
        if (distanceY > 0) { // pull down
            int edge = webView.getDistanceToEdge(true);
            BLLog.d("layoutOnScroll PULL_DOWN: edge=" + edge);
            // The web view is shifted up, so the pull either moves the children back down or
            // scrolls the comment list back toward its start.
            if (webBottom < webHeight) {
                if (webBottom < webHeight && webBottom > 0
                        || (recyclerView.isReachTop() && webBottom <= 0)) {
                    // The top is clamped at 0, so the web view never moves below the container
                    // top. true skips relayout's clamp for short comment lists.
                    relayout(Math.min(0, webView.getTop() + distanceY), true);
                    viewedMax = Integer.MAX_VALUE;
                } else {
                    int deltaY = -distanceY;
                    BLLog.d("layoutOnScroll mRecyclerView ScrollBy: " + deltaY);
                    recyclerView.scrollBy(0, deltaY);
                }
            } else {
                // A negative delta scrolls web content up. It is limited by the edge distance, and
                // a result ≥ 0 means the edge was already reached, which stops any fling.
                int deltaY = Math.max(-edge, -distanceY);
                BLLog.d("layoutOnScroll WebView ScrollBy:" + deltaY);
                webView.scrollBy(0, deltaY);
                if (deltaY >= 0) {
                    cancelAtEdge();
                }
            }
        } else { // pull up
            int edge = webView.getDistanceToEdge(false);
            BLLog.d("layoutOnScroll PULL_UP: edge=" + edge);
            if (webBottom > 0) {
                // The web view is fully on screen and its content can still scroll down, so the
                // content scrolls instead of the layout. Example: edge 30, distanceY -50 gives a
                // 30px content scroll.
                if (webBottom >= webHeight && edge > 0) {
                    int deltaY = Math.min(edge, -distanceY);
                    BLLog.d("layoutOnScroll webView ScrollBy: " + deltaY);
                    webView.scrollBy(0, deltaY);
                    if (webView.getScrollY() > viewedMax) {
                        viewedMax = webView.getScrollY();
                    }
                } else {
                    // Web content is at its end, so both children move up by the step. The top
                    // never goes above minus the container height, and relayout may clamp it
                    // further. Example: top 0, distanceY -50 gives top -50.
                    relayout(Math.max(-getHeight(), webView.getTop() + distanceY), false);
                    viewedMax = Integer.MAX_VALUE;
                }
            } else {
                // Only comments are visible, so the whole step goes to the recycler, and a fling
                // stops once it reports its bottom.
                int deltaY = -distanceY;
                BLLog.d("layoutOnScroll mRecyclerView ScrollBy: " + deltaY);
                recyclerView.scrollBy(0, deltaY);
                if (recyclerView.isReachBottom()) {
                    cancelAtEdge();
                }
            }
        }
        if (recyclerView.getTop() < getHeight()) {
            bottomView.onScrolled();
        }
        updateScrollBar();
    }

    /**
     * A new fling starts only when none is running and the duration is positive. Duration is
     * capped at 3000 ms and eased with a factor-2 decelerate curve.
     */
    public final void onScrollEnd(int distance, int duration) {
        if (!flinging && duration > 0) {
            BLLog.d("****onScrollEnd: distance=" + distance + ",duration=" + duration);
            duration = Math.min(duration, 3000);
            flinging = true;
            flingAnimation.setDuration(duration);
            flingAnimation.setInterpolator(new DecelerateInterpolator(2));
            flingAnimation.start(distance);
            startAnimation(flingAnimation);
        }
    }

    /**
     * webTop is the new top of the web view; the recycler is placed directly below its bottom.
     * expended = true skips the clamp used when the comment list is shorter than the container.
     */
    public final void relayout(int webTop, boolean expended) {
        if (!expended && recyclerParams.height < getHeight()) {
            BLLog.d("relayout: original TOP=" + webTop + " Recycler height:" + recyclerParams.height);
            // Keeps the short comment list's bottom at or below the container bottom. Example:
            // container 1000, web 1000, recycler 400 limits webTop to -400..0, so the recycler
            // ends at 1000.
            webTop = Math.min(0, Math.max(webTop, getHeight() - recyclerParams.height - webParams.height));
        }
        int webBottom = webTop + webParams.height;
        BLLog.d("relayout: " + webTop + "," + webBottom);
        webView.layout(0, webTop, getRight(), webBottom);
        recyclerView.layout(0, webBottom, getRight(), Math.max(getHeight(), webBottom + recyclerParams.height));
        // Mirrored into topMargin so a later FrameLayout layout pass puts the children where this
        // call placed them.
        webParams.topMargin = webTop;
        recyclerParams.topMargin = webBottom;
        webView.invalidate();
        recyclerView.invalidate();
    }

    public final void initFling(Context context) {
        flingToDistance = new FlingToDistance(context);
    }

    public final void updateScrollBar() {
        int contentHeight = recyclerView.getTotalHeight() + webView.getContentHeight();
        // A scroll bar is only useful when the combined content exceeds the container by more than
        // 10%.
        if (contentHeight <= getHeight() * 1.1f) {
            scrollBar.setVisibility(GONE);
            return;
        }
        // Thumb height is the visible fraction of the container, at least 30dp. Example: container
        // 1000, content 5000 gives 200px.
        int navHeight = Math.max((int) (getHeight() * getHeight() / (float) contentHeight), BLDensity.dp2px(30));
        float viewTop;
        if (webView.getBottom() <= 0) { // 看评论
            float viewedTop = recyclerView.getViewedY() + webView.getContentHeight();
            viewTop = viewedTop;
        } else if (webView.getBottom() < webParams.height) { // 资讯下半部分
            float off = webView.getScrollY() / webView.getScale();
            float viewedTop = off - webView.getTop();
            viewTop = viewedTop;
        } else { // 资讯上半部分
            viewTop = (float) webView.getScrollY() / webView.getScale();
        }
        // viewTop is mapped into container pixels, then kept inside the container. Example:
        // viewTop 2500 of 5000 with a 1000px container gives navTop 500.
        float navTop = viewTop * getHeight() / (float) contentHeight;
        scrollBarParams.height = navHeight;
        if (navTop + navHeight > getHeight()) {
            navTop = getHeight() - navHeight;
        }
        scrollBar.layout(scrollBar.getLeft(), (int) navTop, scrollBar.getRight(), (int) (navHeight + navTop));
    }

    /**
     * Moves the web view's top from its current value to target over 200 ms, running relayout each
     * frame. toBottom = false uses relayout's clamp and scrolls the web content to its scroll
     * bottom when done; true skips the clamp.
     */
    public final void animateTo(final int target, final boolean toBottom) {
        final int startTop = webView.getTop();
        Animation animation = new Animation() {

            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                // Frames at time 0 would only repeat the start position.
                if (interpolatedTime <= 0) {
                    return;
                }
                if (!toBottom) {
                    // to webView bottom
                    relayout((int) (startTop + (target - startTop) * Math.min(1f, interpolatedTime)), false);
                    if (interpolatedTime >= 1) { // 下滑到了底部，滚到原来被展开的位置
                        int bottom = webView.getScrollBottom();
                        webView.scrollTo(0, bottom);
                    }
                } else {
                    // to comments top
                    relayout((int) (startTop + (target - startTop) * Math.min(1f, interpolatedTime)), true);
                }
            }
        };
        viewedMax = Integer.MAX_VALUE;
        animation.setDuration(200);
        webView.startAnimation(animation);
    }

    /**
     * Returns the share of the scaled web content that has been on screen, rounded. Example:
     * viewedMax 1500, height 1000, content 5000 gives 2500/5000 = 50.
     */
    public int getViewedPercent() {
        int viewH = viewedMax;
        if (viewH != Integer.MAX_VALUE) {
            viewH = Math.max(viewH, webView.getScrollY()) + webView.getHeight();
        }
        float allH = (int) (webView.getContentHeight() * webView.getScale());
        int percent = 0;
        // The ≥ check comes before the division, so a non-negative viewH reaches 100 without
        // dividing.
        if (viewH >= allH) {
            percent = 100;
        } else if (viewH <= 0) {
            percent = 0;
        } else {
            percent = (int) (viewH * 100 / allH + 0.5f);
        }
        BLLog.d("getViewedPercent: " + percent + "%,vH=" + viewH + ",total=" + allH);
        return percent;
    }

    public int getWebViewContentHegiht() {
        return (int) (webView.getContentHeight() * webView.getScale());
    }

    /**
     * Comment list height is min(recyclerH, container height); relayout runs only when that value
     * changes.
     */
    @Override
    public void onInitFinished(int recyclerH) {
        BLLog.d("onInitFinished: " + recyclerH);
        if (recyclerH < getHeight()) {
            if (recyclerParams.height != recyclerH) {
                recyclerParams.height = recyclerH;
                relayout(webView.getTop(), true);
            }
        } else {
            if (recyclerParams.height != getHeight()) {
                recyclerParams.height = getHeight();
                relayout(webView.getTop(), true);
            }
        }
        BLLog.d("onInitFinished Recycler height:" + recyclerParams.height);
        updateScrollBar();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Does nothing until the layout has at least two children and the comment list has items.
        if (event != null && getChildCount() >= 2) { // webview,bottom view
            if (recyclerView.getChildCount() == 0) {
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                BLLog.d("=============MotionEvent START=========");
                BLLog.d(getChildrenLocInfos());
                downPoint.set(event.getX(), event.getY());
                // The detector also gets ACTION_DOWN here, since later events reach it only
                // through onTouchEvent after interception, and it needs the down event to measure
                // scrolls.
                gestureDetector.onTouchEvent(event);
                touchState = 1;
                // Computed lazily at twice the platform slop, so small jitters still reach the
                // children.
                if (touchSlop <= 0) {
                    touchSlop = ViewConfiguration.getTouchSlop() * 2;
                }
                // A touch stops a running fling, and the scroll bar stays visible if one was
                // interrupted.
                boolean flingWait = flinging;
                cancelAtEdge();
                if (flingWait) {
                    scrollBar.show();
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE && touchState == 1) {
                float Y = Math.abs(event.getY() - downPoint.y);
                float X = Math.abs(event.getX() - downPoint.x);
                // Movement past the slop on either axis claims the gesture. A vertical one also
                // asks ancestors not to intercept the rest of it.
                if (((X > touchSlop) || (Y > touchSlop))) {
                    touchState = 2;
                    // 防止子view拦截滑动事件
                    if (Y > X) {
                        requestDisallowInterceptTouchEvent(true);
                    }
                }
            }
            // Returning true takes the rest of the gesture away from the children; it then goes to
            // onTouchEvent.
            if (touchState == 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Receives the height ratio sent back by the pre-KitKat JavaScript. A missing params value
     * yields NaN, which resizeByRatio ignores. Messages with other actions leave the flag set.
     */
    public void onNewsCommand(Object object) {
        if (!waitingHeightFixed) {
            return;
        }
        BLLog.d("EVENT_NEWS_COMMAND: " + object);
        if (object instanceof JSONObject) {
            JSONObject news = (JSONObject) object;
            if (BLStringUtil.isSameIgnoreCase(news.optString("action"), "WebViewHeightFixed")) {
                double radio = news.optDouble("params");
                resizeByRatio(radio);
                waitingHeightFixed = false;
            }
        }
    }

    public void onPageFinished() {
        BLLog.d("EVENT_PAGE_FINISHED: " + getChildrenLocInfos());
        // Only a page whose scaled content fits in the container is measured for a shorter height.
        // A taller page instead grows the web view to the full container height.
        if (webView.getContentHeight() * webView.getScale() <= getHeight()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                BLLog.d("evaluateJavascript 1");
                webView.evaluateJavascript("(function() {var percent = window.document.body.offsetHeight / window.document.body.scrollHeight; return percent})()", new ValueCallback<String>()
                {
                    @Override
                    public void onReceiveValue(String s) {
                        BLLog.d("onReceiveValue: " + s);
                        // The script's result string is parsed with a fallback of 1, which
                        // resizeByRatio ignores.
                        resizeByRatio(BLStringUtil.toDouble(s, 1));
                    }
                });
                BLLog.d("evaluateJavascript 2");
            } else { // SDK<19
                // Without evaluateJavascript, the script posts its ratio to a JavaScript bridge
                // object, and the answer arrives later in onNewsCommand.
                waitingHeightFixed = true;
                StringBuilder js = new StringBuilder();
                js.append("var percent = window.document.body.offsetHeight / window.document.body.scrollHeight;")
                        .append("var message = {'action':'WebViewHeightFixed','params':percent};")
                        .append("wifikey.newsCommand(message);");
                try {
                    String script = "javascript:(function(){" + js.toString() + "})()";
                    webView.loadUrl(script);
                } catch (Throwable e) {
                }
            }
        } else if (webParams.height < getHeight()) {
            webParams.height = getHeight();
            relayout(webView.getTop(), true);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Params that matched the old full height follow the new height. relayout is posted so it
        // runs after the current layout pass has placed the children.
        if (h > 0 && oldh > 0 && h != oldh) {
            BLLog.d("onSizeChanged: " + w + "-" + h + "," + oldw + "-" + oldh);
            if (webParams.height == oldh) {
                webParams.height = h;
            }
            if (recyclerParams.height == oldh) {
                recyclerParams.height = h;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    relayout(webView.getTop(), false);
                }
            });
        }
        // The bottom view receives the container height on every size change, including the first.
        if (bottomView != null) {
            bottomView.setContainerHeight(h);
        }
    }

    /**
     * The detector runs first, so an ACTION_UP that starts a fling sets flinging before the check
     * and the bar is not faded. Returning true keeps the rest of the gesture coming here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP && !flinging) {
            scrollBar.fade();
        }
        return true;
    }

    /**
     * When the web view is shifted up, its content is scrolled to its end so the visible part
     * stays the article's bottom. A web view shorter than the container then grows to the
     * container height, or to height if that fits.
     */
    public void onWebContentHeightChanged(int height) {
        if (webView == null) {
            return;
        }
        BLLog.d("onWebContentHeightChanged: " + getChildrenLocInfos());
        if (webView.getBottom() < webView.getHeight()) {
            BLLog.d("onWebContentHeightChanged WebView scrollToBottom");
            webView.scrollTo(webView.getScrollX(), height - webView.getHeight());
        }
        if (webParams.height < getHeight() && height > getHeight()) {
            webParams.height = getHeight();
            relayout(webView.getTop(), true);
        } else if (webParams.height < getHeight()) {
            webParams.height = height;
            relayout(webView.getTop(), false);
        }
        updateScrollBar();
    }

    /**
     * Must be called before any scroll, size or page callback. The scroll bar is added only once,
     * 4dp by 60dp on the right, hidden until shown.
     */
    public void registerChildren(AritcleWebView aritcleWebView, ArticleBottomView bottomView, DetailRecyclerView recyclerView) {
        webView = aritcleWebView;
        this.bottomView = bottomView;
        this.recyclerView = recyclerView;
        this.recyclerView.setInitialFinishedListener(this);
        webParams = (LayoutParams) webView.getLayoutParams();
        recyclerParams = (LayoutParams) this.recyclerView.getLayoutParams();
        if (scrollBar == null) {
            scrollBar = new ScrollBar(getContext());
            scrollBar.setVisibility(View.GONE);
            scrollBarParams = new LayoutParams(BLDensity.dp2px(4), BLDensity.dp2px(60));
            scrollBarParams.gravity = Gravity.RIGHT;
            addView(scrollBar, scrollBarParams);
        }
        // Posted so the measured height is known. Both children start one container tall, with the
        // comment list just below the screen.
        post(new Runnable() {
            @Override
            public void run() {
                BLLog.d("onLayout OnChanged");
                webParams.height = getMeasuredHeight();
                recyclerParams.height = getMeasuredHeight();
                recyclerParams.topMargin = getMeasuredHeight();
                BLLog.d("registerChildren Recycler height:" + recyclerParams.height);
            }
        });
    }

    /**
     * Collapses the article so the comment list fills the screen; nothing moves if the web view is
     * already at or above -webParams.height.
     */
    public void showCommentList() {
        bottomView.showCommentList();
        int collapseTop = -webParams.height;
        if (webView.getTop() > collapseTop) {
            animateTo(collapseTop, false);
        }
    }

    /**
     * Switches between the comments and the article. Going back animates the top to 0, restores
     * the saved web scroll and returns the comment list to its first item.
     */
    public void toggleCommentList() {
        cancelAtEdge();
        if (!bottomView.isCommentInScreen()) { // 展示评论列表
            bottomView.showCommentList();
            savedScrollY = webView.getScrollY();
            animateTo(-webParams.height, false);
        } else { // 回到评论最初位置
            animateTo(0, true);

            webView.scrollTo(0, savedScrollY);
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Plays a fling as a series of scroll steps, one per animation frame, on this layout.
     */
    public class FlingAnimation extends Animation {
        public int distance;
        public float lastProgress;

        public void start(int distance) {
            this.distance = distance;
            lastProgress = 0;
            BLLog.d("animation： " + distance);
        }

        /**
         * Each frame scrolls by the change in progress times distance, so the steps add up to the
         * full distance. Example: distance 1200, progress 0.25 then 0.5 gives two steps of 300. A
         * frame whose progress does not advance ends the fling.
         */
        @Override
        public void applyTransformation(float progress, Transformation t) {
            if (progress > 0 && progress <= lastProgress) {
                cancel();
            } else {
                int distance = (int) (this.distance * (Math.min(progress, 1) - lastProgress));
                layoutOnScroll(distance);
                if (progress >= 1) {
                    flinging = false;
                    scrollBar.fade();
                }
                lastProgress = progress;
            }
        }

        /**
         * Also clears the view's animation and the flinging flag, so onScrollEnd can start a new
         * fling.
         */
        @Override
        public void cancel() {
            BLLog.d("cancel");
            super.cancel();
            clearAnimation();
            flinging = false;
        }
    }

    /**
     * Builds a log string of the container, web view and comment list sizes and positions. With
     * comment items present it reads the recycler adapter's item count.
     */
    private String getChildrenLocInfos() {
        StringBuilder s = new StringBuilder();
        s.append("Locations: ");
        s.append("H=").append(getHeight());
        s.append(",mH=").append(getMeasuredHeight());
        s.append("\nWebView[");
        s.append("SY=").append(webView.getScrollY());
        s.append(",H=").append(webView.getHeight());
        s.append(",mH=").append(webView.getMeasuredHeight());
        s.append(",CH=").append(webView.getContentHeight());
        s.append(",scale=").append(webView.getScale());
        s.append(",EDGE=").append(webView.getDistanceToEdge(false));
        s.append(",LOC=").append(webView.getTop()).append("~").append(webView.getBottom());
        s.append("]");
        s.append("\nRecycler[");
        s.append(recyclerView.getTop()).append("~").append(recyclerView.getBottom());
        s.append(",H=").append(recyclerView.getHeight());
        s.append(",mH=").append(recyclerView.getMeasuredHeight());
        int children = recyclerView.getChildCount();
        if (children > 0) {
            View lastV = recyclerView.getChildAt(children - 1);
            s.append(recyclerView.indexOfChild(lastV) < recyclerView.getAdapter().getItemCount() - 1 ? ",isBottom=false,lastB=" : ",isBottom=true,lastB=");
            s.append(lastV.getBottom());
        } else {
            s.append(",Empty");
        }
        s.append("]");
        return s.toString();
    }

}
