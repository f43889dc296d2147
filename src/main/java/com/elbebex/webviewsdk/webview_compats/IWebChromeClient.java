/*
 * Callback base for a web view's browser-chrome events: load progress, title and icons, custom
 * views, windows, JavaScript dialogs, storage quotas, geolocation and permission prompts, console
 * output, video helpers and file choosers. The class is abstract but declares no abstract method.
 * A subclass overrides only what it needs, and every other method stays a no-op or returns false
 * or null. Answers go back through the objects passed in: IJsResult or IJsPromptResult for
 * dialogs, CustomViewCallback for a custom view, IValueCallback for history and file choosers.
 */
package com.elbebex.webviewsdk.webview_compats;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;

public abstract class IWebChromeClient {

    public void onProgressChanged(IWebView webView, int newProgress) {

    }

    ;

    public void onReceivedTitle(IWebView webView, String title) {

    }

    public void onReceivedIcon(IWebView webView, Bitmap icon) {

    }

    public void onReceivedTouchIconUrl(IWebView webView, String url,
                                       boolean precomposed) {

    }

    ;

    /**
     * A separate overload from the deprecated one below, which also takes requestedOrientation;
     * overriding one leaves the other a no-op.
     */
    public void onShowCustomView(View view,
                                 IWebChromeClient.CustomViewCallback callback) {

    }

    @Deprecated
    public void onShowCustomView(View view, int requestedOrientation,
                                 IWebChromeClient.CustomViewCallback callback) {

    }

    public void onHideCustomView() {

    }

    /**
     * Default ignores resultMsg and returns false.
     */
    public boolean onCreateWindow(IWebView webView, boolean dialog,
                                  boolean userGesture, Message resultMsg) {
        return false;
    }

    public void onRequestFocus(IWebView webView) {

    }

    public void onCloseWindow(IWebView webView) {

    }

    /**
     * The dialog callbacks here return false and leave result untouched; an override that takes
     * over a dialog answers it through result's confirm or cancel.
     */
    public boolean onJsAlert(IWebView webView, String url, String message,
                             IJsResult result) {
        return false;
    }

    public boolean onJsConfirm(IWebView webView, String url, String message,
                               IJsResult result) {
        return false;
    }

    /**
     * Here result is an IJsPromptResult, so confirm(String) can return the typed text;
     * defaultValue is the preset text.
     */
    public boolean onJsPrompt(IWebView webView, String url, String message,
                              String defaultValue, IJsPromptResult result) {
        return false;
    }

    public boolean onJsBeforeUnload(IWebView webView, String url, String message,
                                    IJsResult result) {
        return false;
    }

    @Deprecated
    public void onExceededDatabaseQuota(String url, String databaseIdentifier,
                                        long currentQuota, long estimatedSize, long totalUsedQuota,
                                        IWebStorage.QuotaUpdater quotaUpdater) {

    }

    @Deprecated
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota,
                                         IWebStorage.QuotaUpdater quotaUpdater) {

    }

    public void onGeolocationPermissionsShowPrompt(String origin,
                                                   IGeolocationPermissions.Callback callback) {

    }

    public void onGeolocationPermissionsHidePrompt() {

    }

    /**
     * Default neither grants nor denies request.
     */
    public void onPermissionRequest(IPermissionRequest request) {

    }

    public void onPermissionRequestCanceled(IPermissionRequest request) {

    }

    public boolean onJsTimeout() {
        return false;
    }

    /**
     * Older form taking message, line and source separately. The IConsoleMessage overload below
     * carries the same fields plus a MessageLevel, and overriding one does not reach the other.
     */
    @Deprecated
    public void onConsoleMessage(String message, int lineNumber,
                                 String sourceID) {

    }

    public boolean onConsoleMessage(IConsoleMessage consoleMessage) {
        return false;
    }

    public Bitmap getDefaultVideoPoster() {
        return null;
    }

    /**
     * Default never calls callback.
     */
    public void getVisitedHistory(IValueCallback<String[]> callback) {

    }

    public View getVideoLoadingProgressView() {
        return null;
    }

    /**
     * Single-Uri form without a web view; onShowFileChooser below uses Uri[] and FileChooserParams
     * instead.
     */
    public void openFileChooser(IValueCallback<Uri> uploadMsg,
                                String acceptType, String capture) {

    }

    public boolean onShowFileChooser(IWebView webView,
                                     IValueCallback<Uri[]> filePathCallback,
                                     IWebChromeClient.FileChooserParams fileChooserParams) {
        return false;
    }

    public void setupAutoFill(Message msg) {

    }

    public interface CustomViewCallback {
        void onCustomViewHidden();
    }

    /**
     * Request details for onShowFileChooser: accept types, capture flag, title, filename hint and
     * a prepared Intent. getMode returns a plain int, so its type does not limit it to MODE_OPEN
     * 0, MODE_OPEN_MULTIPLE 1, MODE_OPEN_FOLDER 2 or MODE_SAVE 3.
     */
    public static abstract class FileChooserParams {

        public static final int MODE_OPEN = 0;

        public static final int MODE_OPEN_MULTIPLE = 1;

        public static final int MODE_OPEN_FOLDER = 2;

        public static final int MODE_SAVE = 3;

        public abstract Intent createIntent();

        public abstract String[] getAcceptTypes();

        public abstract boolean isCaptureEnabled();

        public abstract CharSequence getTitle();

        public abstract String getFilenameHint();

        public abstract int getMode();
    }

}
