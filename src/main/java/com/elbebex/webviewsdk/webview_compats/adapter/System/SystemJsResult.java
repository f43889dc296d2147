/*
 * Adapts a platform JsResult to IJsResult, forwarding cancel and confirm directly to the result
 * given at construction.
 */
package com.elbebex.webviewsdk.webview_compats.adapter.System;

import android.webkit.JsResult;

import com.elbebex.webviewsdk.webview_compats.IJsResult;

public class SystemJsResult implements IJsResult {
    private JsResult mResult = null;

    public SystemJsResult(JsResult result) {
        mResult = result;
    }

    @Override
    public void cancel() {
        mResult.cancel();
    }

    @Override
    public void confirm() {
        mResult.confirm();
    }
}
