/*
 * Hosts the WiFi connection screen: it places a WifiConnectFragment in the container and opens the
 * main activity when the user backs out.
 */
package com.melrara.browser.activity.wifi

import android.view.View
import com.melrara.browser.R
import com.melrara.browser.activity.home.WifiConnectFragment
import com.melrara.browser.base.BaseActivity

/** WiFi连接界面*/
class WiFiConnectActivity : BaseActivity() {

    override fun getLayoutID(): Int {
        return R.layout.activity_wifi_connect
    }

    override fun initView(view: View) {
        val wifiFragment = WifiConnectFragment()
        val intent = intent

        val action = intent.action
        // When launched with the com.melrara.browser.wifi action, the fragment does not close on
        // back. Any other launch, including one with no action, sets closeOnBack to true.
        if ("com.melrara.browser.wifi" == action) {
            wifiFragment.closeOnBack = false
        } else {
            wifiFragment.closeOnBack = true
        }

        addFragment(R.id.fl_container, wifiFragment, "WifiConnectFragment")
    }

    override fun onNightMode() {
    }

    override fun onBackPressed() {
        super.onBackPressed()

        startMainActivity()
    }
}
