package com.elbebex.webviewsdk.webview_compats.adapter.System;

import android.webkit.WebChromeClient;

import com.elbebex.webviewsdk.webview_compats.IWebChromeClient;

public class IWebChromeClientSystemCustomViewCallback implements IWebChromeClient.CustomViewCallback {
    private WebChromeClient.CustomViewCallback mCallback;

    public IWebChromeClientSystemCustomViewCallback(WebChromeClient.CustomViewCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onCustomViewHidden() {
        mCallback.onCustomViewHidden();
    }
}
