/*
 * Configures a WebView subclass with fixed settings, installs its own chrome client, page client
 * and download listener, and tracks a session id (sid) for each loaded URL so that loads can be
 * reported. Each constructor runs initSettings, which reads the report flag once and passes it to
 * both clients. loadUrl and loadDataWithBaseURL create a sid keyed by the MD5 of the URL and
 * report a start. The page client later looks the sid up by URL to report progress and the end,
 * then removes it. attachComponent routes client messages to a target, and onDestroy reports an
 * exit for the current page, releases the helpers and destroys the view.
 */
package com.raltarel.feed.webview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.raltarel.core.BLLog;
import com.raltarel.core.BLMessageDigest;
import com.raltarel.core.android.BLNetwork;
import com.raltarel.core.android.BLPlatform;
import com.raltarel.core.android.BLUtils;
import com.raltarel.feed.FeedConfig;
import com.raltarel.feed.Utils;
import com.raltarel.feed.report.ReportManager;

import java.lang.reflect.Method;
import java.util.HashMap;

public class SystemWebView extends WebView {
    public SystemWebChromeClient mWebChromeClient;
    public SystemWebViewClient mWebViewClient;
    /**
     * Message target shared with both clients; it stays null until attachComponent is called, and
     * onDestroy resets it to null.
     */
    public String mAttachedComponent;
    public WebDownloadListener mDownloadListener;
    /**
     * Read once in initSettings; when false, no sid is created and this view reports no URL start
     * or exit.
     */
    public boolean urlReportEnabled;

    // url的md5 -> 上报用的sid
    public HashMap<String, String> urlSidMap = new HashMap<>();

    public SystemWebView(Context context) {
        super(context);
        initSettings();
    }

    public SystemWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public SystemWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSettings();
    }

    /**
     * Every constructor runs this before any caller can use the view, so the client and listener
     * fields are non-null afterwards; attachComponent, setShouldOverrideUrl and onDestroy rely on
     * that.
     */
    public final void initSettings() {
        urlReportEnabled = FeedConfig.isUrlReportEnable();

        // 滚动条自动淡出
        setScrollbarFadingEnabled(true);
        // 取消滚动条
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);

        int sdkVersion = Build.VERSION.SDK_INT;

        // WebView核心设置
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true); // 激活JavaScript
        settings.setDomStorageEnabled(true); // 支持DOM Storage
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        BLUtils.invokeBooleanMethod(settings, "setSafeBrowsingEnabled", false);

        // WebView支持缩放
        // 1 设置是否支持手势缩放和双击缩放
        settings.setSupportZoom(true);
        // 2 设置是否出现缩放工具
        settings.setBuiltInZoomControls(true);
        // 3 隐藏缩放控件
        settings.setDisplayZoomControls(false);

        settings.setAllowContentAccess(true);

        //适应屏幕img
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        // 关闭JavaScript窗口打开，防止乌云
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setSupportMultipleWindows(false);

        settings.setAllowFileAccess(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }

        BLLog.d("UA:" + settings.getUserAgentString());

        // 改用本地缓存网络数据， 可离线浏览
        if (BLNetwork.isNetworkConnected(getContext())) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        //无人为操作，视频自动播放
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }

        // Supplies the on-disk paths for geolocation, web database and app cache storage under the
        // current context.
        WebDataManager dataManager = new WebDataManager();

        settings.setGeolocationEnabled(true); // 激活地理定位
        settings.setGeolocationDatabasePath(dataManager.getGeoDB(getContext())); // 设置定位的数据库路径
        settings.setDatabaseEnabled(true);
        settings.setDatabasePath(dataManager.getWebDB(getContext()));
        settings.setAppCacheEnabled(true); // 开启应用缓存
        // 20 * 1024 * 1024 = 20,971,520 bytes.
        settings.setAppCacheMaxSize(20 * 1024 * 1024); // 设置缓存大小，20M
        settings.setAppCachePath(dataManager.getAppCache(getContext()));
        // Removes these named JavaScript interfaces; any exception is swallowed so that setup
        // continues.
        try {
            removeJavascriptInterface("searchBoxJavaBridge_");
            removeJavascriptInterface("accessibility");
            removeJavascriptInterface("accessibilityTraversal");
        } catch (Exception e) {
        }

        // Only on API 17 exactly, and only while accessibility is on, the manager's declared
        // setState(int) method is made accessible by reflection and called with 0; any failure is
        // printed and ignored.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                AccessibilityManager manager = (AccessibilityManager) getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
                if (manager != null && manager.isEnabled()) {
                    Method setStateMethod = manager.getClass().getDeclaredMethod("setState", int.class);
                    setStateMethod.setAccessible(true);
                    setStateMethod.invoke(manager, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // From API 21, mixed content is loaded in compatibility mode and third-party cookies are
        // accepted for this view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && FeedConfig.isDebugModeEnabled()) {
            // Debug helper to enable Chrome's inspector
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // Both clients start with a null message target, so they send no messages until
        // attachComponent sets one.
        mWebChromeClient = new SystemWebChromeClient(this, null, urlReportEnabled);
        mWebViewClient = new SystemWebViewClient(this, null, urlReportEnabled);
        setWebChromeClient(mWebChromeClient);
        setWebViewClient(mWebViewClient);
        mDownloadListener = new WebDownloadListener(getContext());
        setDownloadListener(mDownloadListener);
    }

    /**
     * Stores the target and pushes it to both clients; passing null stops their messages.
     */
    public void attachComponent(String msgTarget) {
        mAttachedComponent = msgTarget;
        mWebChromeClient.setHandler(mAttachedComponent);
        mWebViewClient.setHandler(mAttachedComponent);
    }

    /**
     * 4.4以下的系统退回到loadUrl执行
     */
    @Override
    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        BLLog.i("evaluateJavascript:" + script);
        // Below KitKat the script goes through the overridden loadUrl below, so the scheme check
        // and the start report apply to the script string as well, and the callback is not invoked
        // on that path.
        if (BLPlatform.isKITKAT4_4OrLater()) {
            super.evaluateJavascript(script, callback);
        } else {
            loadUrl(script);
        }
    }

    /**
     * The lookup hashes the exact URL string, so any URL whose text differs from the loaded one,
     * such as a redirect target, returns null.
     */
    public String getSid(String url) {
        return urlSidMap.get(BLMessageDigest.md5(url));
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        // The sid is keyed by baseUrl, so the page client matches it only when its callbacks
        // receive that same string.
        if (urlReportEnabled) {
            ReportManager.getSingleton().reportUrlStart(newSid(baseUrl), baseUrl);
        }
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void loadUrl(String url) {
        if (!Utils.isCommonScheme(url)) {
            url = "http://" + url;
        }
        if (urlReportEnabled) {
            ReportManager.getSingleton().reportUrlStart(newSid(url), url);
        }
        super.loadUrl(url);
    }

    /**
     * Builds the id from the absolute hash code of the view and the current millisecond time; for
     * example, hash 12345 at time 1000 gives "12345-1000". Loading the same URL again overwrites
     * its earlier sid.
     */
    public String newSid(String url) {
        String sid = Math.abs(hashCode()) + "-" + System.currentTimeMillis();
        urlSidMap.put(BLMessageDigest.md5(url), sid);
        return sid;
    }

    /**
     * Reports an exit only if the current page still has a sid, which means it has not already
     * finished or failed, because the client removes the sid at that point. The original URL is
     * read before the view is destroyed, and the helpers are released before the view is detached,
     * stopped and destroyed. Do not use the view after this call.
     */
    public void onDestroy() {
        if (urlReportEnabled) {
            String url = getOriginalUrl();
            if (url != null) {
                String sid = getSid(url);
                if (sid != null) {
                    ReportManager.getSingleton().reportUrlEnd(sid, url, "user::EXIT");
                }
            }
        }
        mAttachedComponent = null;
        mWebChromeClient.onDestroy();
        mWebViewClient.onDestroy();
        mDownloadListener.onDestroy();
        ViewParent parent = getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(this);
        }
        stopLoading();
        destroy();
    }

    /**
     * The page client calls this after a finish or error report, so the same load is not reported
     * twice.
     */
    public void resetSid(String url) {
        urlSidMap.remove(BLMessageDigest.md5(url));
    }

    /**
     * Forwarded to the page client; see its shouldOverrideUrlLoading for when the flag applies.
     */
    public void setShouldOverrideUrl(boolean enable) {
        mWebViewClient.setShouldOverrideUrl(enable);
    }
}
