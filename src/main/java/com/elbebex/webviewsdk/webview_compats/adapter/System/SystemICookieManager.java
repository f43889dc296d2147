package com.elbebex.webviewsdk.webview_compats.adapter.System;

import android.webkit.CookieManager;
import android.webkit.WebView;

import com.elbebex.webviewsdk.webview_compats.ICookieManager;
import com.elbebex.webviewsdk.webview_compats.IValueCallback;

/**
 * ICookieManager on the platform CookieManager; third-party cookies are set for the given view.
 */
public class SystemICookieManager implements ICookieManager {
    private WebView mWebView;

    public SystemICookieManager(WebView webView) {
        mWebView = webView;
    }

    @Override
    public void removeSessionCookies(IValueCallback<Boolean> callback) {
        CookieManager.getInstance().removeSessionCookies(new SystemValueCallback<Boolean>(callback));
    }

    @Override
    public void removeSessionCookie() {
        CookieManager.getInstance().removeSessionCookie();
    }

    @Override
    public void removeExpiredCookie() {
        CookieManager.getInstance().removeExpiredCookie();
    }

    @Override
    public void removeAllCookies(IValueCallback<Boolean> callback) {
        CookieManager.getInstance().removeAllCookies(new SystemValueCallback<Boolean>(callback));
    }

    @Override
    public void flush() {
        CookieManager.getInstance().flush();
    }

    @Override
    public void setCookie(String url, String value, IValueCallback<Boolean> callback) {
        CookieManager.getInstance().setCookie(url, value, new SystemValueCallback<Boolean>(callback));
    }

    @Override
    public void setCookie(String url, String value) {
        CookieManager.getInstance().setCookie(url, value);
    }

    @Override
    public void setAcceptThirdPartyCookies(boolean accept) {
        CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, accept);
    }

    @Override
    public void setAcceptFileSchemeCookies(boolean accept) {
        CookieManager.getInstance().setAcceptFileSchemeCookies(accept);
    }

    @Override
    public boolean hasCookies(boolean incognito) {
        return CookieManager.getInstance().hasCookies();
    }

    @Override
    public boolean hasCookies() {
        return CookieManager.getInstance().hasCookies();
    }

    @Override
    public String getCookie(String url, boolean privateBrowsing) {
        return CookieManager.getInstance().getCookie(url);
    }

    @Override
    public String getCookie(String url) {
        return CookieManager.getInstance().getCookie(url);
    }

    @Override
    public boolean allowFileSchemeCookies() {
        return CookieManager.getInstance().allowFileSchemeCookies();
    }

    @Override
    public void removeAllCookie() {
        CookieManager.getInstance().removeAllCookie();
    }

    @Override
    public boolean acceptThirdPartyCookies() {
        return CookieManager.getInstance().acceptThirdPartyCookies(mWebView);
    }

    @Override
    public boolean acceptCookie() {
        return CookieManager.getInstance().acceptCookie();
    }

    @Override
    public void setAcceptCookie(boolean accept) {
        CookieManager.getInstance().setAcceptCookie(accept);
    }

}
