package com.elbebex.webviewsdk.webview_compats.adapter.System;

import android.webkit.HttpAuthHandler;

import com.elbebex.webviewsdk.webview_compats.IHttpAuthHandler;

public class SystemHttpAuthHandler extends IHttpAuthHandler {
    private HttpAuthHandler mHandler;

    public SystemHttpAuthHandler(HttpAuthHandler handler) {
        mHandler = handler;
    }

    @Override
    public boolean useHttpAuthUsernamePassword() {
        return mHandler.useHttpAuthUsernamePassword();
    }

    @Override
    public void cancel() {
        mHandler.cancel();
    }

    @Override
    public void proceed(String username, String password) {
        mHandler.proceed(username, password);
    }
}
