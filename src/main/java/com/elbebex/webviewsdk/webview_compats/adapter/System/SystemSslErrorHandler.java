/*
 * Adapts the platform SslErrorHandler to the ISslErrorHandler base type, with proceed and cancel
 * forwarding directly to the handler held since construction.
 */
package com.elbebex.webviewsdk.webview_compats.adapter.System;

import android.webkit.SslErrorHandler;

import com.elbebex.webviewsdk.webview_compats.ISslErrorHandler;

public class SystemSslErrorHandler extends ISslErrorHandler {
    private SslErrorHandler mHandler;
    public SystemSslErrorHandler(SslErrorHandler handler){
        mHandler = handler;
    }

    @Override
    public void proceed() {
        mHandler.proceed();
    }

    @Override
    public void cancel() {
        mHandler.cancel();
    }
}
