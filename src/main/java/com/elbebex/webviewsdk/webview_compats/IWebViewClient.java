package com.elbebex.webviewsdk.webview_compats;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;

/**
 * What a web view of any engine tells the browser about page loads. Every call has a do-nothing
 * default; the browser overrides what it needs.
 */
public abstract class IWebViewClient {

    public boolean shouldOverrideUrlLoading(IWebView view, String url) {
        return false;
    }

    public boolean shouldOverrideUrlLoading(IWebView view, IWebResourceRequest request) {
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    public void onPageStarted(IWebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(IWebView view, String url) {
    }

    public void onPageCommitVisible(IWebView view, String url) {
    }

    public void onLoadResource(IWebView view, String url) {
    }

    public IWebResourceResponse shouldInterceptRequest(IWebView view, String url) {
        return null;
    }

    public IWebResourceResponse shouldInterceptRequest(IWebView view, IWebResourceRequest request) {
        return shouldInterceptRequest(view, request.getUrl().toString());
    }

    public void onReceivedError(IWebView view, int errorCode, String description, String failingUrl) {
    }

    public void onFormResubmission(IWebView view, Message dontResend, Message resend) {
        dontResend.sendToTarget();
    }

    public void doUpdateVisitedHistory(IWebView view, String url, boolean isReload) {
    }

    public void onReceivedSslError(IWebView view, ISslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    public void onReceivedHttpAuthRequest(IWebView view, IHttpAuthHandler handler, String host, String realm) {
        handler.cancel();
    }

    public boolean shouldOverrideKeyEvent(IWebView view, KeyEvent event) {
        return false;
    }

    public void onUnhandledKeyEvent(IWebView view, KeyEvent event) {
    }

    public void onScaleChanged(IWebView view, float oldScale, float newScale) {
    }

    public void onReceivedLoginRequest(IWebView view, String realm, String account, String args) {
    }
}
