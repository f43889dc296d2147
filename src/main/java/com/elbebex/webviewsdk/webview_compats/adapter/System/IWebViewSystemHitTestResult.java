package com.elbebex.webviewsdk.webview_compats.adapter.System;

import android.webkit.WebView;

import com.elbebex.webviewsdk.webview_compats.IWebView;

public class IWebViewSystemHitTestResult implements IWebView.HitTestResult {
    private WebView.HitTestResult mResult;

    public IWebViewSystemHitTestResult(WebView.HitTestResult result) {
        mResult = result;
    }

    @Override
    public int getType() {
        return mResult.getType();
    }

    @Override
    public String getExtra() {
        return mResult.getExtra();
    }
}
