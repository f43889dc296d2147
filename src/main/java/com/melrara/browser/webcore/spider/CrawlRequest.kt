package com.melrara.browser.webcore.spider

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.webkit.WebView
import android.webkit.WebViewClient
import com.melrara.api.AppContext
import com.melrara.framework.util.Logger

/**
 * One crawl: loads url in a hidden WebView and, once the page has finished, evaluates script in
 * it. The script's value (a JSON array) goes to callback as its JSON text.
 */
class CrawlRequest {
    @JvmField
    var url: String? = null
    @JvmField
    var script: String? = null
    @JvmField
    var callback: CrawlCallback? = null
    @JvmField
    var running = false
    @JvmField
    var webView: WebView? = null
    @JvmField
    var listener: WebViewClient? = null

    val target: Context
        get() = AppContext.getInstance().context

    interface CrawlCallback {
        fun onResult(result: String)
    }

    fun isValid(): Boolean = !TextUtils.isEmpty(url) && !TextUtils.isEmpty(script)

    @SuppressLint("SetJavaScriptEnabled")
    fun start(context: Context) {
        running = true
        val view = WebView(context)
        view.settings.javaScriptEnabled = true
        val client = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                if (!running) {
                    return
                }
                running = false
                view.evaluateJavascript(script ?: return) { value ->
                    Logger.debug("crawl result of $url")
                    if (value != null && value != "null") {
                        callback?.onResult(value)
                    }
                }
            }
        }
        listener = client
        view.webViewClient = client
        webView = view
        view.loadUrl(url ?: return)
    }
}
