/*
 * Adapts one platform WebView to the IWebView interface, so callers can drive it without touching
 * the platform class. Most methods pass straight through to the wrapped view. Where the platform
 * returns or accepts its own types, the adapter wraps them in System* classes: back/forward lists,
 * hit-test results, value callbacks, find, picture and download listeners, and the view and chrome
 * clients. Null platform results stay null instead of being wrapped. The cookie manager, web
 * storage and settings wrappers are created lazily on first request and cached in fields, so
 * repeated calls on one adapter return the same instance.
 */
package com.elbebex.webviewsdk.webview_compats.adapter.System;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.http.SslCertificate;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.print.PrintDocumentAdapter;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStructure;
import android.view.accessibility.AccessibilityNodeProvider;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebIconDatabase;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;

import com.elbebex.webviewsdk.webview_compats.ICookieManager;
import com.elbebex.webviewsdk.webview_compats.IDownloadListener;
import com.elbebex.webviewsdk.webview_compats.IValueCallback;
import com.elbebex.webviewsdk.webview_compats.IWebBackForwardList;
import com.elbebex.webviewsdk.webview_compats.IWebChromeClient;
import com.elbebex.webviewsdk.webview_compats.IWebResourceResponse;
import com.elbebex.webviewsdk.webview_compats.IWebSettings;
import com.elbebex.webviewsdk.webview_compats.IWebStorage;
import com.elbebex.webviewsdk.webview_compats.IWebView;
import com.elbebex.webviewsdk.webview_compats.IWebViewClient;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Map;

/**
 * Each adapter owns exactly one WebView, fixed at construction; every delegating method acts on
 * that same view.
 */
public class SystemWebViewAdapter implements IWebView {
    private WebView mWebView;
    /**
     * Created on the first getCookieManager call and reused after that.
     */
    private SystemICookieManager mSystemICookieManager = null;
    private SystemWebStorage mSystemWebStorage = null;
    /**
     * Cached by getSettings; stays null until getSettings is first called.
     */
    private SystemWebSettings mSettings;
    /**
     * Records the client passed to setWebViewClient; nothing in this class reads it back.
     */
    private IWebViewClient mIWebViewClient;

    public SystemWebViewAdapter(WebView webView) {
        mWebView = webView;
    }

    @Override
    public View getCurrentWebView() {
        return mWebView;
    }

    @Override
    public void debugDump() {

    }


    @Override
    public void dumpViewHierarchyWithProperties(BufferedWriter out, int level) {

    }


    @Override
    public View findHierarchyView(String className, int hashCode) {
        return null;
    }


    @Override
    public ICookieManager getCookieManager() {
        if(null == mSystemICookieManager)
            mSystemICookieManager = new SystemICookieManager(mWebView);
        return mSystemICookieManager;
    }


    @Override
    public IWebStorage getWebStorage() {
        if(null == mSystemWebStorage)
            mSystemWebStorage = new SystemWebStorage();
        return mSystemWebStorage;
    }



    @Override
    public IWebResourceResponse getEmptyWebResourceResource() {
        IWebResourceResponse response=new SystemWebResourceResponse("text/plain", "utf8",
                new ByteArrayInputStream("".getBytes()));
        return response;
    }

    @Override
    public void clearWebViewDatabase() {
        //清空系统的webview的内容
        WebViewDatabase webViewDatabase = WebViewDatabase.getInstance(mWebView.getContext());
        // Any exception is caught and printed, so one failing clear skips the steps after it but
        // never reaches the caller.
        try {
            webViewDatabase.clearFormData();
            webViewDatabase.clearHttpAuthUsernamePassword();
            // Below API 18 it also clears stored site usernames and passwords and the icon
            // database; from API 18 on those two calls are skipped.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                webViewDatabase.clearUsernamePassword();
                WebIconDatabase.getInstance().removeAllIcons();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setHorizontalScrollbarOverlay(boolean overlay) {
        mWebView.setHorizontalScrollbarOverlay(overlay);
    }

    @Override
    public void setVerticalScrollbarOverlay(boolean overlay) {
        mWebView.setVerticalScrollbarOverlay(overlay);
    }

    @Override
    public boolean overlayHorizontalScrollbar() {
        return mWebView.overlayHorizontalScrollbar();
    }

    @Override
    public boolean overlayVerticalScrollbar() {
        return mWebView.overlayVerticalScrollbar();
    }

    @Override
    public boolean isPaused() {
        return false;
    }

    @Override
    public int getVisibleTitleHeight() {
        return 0;
    }

    @Override
    public SslCertificate getCertificate() {
        return mWebView.getCertificate();
    }

    @Override
    public void setCertificate(SslCertificate certificate) {
        mWebView.setCertificate(certificate);
    }

    @Override
    public void savePassword(String host, String username, String password) {
        mWebView.savePassword(host, username, password);
    }

    @Override
    public void setHttpAuthUsernamePassword(String host, String realm, String username, String password) {
        mWebView.setHttpAuthUsernamePassword(host, realm, username, password);
    }

    @Override
    public String[] getHttpAuthUsernamePassword(String host, String realm) {
        return mWebView.getHttpAuthUsernamePassword(host, realm);
    }

    @Override
    public void destroy() {
        mWebView.destroy();
    }

    @Override
    public void setNetworkAvailable(boolean networkUp) {
        mWebView.setNetworkAvailable(networkUp);
    }

    @Override
    public IWebBackForwardList saveState(Bundle outState) {
        WebBackForwardList list = mWebView.saveState(outState);
        if(list==null){
            return null;
        }
        IWebBackForwardList webBackForwardList=new SystemWebBackForwardList(list);
        return webBackForwardList;
    }

    @Override
    public boolean savePicture(Bundle b, File dest) {
        return false;
    }

    @Override
    public boolean restorePicture(Bundle b, File src) {
        return false;
    }

    @Override
    public IWebBackForwardList restoreState(Bundle inState) {
        WebBackForwardList list = mWebView.restoreState(inState);
        if(list==null){
            return null;
        }
        IWebBackForwardList webBackForwardList=new SystemWebBackForwardList(list);
        return webBackForwardList;
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        mWebView.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        mWebView.postUrl(url, postData);
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        mWebView.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        mWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void evaluateJavascript(String script, IValueCallback<String> resultCallback) {
        mWebView.evaluateJavascript(script,resultCallback==null?null:new SystemValueCallback<>(resultCallback));
    }

    @Override
    public void saveWebArchive(String filename) {
        mWebView.saveWebArchive(filename);
    }

    @Override
    public void saveWebArchive(String basename, boolean autoname, IValueCallback<String> callback) {
        mWebView.saveWebArchive(basename,autoname,callback==null?null:new SystemValueCallback(callback));
    }

    @Override
    public void stopLoading() {
        mWebView.stopLoading();
    }

    @Override
    public void reload() {
        mWebView.reload();
    }

    @Override
    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    @Override
    public void goBack() {
        mWebView.goBack();
    }

    @Override
    public boolean canGoForward() {
        return mWebView.canGoForward();
    }

    @Override
    public void goForward() {
        mWebView.goForward();
    }

    @Override
    public boolean canGoBackOrForward(int steps) {
        return mWebView.canGoBackOrForward(steps);
    }

    @Override
    public void goBackOrForward(int steps) {
        mWebView.goBackOrForward(steps);
    }

    @Override
    public boolean isPrivateBrowsingEnabled() {
        return mWebView.isPrivateBrowsingEnabled();
    }

    @Override
    public boolean pageUp(boolean top) {
        return mWebView.pageUp(top);
    }

    @Override
    public boolean pageDown(boolean bottom) {
        return mWebView.pageDown(bottom);
    }

    @Override
    public void clearView() {
        mWebView.clearView();
    }

    @Override
    public Picture capturePicture() {
        return mWebView.capturePicture();
    }

    @Override
    public PrintDocumentAdapter createPrintDocumentAdapter() {
        return mWebView.createPrintDocumentAdapter();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public PrintDocumentAdapter createPrintDocumentAdapter(String documentName) {
        return mWebView.createPrintDocumentAdapter(documentName);
    }


    @Override
    public float getScale() {
        return mWebView.getScale();
    }

    @Override
    public void setInitialScale(int scaleInPercent) {
        mWebView.setInitialScale(scaleInPercent);
    }

    @Override
    public void invokeZoomPicker() {
        mWebView.invokeZoomPicker();
    }


    @Override
    public HitTestResult getHitTestResult() {
        android.webkit.WebView.HitTestResult hitTestResult = mWebView.getHitTestResult();
        if(null == hitTestResult)
            return null;
        else
            return new IWebViewSystemHitTestResult(hitTestResult);
    }

    @Override
    public void requestFocusNodeHref(Message hrefMsg) {
        mWebView.requestFocusNodeHref(hrefMsg);
    }

    @Override
    public void requestImageRef(Message msg) {
        mWebView.requestImageRef(msg);
    }

    @Override
    public String getUrl() {
        return mWebView.getUrl();
    }

    @Override
    public String getOriginalUrl() {
        return mWebView.getOriginalUrl();
    }

    @Override
    public String getTitle() {
        return mWebView.getTitle();
    }

    @Override
    public Bitmap getFavicon() {
        return mWebView.getFavicon();
    }

    @Override
    public String getTouchIconUrl() {
        return null;
    }

    @Override
    public int getProgress() {
        return mWebView.getProgress();
    }

    @Override
    public int getContentHeight() {
        return mWebView.getContentHeight();
    }


    @Override
    public int getContentWidth() {
        return 0;
    }

    @Override
    public void pauseTimers() {
        mWebView.pauseTimers();
    }

    @Override
    public void resumeTimers() {
        mWebView.resumeTimers();
    }

    @Override
    public void onPause() {
        mWebView.onPause();
    }

    @Override
    public void onResume() {
        mWebView.onResume();
    }


    @Override
    public void refreshPlugins(boolean reloadOpenPages) {

    }

    @Override
    public void freeMemory() {
        mWebView.freeMemory();
    }

    @Override
    public void clearCache(boolean includeDiskFiles) {
        mWebView.clearCache(includeDiskFiles);
    }

    @Override
    public void clearFormData() {
        mWebView.clearFormData();
    }

    @Override
    public void clearHistory() {
        mWebView.clearHistory();
    }

    @Override
    public void clearSslPreferences() {
        mWebView.clearSslPreferences();
    }


    @Override
    public IWebBackForwardList copyBackForwardList() {
        WebBackForwardList list = mWebView.copyBackForwardList();
        if(list==null){
            return null;
        }
        return new SystemWebBackForwardList(list);
    }

    @Override
    public void setFindListener(FindListener listener) {
        mWebView.setFindListener(listener==null?null:new IWebViewSystemFindListener(listener));
    }



    @Override
    public void findNext(boolean forward) {
        mWebView.findNext(forward);
    }


    @Override
    public int findAll(String find) {
        return mWebView.findAll(find);
    }

    @Override
    public void findAllAsync(String find) {
        mWebView.findAllAsync(find);
    }

    @Override
    public boolean showFindDialog(String text, boolean showIme) {
        return mWebView.showFindDialog(text, showIme);
    }



    @Override
    public void clearMatches() {
        mWebView.clearMatches();
    }


    @Override
    public void documentHasImages(Message response) {
        mWebView.documentHasImages(response);
    }

    @Override
    public void setWebViewClient(IWebViewClient client) {
        this.mIWebViewClient=client;
        mWebView.setWebViewClient(new SystemWebViewClient(client,this));
    }

    @Override
    public void setDownloadListener(IDownloadListener listener) {
        mWebView.setDownloadListener(listener==null?null:new SystemDownloadListener(listener));
    }



    @Override
    public void setWebChromeClient(IWebChromeClient client) {
        mWebView.setWebChromeClient(new SystemWebChromeClient(client,this));
    }


    @Override
    public void setPictureListener(PictureListener listener) {
        mWebView.setPictureListener(listener==null?null:new IWebViewSystemPictureListener(listener));
    }


    /**
     * SuppressLint only silences the lint check. The call exposes object to page scripts under the
     * global name given.
     */
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    @Override
    public void addJavascriptInterface(Object object, String name) {
        mWebView.addJavascriptInterface(object,name);
    }

    @Override
    public void removeJavascriptInterface(String name) {
        mWebView.removeJavascriptInterface(name);
    }

    @Override
    public IWebSettings getSettings() {
        if(null == mSettings){
            WebSettings webSettings = mWebView.getSettings();
            mSettings = webSettings==null?null:  new SystemWebSettings(webSettings, mWebView);
        }
        mSettings.setSavePassword(false);
        return mSettings;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }


    @Override
    public void onChildViewAdded(View parent, View child) {
        mWebView.onChildViewAdded(parent, child);
    }

    @Override
    public void onChildViewRemoved(View p, View child) {
        mWebView.onChildViewRemoved(p, child);
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        mWebView.onGlobalFocusChanged(oldFocus, newFocus);
    }


    @Override
    public void setMapTrackballToArrowKeys(boolean setMap) {
        mWebView.setMapTrackballToArrowKeys(setMap);
    }

    @Override
    public void flingScroll(int vx, int vy) {
        mWebView.flingScroll(vx, vy);
    }


    @Override
    public View getZoomControls() {
        return null;
    }

    @Override
    public boolean canZoomIn() { return mWebView.canZoomIn(); }

    @Override
    public boolean canZoomOut() {
        return mWebView.canZoomOut();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void zoomBy(float zoomFactor) {
        mWebView.zoomBy(zoomFactor);
    }

    @Override
    public boolean zoomIn() {
        return mWebView.zoomIn();
    }

    @Override
    public boolean zoomOut() {
        return mWebView.zoomOut();
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        mWebView.setLayoutParams(layoutParams);
    }



    @Override
    public void setOverScrollMode(int mode) {
        mWebView.setOverScrollMode(mode);
    }

    @Override
    public void setScrollBarStyle(int style) {
        mWebView.setScrollBarStyle(style);
    }

    @Override
    public void computeScroll() {
        mWebView.computeScroll();
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        return mWebView.onHoverEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mWebView.onTouchEvent(ev);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mWebView.onGenericMotionEvent(event);
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        return mWebView.onTrackballEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mWebView.onKeyDown(keyCode,event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mWebView.onKeyUp(keyCode,event);
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return mWebView.onKeyMultiple(keyCode,repeatCount,event);
    }

    @Override
    public void emulateShiftHeld() {

    }

    @Override
    public AccessibilityNodeProvider getAccessibilityNodeProvider() {
        return mWebView.getAccessibilityNodeProvider();
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return mWebView.shouldDelayChildPressedState();
    }


    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public CharSequence getAccessibilityClassName() {
        return mWebView.getAccessibilityClassName();
    }


    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onProvideVirtualStructure(ViewStructure structure) {
        mWebView.onProvideVirtualStructure(structure);
    }

    @Override
    public boolean performLongClick() {
        return mWebView.performLongClick();
    }


    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return mWebView.onCreateInputConnection(outAttrs);
    }

    @Override
    public boolean onDragEvent(DragEvent event) {
        return mWebView.onDragEvent(event);
    }


    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        mWebView.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return mWebView.dispatchKeyEvent(event);
    }


    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return mWebView.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rectangle, boolean immediate) {
        return mWebView.requestChildRectangleOnScreen(child,rectangle,immediate);
    }


    @Override
    public void setBackgroundColor(int color) {
        mWebView.setBackgroundColor(color);
    }


    @Override
    public void setLayerType(int layerType, Paint paint) {
        mWebView.setLayerType(layerType, paint);
    }


    @Override
    public void onStartTemporaryDetach() {
        mWebView.onStartTemporaryDetach();
    }

    @Override
    public void onFinishTemporaryDetach() {
        mWebView.onFinishTemporaryDetach();
    }

    @Override
    public Handler getHandler() {
        return mWebView.getHandler();
    }



    @Override
    public View findFocus() {
        return mWebView.findFocus();
    }


    @Override
    public void onCreateWindow(Message resultMsg) {
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(mWebView);
        resultMsg.sendToTarget();
    }

    @Override
    public void setWebContentsDebuggingEnabled(boolean enabled) {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            WebView.setWebContentsDebuggingEnabled(enabled);
        }
    }
}
