/*
 * Holds read-mode state that lives in static fields, shared by every tab, and drives it through
 * page loads. startReadMode arms the flags and records the page. enterReadMode, also called on
 * every finished page, then injects the readability script and marks read mode as loading. The
 * next call while loading, or any call while not enabled, falls through to exitReadMode, which
 * clears the URL and both flags. onReadModeUrlSeen re-arms the flags when a URL ending in ?wkbrm=1
 * appears, so the following enterReadMode proceeds, and hosts in readModeFilters are refused with
 * a toast.
 */
package com.melrara.browser.webcore;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.elbebex.webviewsdk.webview_compats.IValueCallback;
import com.melrara.browser.R;
import com.melrara.browser.config.AppConfig;
import com.melrara.browser.webcore.bean.UrlInfo;
import com.melrara.framework.util.ToastUtils;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 阅读模式：向当前页面注入阅读模式脚本，过滤列表中的网站不支持进入阅读模式。
 */
public final class ReadMode {
    /**
     * Default blocked hosts, replaced once by a non-empty read_mode_filters list from the
     * menu_tools config.
     */
    private static List<String> readModeFilters = Arrays.asList(
            "www.baidu.com",
            "3gqq.qq.com",
            "wap.sougou.com",
            "www.google.com",
            "m.baidu.com",
            "m.ximalaya.com",
            "a.portal.example");

    /**
     * Enabled means read mode has been requested; loading means the script was already injected
     * for that request.
     */
    private static boolean readModeEnabled = false;
    private static boolean readModeFiltersLoaded = false;
    private static boolean readModeLoading = false;

    public static void onReadModeUrlSeen(String url) {
        if (!TextUtils.isEmpty(url) && url.endsWith("?wkbrm=1")) {
            readModeLoading = false;
            readModeEnabled = true;
        }
    }

    /**
     * 离开阅读模式
     */
    public static void disableReadMode() {
        readModeEnabled = false;
    }

    /**
     * 判断是否是阅读模式的url<br/>
     * 阅读模式的url：xxx.html?wkbrm=1
     * @param url
     * @return
     */
    public static boolean isReadModeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Only a trailing match counts: a.html?wkbrm=1 gives true, while a.html?wkbrm=1&x=2 gives
        // false.
        return url.endsWith("?wkbrm=1");
    }

    /**
     * 进入阅读模式
     * @param webView 承载网页内容的webView
     * @param readModeUrl 进入阅读模式的url
     */
    public static void enterReadMode(MixedWebView webView, String readModeUrl) {
        // Returns without resetting any state when either argument is missing.
        if(null == webView || TextUtils.isEmpty(readModeUrl)) return;

        if (!TextUtils.isEmpty(readModeUrl) && !readModeLoading && readModeEnabled) {

            try {
                // A missing config, an empty list or a parse error keeps the current filters and
                // retries on the next call.
                if (!readModeFiltersLoaded) {
                    JSONObject config = AppConfig.getInstance().getConfig2("menu_tools");
                    if (null != config) {
                        List<String> filters = JSON.parseArray(config.getString("read_mode_filters"), String.class);
                        if (filters.size() > 0) {
                            readModeFilters = filters;
                            readModeFiltersLoaded = true;
                        }
                    }
                }
            } catch (Exception e) {
            }

            if (!isReadModeBlocked(readModeUrl)) {
                webView.setReadModeUrl(readModeUrl);
                webView.evaluateScript(WebScriptInjector.getReadabilityScript(), (IValueCallback) null);
                readModeLoading = true;
                return;
            } else {
                ToastUtils.showToast(webView.getContext(), R.string.current_page_do_not_support_read_mode);
            }
        }

        exitReadMode(webView);
    }

    /**
     * 判断阅读模式中host地址所在网站是否允许进入阅读模式进行加载脚本<br/>
     * 此处通过配置的过滤列表进行控制
     * @param url 将此url中的host地址作为黑名单与配置文件中的黑名单进行匹配，匹配成功表示不能进入阅读模式
     * @return
     */
    private static boolean isReadModeBlocked(String url) {
        UrlInfo urlInfo = new UrlInfo(url);
        // Exact host match, so m.baidu.com in the list does not block baidu.com.
        if (readModeFilters.contains(urlInfo.host)) {
            return true;
        }
        return false;
    }

    /**
     * 直接进入阅读模式
     * @param webView
     */
    public static void startReadMode(MixedWebView webView) {
        if (null != webView) {
            if (isReadModeBlocked(webView.getUrl())) {
                ToastUtils.showToast(webView.getContext(), R.string.current_page_do_not_support_read_mode);
                return;
            } else {
                webView.setReadModeUrl(webView.getUrl());
            }
            readModeLoading = false;
            readModeEnabled = true;
            enterReadMode(webView, webView.getReadModeUrl());
        }
    }

    /**
     * 离开阅读模式，并作相应的一些属性值reset操作
     * @param webView
     */
    public static void exitReadMode(MixedWebView webView) {
        webView.setReadModeUrl(null);
        readModeLoading = false;
        readModeEnabled = false;
    }
}
