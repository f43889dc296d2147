/*
 * Builds IWebView instances as SystemWebView objects wrapped in SystemWebViewAdapter, and applies
 * a fixed group of settings to each one.
 */
package com.elbebex.webviewsdk;

import android.content.Context;
import android.util.AttributeSet;

import com.elbebex.webviewsdk.webview_compats.IWebSettings;
import com.elbebex.webviewsdk.webview_compats.IWebView;
import com.elbebex.webviewsdk.webview_compats.adapter.System.SystemWebView;
import com.elbebex.webviewsdk.webview_compats.adapter.System.SystemWebViewAdapter;

public class BrowserWebViewFactory {

    private Context mContext;

    public BrowserWebViewFactory(Context context) {
        mContext = context;
    }

    protected IWebView instantiateWebView(AttributeSet attrs, int defStyle) {

        IWebView webView = null;
        // A SystemWebView is created only while WebViewJudge reports false. When it reports true,
        // nothing is built and null is returned, so callers of createWebView must handle null.
        if (!WebViewJudge.getInstance().isUsingChromium()) {
            SystemWebView webview = new SystemWebView(mContext, attrs, defStyle);
            webView = new SystemWebViewAdapter(webview);
        }

        if (webView != null)
            initWebViewSettings(mContext, webView);
        return webView;
    }

    public IWebView createWebView() {
        // Passes no attribute set; android.R.attr.webViewStyle supplies the default style
        // attribute.
        return instantiateWebView(null, android.R.attr.webViewStyle);
    }

    /**
     * Runs once for each created view, before that view is returned.
     */
    protected void initWebViewSettings(Context context, IWebView webView) {
        webView.getSettings().setDefaultTextEncodingName("utf-8");

        webView.getSettings().setNeedInitialFocus(true);

        webView.getSettings().setBuiltInZoomControls(true);

        webView.getSettings().setSupportMultipleWindows(false);

        webView.getSettings().setSavePassword(false);

        webView.getSettings().setRenderPriority(IWebSettings.RenderPriority.HIGH);
    }
}
