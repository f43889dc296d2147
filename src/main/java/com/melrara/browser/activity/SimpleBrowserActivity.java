/*
 * Shows the single page named by the launching intent's data URI in a WebView. JavaScript and DOM
 * storage are on, and database and app-cache data go to files/webcache. Access from file URLs is
 * switched off twice: once through a named-setter helper, and again directly on API 16 and up.
 * Three JavaScript interface names are removed. Links load inside the same view, and the activity
 * title follows each finished page. On destroy the WebView is detached from its parent and then
 * destroyed.
 */
package com.melrara.browser.activity;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvodor.util.ToastHelper;
import com.belvodor.net.DebugLog;
import com.melrara.browser.R;
import com.melrara.browser.base.BaseActivity;
import com.melrara.browser.view.TitleBarView;

public class SimpleBrowserActivity extends BaseActivity {

    WebView webView;
    String url;
    private ViewGroup webViewParent;
    private TitleBarView titleBar;

    @Override
    public int getLayoutID() {
        return R.layout.simple_browser;
    }

    @Override
    public void initView(View view) {

        // getData() is not checked, so an intent without a data URI throws here.
        url = getIntent().getData().toString();
        webView = (WebView) findViewById(R.id.web_view);
        webViewParent = (ViewGroup) findViewById(R.id.web_view_parent);
        titleBar = (TitleBarView) findViewById(R.id.title_bar);
        titleBar.setTitleBarBackListener(new TitleBarView.OnTitleBarBackListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        disableFileUrlAccess(webView.getSettings());
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // 缓存模式
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // The database and the app cache share one directory in internal storage.
        String cacheDirPath = getFilesDir().getAbsolutePath() + "/webcache";
        webView.getSettings().setDatabasePath(cacheDirPath);
        webView.getSettings().setAppCachePath(cacheDirPath);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setSupportMultipleWindows(false);

        // Every setter sits in one try block, so the first one that throws skips the remaining
        // calls and is only logged.
        try {
            webView.getSettings().setSavePassword(false);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                webView.getSettings().setAllowFileAccessFromFileURLs(false);
                webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Removed only on API 11 and up, where removeJavascriptInterface is available.
                webView.removeJavascriptInterface("searchBoxJavaBridge_");
                webView.removeJavascriptInterface("accessibility");
                webView.removeJavascriptInterface("accessibilityTraversal");
            }

        } catch (Exception ex) {
            DebugLog.logException(ex);
        }

        try {
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    webView.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    // Sets the activity title from the page title once each load finishes.
                    setTitle(view.getTitle());
                }
            });

            // Any exception while setting the client or loading the page is swallowed with no log.
            webView.loadUrl(url);
        } catch (Exception ex) {

        }
    }

    @Override
    public void onDestroy() {
        if (this.webView != null) {
            // The view is destroyed only when its parent is known, and it is removed from that
            // parent before destroy is called.
            if (this.webViewParent != null) {
                this.webViewParent.removeView(webView);
                webView.destroy();
                webView = null;
            }
        }

        super.onDestroy();
    }

    /**
     * Calls each named setter through ToastHelper.invokeSettingSetter and returns the same
     * settings object. A failure is logged, and any setter still pending is skipped.
     */
    private static WebSettings disableFileUrlAccess(WebSettings webSettings) {
        try {
            ToastHelper.invokeSettingSetter(webSettings, "setAllowFileAccessFromFileURLs", false);
            ToastHelper.invokeSettingSetter(webSettings, "setAllowUniversalAccessFromFileURLs",
                    false);
        } catch (Exception ex) {
            DebugLog.logException(ex);
        }
        return webSettings;
    }

    @Override
    public void onNightMode() {

    }
}
