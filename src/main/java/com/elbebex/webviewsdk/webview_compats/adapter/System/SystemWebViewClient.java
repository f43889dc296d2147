/*
 * Turns platform WebViewClient callbacks into IWebViewClient calls. The API 21+ overloads that
 * take a WebResourceRequest or WebResourceError are turned into the older URL-string forms, so one
 * client method handles both. Interception results are converted with SystemWebResourceResponse.
 * SSL and HTTP-auth handlers are wrapped before they reach the client. The platform WebView passed
 * to each callback is ignored in favour of the stored adapter.
 */
package com.elbebex.webviewsdk.webview_compats.adapter.System;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elbebex.webviewsdk.webview_compats.IWebResourceResponse;
import com.elbebex.webviewsdk.webview_compats.IWebView;
import com.elbebex.webviewsdk.webview_compats.IWebViewClient;

/**
 * Bridges platform WebViewClient callbacks to IWebViewClient, passing the IWebView adapter in
 * place of the raw WebView. With a null client, every callback falls back to a default: false for
 * the override and key checks, null for interception, cancel for SSL errors and HTTP auth, no
 * resend for form resubmission, and nothing for the rest.
 */
public class SystemWebViewClient extends WebViewClient {

    private IWebViewClient mClient;
    /**
     * The adapter that created this client; it is passed to the client in place of the platform
     * WebView.
     */
    private IWebView mCurrentView = null;

    public SystemWebViewClient(IWebViewClient client, IWebView iWebView) {
        mClient = client;
        mCurrentView = iWebView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (null != mClient) {
            return mClient.shouldOverrideUrlLoading(mCurrentView, url);
        }
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Only the URL is passed on, so the request's method, headers and main-frame flag are
        // dropped. Both overloads share one null check and one client method.
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (null != mClient) {
            mClient.onPageStarted(mCurrentView, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (null != mClient) {
            mClient.onPageFinished(mCurrentView, url);
        }
    }


    @Override
    public void onLoadResource(WebView view, String url) {
        if (null != mClient) {
            mClient.onLoadResource(mCurrentView, url);
        }
    }


    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        IWebResourceResponse iWebResourceResponse = null;
        if (null != mClient) {
            iWebResourceResponse = mClient.shouldInterceptRequest(mCurrentView, url);
        }
        return iWebResourceResponse == null ? null : new SystemWebResourceResponse(iWebResourceResponse);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return shouldInterceptRequest(view, request.getUrl().toString());
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (null != mClient) {
            mClient.onReceivedError(mCurrentView, errorCode, description, failingUrl);
        }
    }


    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        if (null != mClient) {
            mClient.onFormResubmission(mCurrentView, dontResend, resend);
        } else {
            dontResend.sendToTarget();
        }
    }


    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        if (null != mClient) {
            mClient.doUpdateVisitedHistory(mCurrentView, url, isReload);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (null != mClient) {
            mClient.onReceivedSslError(mCurrentView, new SystemSslErrorHandler(handler), error);
        } else {
            handler.cancel();
        }
    }


    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        if (null != mClient) {
            mClient.onReceivedHttpAuthRequest(mCurrentView, new SystemHttpAuthHandler(handler), host, realm);
        } else {
            handler.cancel();
        }
    }


    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        if (null != mClient) {
            return mClient.shouldOverrideKeyEvent(mCurrentView, event);
        }
        return false;
    }


    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        if (null != mClient) {
            mClient.onUnhandledKeyEvent(mCurrentView, event);
        }
    }


    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        if (null != mClient) {
            mClient.onScaleChanged(mCurrentView, oldScale, newScale);
        }
    }


    @Override
    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        if (null != mClient) {
            mClient.onReceivedLoginRequest(mCurrentView, realm, account, args);
        }
    }


}
