/*
 * Hosts a single web page. The "url" extra from the launching intent is loaded into the layout's
 * MixedWebView, the back image finishes the activity, and the web view is destroyed along with the
 * activity.
 */
package com.melrara.browser.community.ui

import android.os.Bundle
import android.view.View

import com.melrara.browser.R
import com.melrara.browser.base.BaseActivity
import com.melrara.browser.webcore.MixedWebView

class CommunityWebActivity : BaseActivity() {
    private var webView: MixedWebView? = null
    override fun getLayoutID(): Int {
        return R.layout.activity_community_web
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra("url")
        // webView is only assigned in initView, and loadUrl is skipped while it is null; a missing
        // url extra loads nothing.
        if (url != null) {
            webView?.loadUrl(url)
        }
    }

    override fun initView(savedInstanceState: View?) {
        webView = findViewById(R.id.webView)
        findViewById<View>(R.id.img_back)
            .setOnClickListener {
                finish()
            }
    }

    override fun onNightMode() {}

    override fun onDestroy() {
        super.onDestroy()
        webView?.destroy()
    }
}
