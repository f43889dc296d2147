/*
 * Shows a translucent overlay once on the home screen to teach the edge-slide gesture. After
 * attach, init picks the hand or edge guide layout depending on whether the navigation bar is
 * hidden, and showStripGuide slides it in and shakes it unless the "key_home_slide_tips" flag is
 * already stored. isTouchable gates close(), which both a touch-down and the
 * EVT_HOME_SLIDE_EDGE_TIPS event call. close() fades the view out, removes it from its parent and
 * stores the flag. EventBus registration follows attach and detach.
 */
package com.melrara.browser.view.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.melrara.api.utils.ResourceUtils
import com.melrara.api.utils.ScreenUtils
import com.melrara.api.utils.SpUtils2
import com.melrara.browser.R
import com.melrara.browser.bean.EventInfo
import com.melrara.browser.constant.EventConstants
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SlideEdgeTipsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Stays false until two seconds after the slide-in ends; while it is false, close() returns at
     * once.
     */
    private var isTouchable = false

    init {
        setBackgroundColor(ResourceUtils.getColor(R.color.translucence))

        View.inflate(context, R.layout.layout_home_slide_edge, this)

        // Deferred with post so the visibility and margin changes run after this view has been
        // attached.
        post {
            val slideEdgeView: View = if (ScreenUtils.isNavigationBarHidden(context)) {
                findViewById<LinearLayout>(R.id.ll_slide_hand).apply {
                    visibility = View.VISIBLE
                }
                findViewById<LinearLayout>(R.id.ll_slide_edge).visibility = View.GONE
                (findViewById<LinearLayout>(R.id.ll_slide_hand).layoutParams as LayoutParams).setMargins(
                    0,
                    ResourceUtils.getDimensionPixelOffset2(R.dimen.home_top_header_height)
                            + ResourceUtils.getDimensionPixelOffset2(R.dimen.dp_54)
                            + ScreenUtils.dp2px(20f),
                    0,
                    0
                )
                findViewById<LinearLayout>(R.id.ll_slide_hand)
            } else {
                findViewById<LinearLayout>(R.id.ll_slide_edge).apply {
                    visibility = View.VISIBLE
                }
                findViewById<LinearLayout>(R.id.ll_slide_hand).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_slide_edge)
            }
            showStripGuide(slideEdgeView)
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Any touch-down tries to close; returning true consumes every touch, so nothing beneath
        // the overlay receives it.
        if (event?.action == MotionEvent.ACTION_DOWN) {
            close()
        }
        return true
    }

    // Slides the guide in once, then shakes it; touches close the tips only after the animation has run.
    private fun showStripGuide(view: View) {
        try {
            val activity = context as Activity
            if (!SpUtils2.getBooleanDefaultFalse("key_home_slide_tips")) {
                // Hidden first so it does not show at its resting position before the slide
                // starts; the inner post lets the view get a measured width.
                view.visibility = View.INVISIBLE
                post {
                    if (!activity.isFinishing) {
                        view.visibility = View.VISIBLE
                        // Starts one full view width to the right (translationX equals width) and
                        // moves to 0 over 350 ms.
                        val showAnim = ObjectAnimator.ofFloat(view, "translationX", view.width.toFloat(), 0f).apply {
                            duration = 350
                        }
                        showAnim.addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                view.clearAnimation()
                                // Shakes the view horizontally for five cycles over 1000 ms, after
                                // a 1000 ms start offset.
                                val translateAnimation = TranslateAnimation(10f, 0f, 0f, 0f).apply {
                                    interpolator = CycleInterpolator(5f)
                                    duration = 1000
                                    startOffset = 1000
                                }
                                view.animation = translateAnimation
                                // 2000 ms equals the shake's 1000 ms offset plus its 1000 ms
                                // duration, so touches can close the tips only after the shake has
                                // finished.
                                view.postDelayed({
                                    isTouchable = true
                                }, 2000)
                            }
                        })
                        showAnim.start()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun close() {
        if (!isTouchable) {
            return
        }
        if (parent != null) {
            val activity = context as Activity
            val set = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f).setDuration(300)
            set.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animator: Animator) {
                    super.onAnimationEnd(animator)
                    // Rechecks the parent because the view may have been removed during the 300 ms
                    // fade.
                    if (!activity.isFinishing && parent != null) {
                        (parent as ViewGroup).removeView(this@SlideEdgeTipsView)
                    }
                }
            })
            set.start()
        }
        // Written even when there is no parent, so the guide will not animate on later inflations.
        SpUtils2.putValue("key_home_slide_tips", true)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with unregister in onDetachedFromWindow, so events are only delivered while the
        // view is in a window.
        EventBus.getDefault().register(this)
    }

    /**
     * Delivered on the main thread because close() starts animations and removes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(info: EventInfo) {
        when (info.id) {
            EventConstants.EVT_HOME_SLIDE_EDGE_TIPS -> {
                close()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }
}
