/*
 * Shows an error page for a failed load. The layout is inflated into this vertical LinearLayout,
 * and an error code picks the texts and colour. The refresh row posts EVT_PAGE_RELOAD on the event
 * bus and logs an analytics event, while the wifi text opens WiFiConnectActivity. setErrorType can
 * be called again later to switch the texts on the same view.
 */
package com.melrara.browser.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.melrara.api.utils.ResourceUtils
import com.melrara.browser.R
import com.melrara.browser.activity.wifi.WiFiConnectActivity
import com.melrara.browser.analytics.Analytics
import com.melrara.browser.constant.EventConstants
import com.melrara.browser.utils.EventBusUtils

/**
 * Because errorType is a required second parameter, none of the generated overloads has the
 * (Context, AttributeSet) signature, so the view has to be built in code.
 */
class ErrorPageView @JvmOverloads constructor(
        context: Context, errorType: Int, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
        // Inflation must come before setErrorType and the click listeners, since both look up
        // child views by id.
        inflate(context, R.layout.layout_error_page, this)
        setErrorType(errorType)
        findViewById<LinearLayout>(R.id.layout_refresh).setOnClickListener {
            // 刷新
            EventBusUtils.postEvent(EventConstants.EVT_PAGE_RELOAD)
            Analytics.logEvent("labr_netbad_refresh")
        }
        findViewById<TextView>(R.id.tv_connect_wifi).setOnClickListener {
            // 连接wifi
            context.startActivity(Intent(context, WiFiConnectActivity::class.java))
        }
    }

    /**
     * Each branch sets all three texts and the wifi text colour, so a later call fully replaces
     * what an earlier call showed.
     */
    fun setErrorType(errorType: Int) {
        when (errorType) {
            // Codes 1, 2 and 3 differ only in the reason text; they share the retry hint, the
            // switch-network label and the grey colour.
            1 -> {
                findViewById<TextView>(R.id.tv_error_reason).setText(R.string.web_errorpage_dns_fail)
                findViewById<TextView>(R.id.tv_refresh).setText(R.string.web_errorpage_click_retry)
                findViewById<TextView>(R.id.tv_connect_wifi).setText(R.string.web_errorpage_switch_net)
                findViewById<TextView>(R.id.tv_connect_wifi).setTextColor(ResourceUtils.getColor(R.color.grey_aaaaaa))
            }
            2 -> {
                findViewById<TextView>(R.id.tv_error_reason).setText(R.string.web_errorpage_refused)
                findViewById<TextView>(R.id.tv_refresh).setText(R.string.web_errorpage_click_retry)
                findViewById<TextView>(R.id.tv_connect_wifi).setText(R.string.web_errorpage_switch_net)
                findViewById<TextView>(R.id.tv_connect_wifi).setTextColor(ResourceUtils.getColor(R.color.grey_aaaaaa))
            }
            3 -> {
                findViewById<TextView>(R.id.tv_error_reason).setText(R.string.web_errorpage_connection_timeout)
                findViewById<TextView>(R.id.tv_refresh).setText(R.string.web_errorpage_click_retry)
                findViewById<TextView>(R.id.tv_connect_wifi).setText(R.string.web_errorpage_switch_net)
                findViewById<TextView>(R.id.tv_connect_wifi).setTextColor(ResourceUtils.getColor(R.color.grey_aaaaaa))
            }
            // Code 4 is the only case with its own retry hint and connect-wifi label, and it shows
            // that label in blue.
            4 -> {
                findViewById<TextView>(R.id.tv_error_reason).setText(R.string.web_errorpage_not_connect)
                findViewById<TextView>(R.id.tv_refresh).setText(R.string.web_errorpage_not_connect_try)
                findViewById<TextView>(R.id.tv_connect_wifi).setText(R.string.web_errorpage_connect_wifi)
                findViewById<TextView>(R.id.tv_connect_wifi).setTextColor(ResourceUtils.getColor(R.color.blue_0285F0))
            }
            else -> {
                findViewById<TextView>(R.id.tv_error_reason).setText(R.string.web_errorpage_other)
                findViewById<TextView>(R.id.tv_refresh).setText(R.string.web_errorpage_click_retry)
                findViewById<TextView>(R.id.tv_connect_wifi).setText(R.string.web_errorpage_switch_net)
                findViewById<TextView>(R.id.tv_connect_wifi).setTextColor(ResourceUtils.getColor(R.color.grey_aaaaaa))
            }
        }
    }
}
