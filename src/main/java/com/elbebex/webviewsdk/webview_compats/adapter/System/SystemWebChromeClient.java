/*
 * Forwards platform WebChromeClient callbacks to an IWebChromeClient. In most callbacks it gives
 * the client the IWebView supplied at construction instead of the platform WebView, and it wraps
 * platform result, quota, geolocation, value and file-chooser objects in adapter types. Each
 * override first checks for a client; without one, void callbacks do nothing and value-returning
 * ones return false or null.
 */
package com.elbebex.webviewsdk.webview_compats.adapter.System;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.elbebex.webviewsdk.webview_compats.IJsPromptResult;
import com.elbebex.webviewsdk.webview_compats.IWebChromeClient;
import com.elbebex.webviewsdk.webview_compats.IWebView;

public class SystemWebChromeClient extends WebChromeClient {
    private IWebChromeClient mClient = null;
    /**
     * This view is passed to the client in place of the platform WebView in most callbacks, and it
     * is never compared with the view argument.
     */
    private IWebView mCurrentView = null;

    /**
     * Both arguments may be null: a null client turns every callback into its default, and a null
     * view is handed on to the client as is.
     */
    public SystemWebChromeClient(IWebChromeClient client, IWebView currentView) {
        mClient = client;
        mCurrentView = currentView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (mClient != null)
            mClient.onProgressChanged(mCurrentView, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (mClient != null)
            mClient.onReceivedTitle(mCurrentView, title);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        if (mClient != null)
            mClient.onReceivedIcon(mCurrentView, icon);
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        if (mClient != null)
            mClient.onReceivedTouchIconUrl(mCurrentView, url, precomposed);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // The platform custom-view callback is wrapped so the client can answer through its own
        // callback type, while the View itself passes unwrapped.
        if (mClient != null)
            mClient.onShowCustomView(view, new IWebChromeClientSystemCustomViewCallback(callback));
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        if (mClient != null)
            mClient.onShowCustomView(view, requestedOrientation, new IWebChromeClientSystemCustomViewCallback(callback));
    }

    @Override
    public void onHideCustomView() {
        if (mClient != null)
            mClient.onHideCustomView();
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // Returns the client's decision, and resultMsg passes unchanged, so a client that creates
        // a window is the one that must send it.
        if (mClient != null)
            return mClient.onCreateWindow(mCurrentView, isDialog, isUserGesture, resultMsg);

        return false;
    }

    @Override
    public void onRequestFocus(WebView view) {
        // Unlike most callbacks, this one and onCloseWindow wrap the platform view they receive in
        // a fresh SystemWebViewAdapter instead of passing mCurrentView, so the client gets a new
        // wrapper object on each call.
        if (mClient != null)
            mClient.onRequestFocus(new SystemWebViewAdapter(view));
    }

    @Override
    public void onCloseWindow(WebView window) {
        if (mClient != null)
            mClient.onCloseWindow(new SystemWebViewAdapter(window));
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // The client answers the dialog through the SystemJsResult wrapper, and returning true
        // tells the platform the client handles the dialog itself.
        if (mClient != null)
            return mClient.onJsAlert(mCurrentView, url, message, new SystemJsResult(result));

        return false;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        if (mClient != null)
            return mClient.onJsConfirm(view == null ? null : mCurrentView, url, message, result == null ? null : new SystemJsResult(result));

        return false;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
        // The prompt goes to the client, which answers the platform through IJsPromptResult.
        if (mClient != null)
            return mClient.onJsPrompt(mCurrentView, url, message, defaultValue, new IJsPromptResult() {
                public void cancel() { result.cancel(); }
                public void confirm() { result.confirm(); }
                public void confirm(String value) { result.confirm(value); }
            });
        return false;
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        // The quota updater is wrapped so the client reports the new quota through its own
        // interface.
        if (mClient != null)
            mClient.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, new IWebStorageSystemQuotaUpdater(quotaUpdater));
    }

    @Override
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        if (mClient != null)
            mClient.onReachedMaxAppCacheSize(requiredStorage, quota, new IWebStorageSystemQuotaUpdater(quotaUpdater));
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // The client grants or denies the origin through the wrapped geolocation callback.
        if (mClient != null)
            mClient.onGeolocationPermissionsShowPrompt(origin, new IGeolocationPermissionsSystemCallback(callback));
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        if (mClient != null)
            mClient.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // The client's return value decides whether the platform treats the console message as
        // handled.
        if (mClient != null)
            return mClient.onConsoleMessage(new SystemConsoleMessage(consoleMessage));
        return false;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // The poster bitmap and progress view come straight from the client, and null is returned
        // when there is no client.
        if (mClient != null)
            return mClient.getDefaultVideoPoster();
        return null;
    }

    @Override
    public View getVideoLoadingProgressView() {
        if (mClient != null)
            return mClient.getVideoLoadingProgressView();
        return null;
    }

    @Override
    public void getVisitedHistory(ValueCallback<String[]> callback) {
        // The platform callback is wrapped before being handed to the client, which calls it to
        // deliver the visited URLs.
        if (mClient != null)
            mClient.getVisitedHistory(new SystemIValueCallback<String[]>(callback));
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        if (mClient != null)
            mClient.openFileChooser(new SystemIValueCallback<Uri>(uploadMsg), acceptType, capture);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Both the path callback and the chooser parameters are wrapped, and returning true means
        // the client takes on invoking the callback, as the platform expects.
        if (mClient != null)
            return mClient.onShowFileChooser(mCurrentView, new SystemIValueCallback<Uri[]>(filePathCallback), new SystemFileChooserParams(fileChooserParams));

        return false;
    }

    public void setupAutoFill(Message formDataMsg) {
        if (mClient != null)
            mClient.setupAutoFill(formDataMsg);
    }
}
