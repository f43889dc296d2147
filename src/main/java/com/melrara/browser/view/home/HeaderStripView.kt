/*
 * A clickable strip that shows one of two inflated rows, a Wi‑Fi row or a privacy row, and reports
 * which one is showing to a listener when tapped. channel_CN and channel_US each switch the row
 * visibility and set status together, so after either call status matches the visible row.
 * changedPrivacyMode then rewrites the privacy text from the login state, but only while status is
 * PRIVACY. The file also holds a slide-in guide animation, gated by a preference flag and an
 * hourly throttle.
 */
package com.melrara.browser.view.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.melrara.api.utils.SpUtils2
import com.melrara.browser.R
import com.melrara.browser.channel.ChannelProvider
import com.melrara.browser.config.LoginState
import com.melrara.browser.preference.LocalCacheManager

class HeaderStripView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ChannelProvider {


    /**
     * Which row is showing; it stays PRIVACY until one of the channel methods runs.
     */
    enum class Status {
        PRIVACY, //隐私模式
        WIFI
    }

    var onHeaderStripClickListener: OnHeaderStripClickListener? = null
    var status = Status.PRIVACY

    init {
        inflate(context, R.layout.layout_header_strip, this)
        // A tap anywhere on the strip forwards the current status; with no listener set the tap
        // does nothing.
        setOnClickListener {
            onHeaderStripClickListener?.let {
                it.OnHeaderStripClick(status)
            }
        }
    }

    /**
     * 通道中文
     */
    override fun channel_CN() {
        findViewById<LinearLayout>(R.id.ll_wifi_mode).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_privacy_mode).visibility = View.GONE
        status = Status.WIFI
    }

    /**
     * 通道英文
     */
    fun channel_US() {
        findViewById<LinearLayout>(R.id.ll_privacy_mode).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_wifi_mode).visibility = View.GONE
        status = Status.PRIVACY
    }

    fun changedPrivacyMode() {
        // The null check covers layouts without tv_privacy_mode. A custom user gets
        // home_privacy_mode and anyone else gets home_un_privacy_mode.
        if (status == Status.PRIVACY && findViewById<TextView>(R.id.tv_privacy_mode) != null)
            findViewById<TextView>(R.id.tv_privacy_mode).setText(if (LoginState.isCustomUser()) R.string.home_privacy_mode else R.string.home_un_privacy_mode)
    }

    fun interface OnHeaderStripClickListener {
        fun OnHeaderStripClick(status: Status)
    }


    /**
     * 引导
     */
    private fun showStripGuide(view: View?) {
        // The guide runs only when key_home_slide_tips is true; a missing key reads as false, so
        // there is no guide.
        if (!SpUtils2.getBooleanDefaultFalse("key_home_slide_tips")) {
            return
        }
        try {
            // If context is not an Activity, the cast throws ClassCastException, which the catch
            // below swallows.
            val activity = context as Activity
            // Skips if the key was marked within the last hour (60*60*1000 ms). Marking happens
            // before the delayed animation, so the window restarts even if the activity finishes
            // before the guide plays.
            if (LocalCacheManager.isWithin("key_home_privacy_view_click", 60 * 60 * 1000L)) {
                return
            }
            LocalCacheManager.markVisited("key_home_privacy_view_click")
            // A null view throws here and is caught. Hiding first keeps the view from showing in
            // place before it slides in.
            view!!.visibility = View.INVISIBLE
            view.postDelayed({
                if (activity.isFinishing)
                    return@postDelayed
                view.visibility = View.VISIBLE
                // After a 1500 ms delay, the view starts one view width to the right and slides to
                // its own position over 250 ms.
                val animator = ObjectAnimator.ofFloat(view, "translationX", view.width.toFloat(), 0f)
                animator.duration = 250
                animator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        view.clearAnimation()
                        // After the slide, a horizontal shake from a 10 px offset is set, with
                        // CycleInterpolator(5f) giving five cycles over 1000 ms after a 1000 ms
                        // start offset.
                        val translateAnimation = TranslateAnimation(10f, 0f, 0f, 0f)
                        translateAnimation.interpolator = CycleInterpolator(5f)
                        translateAnimation.duration = 1000
                        translateAnimation.startOffset = 1000
                        view.animation = translateAnimation
                    }
                })
                animator.start()
            }, 1500)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
