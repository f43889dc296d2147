/*
 * Test host that builds a CommunityView and adds it to the container FrameLayout found inside the
 * view passed to initView.
 */
package com.melrara.browser.community.ui

import android.widget.FrameLayout
import android.view.View

import com.melrara.browser.R
import com.melrara.browser.base.BaseActivity
import com.melrara.browser.community.CommunityView

class TestCommunityActivity : BaseActivity() {
    override fun getLayoutID(): Int {
        return R.layout.activity_test_community
    }

    override fun onNightMode() {}

    override fun initView(savedInstanceState: View?) {
        val view = CommunityView(this)
        // Nothing is added when that view is null or has no container.
        savedInstanceState?.findViewById<FrameLayout?>(R.id.container)
            ?.addView(view)
    }
}
