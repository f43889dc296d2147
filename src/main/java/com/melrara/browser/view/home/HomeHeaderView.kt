/*
 * A header that inflates a search bar plus Wi‑Fi status texts and fills those texts from the
 * current network state during construction. A tap on the Wi‑Fi button becomes an event-bus event
 * plus an analytics event. translationHeader moves the whole header up as scroll progress goes
 * from 0 to 1 and passes that progress on as the search bar's spring margin. setSpringMarginValue
 * and changeSearchEngineIcon simply forward to the SearchBar, and updateWifiState is public so the
 * three texts can be refreshed later.
 */
package com.melrara.browser.view.home

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Interpolator
import android.widget.LinearLayout
import android.widget.TextView
import com.melrara.api.utils.NetworkUtils
import com.melrara.browser.R
import com.melrara.browser.analytics.Analytics
import com.melrara.browser.channel.ChannelProvider
import com.melrara.browser.constant.EventConstants
import com.melrara.browser.utils.EventBusUtils
import com.melrara.browser.view.AdjustAbleBoldTextView
import kotlin.math.pow
import kotlin.math.sin

class HomeHeaderView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener, ChannelProvider {

    /**
     * The furthest the header moves up, in pixels, reached at progress 1.
     */
    var maxMoveDistance = resources.getDimension(R.dimen.home_top_header_height)

    init {

        inflate(context, R.layout.layou_search_header, this)
        findViewById<SearchBar>(R.id.search_bar).showHotContentView()
        // This must follow inflate, because it looks up views from the inflated layout.
        updateWifiState()
        findViewById<TextView>(R.id.tv_wifi).setOnClickListener(this)
    }

    fun setOnHeaderStripClickListener(onHeaderStripClickListener: HeaderStripView.OnHeaderStripClickListener) {

    }

    /**
     * 通道中文
     */
    override fun channel_CN() {

    }

    /**
     * 通道英文
     */
    fun channel_US() {
        TODO("Not yet implemented")
    }


    /**
     * 对View执行一个从上方移动到当前位置的弹簧动画
     */
    private fun logoSpringAnim(targetView: View?) {
        // A null view is ignored. Otherwise the view is hidden, then after 1500 ms (unless the
        // activity is finishing) it drops from two of its heights above into place over 1000 ms.
        if (null != targetView) {
            targetView.visibility = INVISIBLE
            val activity = context as Activity
            targetView.postDelayed({
                if (activity.isFinishing)
                    return@postDelayed
                targetView.visibility = VISIBLE
                val animator = ObjectAnimator.ofFloat(targetView, "translationY", -2f * targetView.height, 0f)
                animator.duration = 1000
                val factor: Float = 0.4f
                // The curve is 2^(-10t)·sin((t−f/4)·2π/f)+1 with f = 0.4. At t = 0 the sine term
                // is sin(−π/2) = −1, giving 0. At t = 1 it is about 1 + 2^-10 ≈ 1.001. In between,
                // the value overshoots and oscillates with decaying amplitude, one period every
                // 0.4 of the duration.
                animator.interpolator = Interpolator { input ->
                    (2.0.pow((-10 * input).toDouble()) * sin((input - factor / 4) * (2 * Math.PI) / factor) + 1).toFloat()
                }
                animator.start()
            }, 1500)
        }
    }

    fun hideSearchBar() {
        val searchBar = findViewById<SearchBar>(R.id.search_bar)
        // The ?. skips the change when no search_bar view is found.
        searchBar?.visibility = View.GONE
    }


    fun updateCalendar() {

    }


    fun updatePrivacyMode() {

    }


    fun updateWeather() {

    }


    override fun onClick(v: View?) {
        // The clicked view is compared against the tv_wifi view, so clicks from any other view
        // fall through and do nothing.
        when (v) {
            findViewById<TextView>(R.id.tv_wifi) -> {
                EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_GO_WIFI)
                // The status is reported as "1" only when both isWifiActive and isWifi are true,
                // otherwise as "0".
                Analytics.onEvent("lsbr_homepage_wifibutton", "status", if (NetworkUtils.isWifiActive() && NetworkUtils.isWifi()) "1" else "0")
            }
        }
    }

    fun updateWifiState() {
        // There are three cases: connected over Wi‑Fi, connected another way, and disconnected.
        // The button reads home_manage_wifi only in the first case and home_connect_wifi in the
        // other two.
        if (NetworkUtils.isConnected()) {
            if (NetworkUtils.isWifi()) {
                findViewById<AdjustAbleBoldTextView>(R.id.tv_wifi_state).setText(R.string.home_connect_wifi_succeed)
                findViewById<TextView>(R.id.tv_wifi_state_desc).setText(R.string.home_connect_state_wifi_succeed)
                findViewById<TextView>(R.id.tv_wifi).setText(R.string.home_manage_wifi)
            } else {
                findViewById<AdjustAbleBoldTextView>(R.id.tv_wifi_state).setText(R.string.home_connect_g_succeed)
                findViewById<TextView>(R.id.tv_wifi_state_desc).setText(R.string.home_connect_state_g_succeed)
                findViewById<TextView>(R.id.tv_wifi).setText(R.string.home_connect_wifi)
            }
        } else {
            findViewById<AdjustAbleBoldTextView>(R.id.tv_wifi_state).setText(R.string.home_connect_failed)
            findViewById<TextView>(R.id.tv_wifi_state_desc).setText(R.string.home_connect_state_failed)
            findViewById<TextView>(R.id.tv_wifi).setText(R.string.home_connect_wifi)
        }
    }

    fun onResume() {
    }

    /**进度改变0-1
     * @param progress
     */
    fun translationHeader(progress: Float) {
        // For example, with maxMoveDistance 200 px and progress 0.5, translationY becomes −100.
        translationY = -maxMoveDistance * progress
        val elasticityValue = 1.0f
        // At exactly 1.0, elasticityValue is passed directly. Otherwise the expression reduces to
        // progress·elasticityValue, so progress 0.5 gives 0.5, and both branches pass progress
        // scaled by 1.0.
        if (progress == 1.0f) {
            findViewById<SearchBar>(R.id.search_bar).setSpringMarginValue(elasticityValue)
        } else {
            findViewById<SearchBar>(R.id.search_bar).setSpringMarginValue(progress * maxMoveDistance * elasticityValue / maxMoveDistance)
        }
    }

    fun setSpringMarginValue(value: Float) {
        findViewById<SearchBar>(R.id.search_bar).setSpringMarginValue(value)
    }

    fun changeSearchEngineIcon() {
        findViewById<SearchBar>(R.id.search_bar).changeSearchEngineIcon()
    }
}
