/*
 * Turns horizontal swipes that start in a thin band at the left or right screen edge into back and
 * forward navigation, with indicator views that slide in as the finger moves. The host layout
 * first passes each event to onInterceptMotionEvent, which records start positions and decides
 * whether to claim the gesture. Once the gesture is claimed, onTouchEvent receives the rest of it:
 * it sums horizontal travel, moves the matching indicator, and on release posts a go-back or
 * go-forward event if the travel reached the indicator's width. Both methods share the touch
 * position fields and return false while swipe-back is off in settings.
 */
package com.melrara.browser.view.home;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.elbebex.core.WkPlatform;
import com.melrara.api.utils.ResourceUtils;
import com.melrara.browser.R;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.constant.EventConstants;
import com.melrara.browser.preference.SettingsPreferences;
import com.melrara.browser.utils.EventBusUtils;
import com.melrara.browser.webcore.HomeController;

/**
 * 拦截手势事件
 */
public class HomePageInterceptor {
    private final HomeController mPhoneUIManager;

    private final View mIndicatorBack;
    private final View mIndicatorForward;

    private int mScreenWidth;
    private boolean mShowBackIndicator = false;
    private boolean mShowForwardIndicator = false;

    private OnSlideLeftListener mOnSlideLeftListener;

    public HomePageInterceptor(Context context,
                               HomeController phoneUIManager, View indicatorBack, View indicatorForward) {
        this.mPhoneUIManager = phoneUIManager;
        mIndicatorBack = indicatorBack;
        mIndicatorForward = indicatorForward;
        mScreenWidth = WkPlatform.getScreenWidthPixels(context);
        // The indicator width is only known after layout, so this one-shot listener removes
        // itself, records the back indicator's width and parks both indicators one width outside
        // their edges.
        mIndicatorBack.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mIndicatorBack.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mIndicatorWidth = mIndicatorBack.getWidth();
                ViewCompat.setTranslationX(mIndicatorBack, -mIndicatorWidth);
                ViewCompat.setTranslationX(mIndicatorForward, mIndicatorWidth);
            }
        });
    }

    /**
     * Width of the back indicator, used as the travel needed to trigger navigation; it stays 0
     * until the first layout pass.
     */
    private int mIndicatorWidth;

    private int mTouchDownX;
    private int mTouchDownY;

    private int mLastMotionY;
    private int mLastMotionX;
    /**
     * Net horizontal travel since touch-down, summed only over moves that are more horizontal than
     * vertical.
     */
    private int mMoveX;

    /**
     * Returns true only for a move event; down, up and cancel always return false.
     */
    public boolean onInterceptMotionEvent(MotionEvent ev) {
        boolean intercept = false;
        if (!SettingsPreferences.peekInstance().isBackBySwipe()) {
            return false;
        }
        int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // These start positions are shared with onTouchEvent, which continues from them
                // once this method claims the gesture and may not receive the down event itself.
                mLastMotionX = (int) ev.getX();
                mLastMotionY = (int) ev.getY();
                mTouchDownX = (int) ev.getX();
                mTouchDownY = (int) ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                int deltaX = (int) ev.getX() - mLastMotionX;
                int deltaY = (int) ev.getY() - mLastMotionY;
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    // Each edge band is one twelfth of the screen width. On a 1080-pixel screen, a
                    // gesture is claimed if it starts below x 90 and the page can go back, or
                    // above x 990 while a web page is showing.
                    if (mTouchDownX < mScreenWidth / 12) {
                        if (mPhoneUIManager.canGoBack()) {
                            intercept = true;
                        }
                    } else if (mTouchDownX > mScreenWidth - mScreenWidth / 12) {
                        if (mPhoneUIManager.isWebPageShowing()) {
                            intercept = true;
                        }
                    }
                    // The last position advances only on moves that are mostly horizontal, so each
                    // delta is measured from the last such point.
                    mLastMotionX = (int) ev.getX();
                    mLastMotionY = (int) ev.getY();
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                deltaX = (int) ev.getX() - mTouchDownX;
                deltaY = (int) ev.getY() - mTouchDownY;
                // A release that ends left of the touch-down point by more than the dp_12
                // dimension counts as a left slide and notifies the listener, even when the
                // gesture was not claimed.
                if (Math.abs(deltaX) > Math.abs(deltaY) && deltaX < -ResourceUtils.getResources().getDimension(R.dimen.dp_12)) {
                    if (mOnSlideLeftListener != null) {
                        mOnSlideLeftListener.onSlideLeft();
                    }
                }
                mLastMotionX = 0;
                mLastMotionY = 0;
                mTouchDownX = 0;
                // The indicators return to their hidden positions after every gesture end.
                ViewCompat.setTranslationX(mIndicatorBack, -mIndicatorWidth);
                ViewCompat.setTranslationX(mIndicatorForward, mScreenWidth);
                break;
        }
        return intercept;
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (!SettingsPreferences.peekInstance().isBackBySwipe()) {
            return false;
        }
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                mLastMotionX = (int) event.getX();
                mLastMotionY = (int) event.getY();
                mTouchDownX = (int) event.getX();
                mMoveX = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                int deltaX = (int) event.getX() - mLastMotionX;
                int deltaY = (int) event.getY() - mLastMotionY;
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    mMoveX += deltaX;
                    if (mTouchDownX < mScreenWidth / 12) {
                        // 左边缘唤起返回
                        if (mPhoneUIManager.canGoBack() && mMoveX >= 0) {
                            // 正在往右滑动
                            int offset = mMoveX - mIndicatorWidth;
                            // With a 120-pixel indicator, 50 pixels of travel put it at -70,
                            // partly shown; at 150 pixels the offset is clamped to 0, fully shown.
                            if (offset > 0) {
                                offset = 0;
                            }
                            ViewCompat.setTranslationX(mIndicatorBack, offset);
                            // Once this flag is set, the method reports the gesture as handled for
                            // the remaining events.
                            mShowBackIndicator = true;
                        }
                    } else if (mTouchDownX > mScreenWidth - mScreenWidth / 12) {
                        // 右边缘唤起前进
                        if (mPhoneUIManager.isWebPageShowing() && mMoveX <= 0) {
                            // 正在往左滑动
                            int offset = mMoveX + mIndicatorWidth;
                            // Mirror of the back case: the forward indicator starts one width to
                            // the right and slides toward 0 as travel goes negative.
                            if (offset < 0) {
                                offset = 0;
                            }
                            ViewCompat.setTranslationX(mIndicatorForward, offset);
                            mShowForwardIndicator = true;
                        }
                    }
                }

                mLastMotionX = (int) event.getX();
                mLastMotionY = (int) event.getY();
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // handled is captured before the flags are cleared below, so the return value
                // reflects this gesture.
                boolean handled = mShowBackIndicator || mShowForwardIndicator;
                // Navigation fires only when travel reached the full indicator width, for example
                // 120 pixels or more to the right for back; a shorter swipe just snaps the
                // indicator away.
                if (mShowBackIndicator && mMoveX >= mIndicatorWidth) {
                    // 向右滑动
                    EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_GO_BACK, null, null, null);
                    Analytics.onEvent("lsbr_finger_back");
                } else if (mShowForwardIndicator && mMoveX <= -mIndicatorWidth) {
                    // 向左滑动
                    EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_GO_FORWARD, null, null, null);
                    Analytics.onEvent("lsbr_finger_foward");
                }
                mLastMotionX = 0;
                mLastMotionY = 0;
                mTouchDownX = 0;
                mMoveX = 0;
                mShowBackIndicator = false;
                mShowForwardIndicator = false;
                ViewCompat.setTranslationX(mIndicatorBack, -mIndicatorWidth);
                ViewCompat.setTranslationX(mIndicatorForward, mScreenWidth);
                return handled;
        }

        // For down and move events, the result says whether an indicator is currently being
        // dragged.
        return mShowBackIndicator || mShowForwardIndicator;
    }


    public void setOnSlideLeftListener(OnSlideLeftListener onSlideLeftListener) {
        this.mOnSlideLeftListener = onSlideLeftListener;
    }



    /**
     * Called for a leftward release seen by onInterceptMotionEvent, separately from the forward
     * indicator logic.
     */
    public interface OnSlideLeftListener {
        void onSlideLeft();
    }
}
