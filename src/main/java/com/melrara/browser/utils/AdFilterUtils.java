/*
 * Blocks ads in three ways: it checks a URL's host against a stored host table, it removes
 * matching links and images from a loaded page by injecting script, and it tallies how many bytes
 * blocked requests would have cost. The byte tally comes from an asynchronous HEAD request. Its
 * Content-Length is added to a running total in SettingsPreferences, which getCachedFileSize reads
 * back. hideAdsForRules passes each stored manual rule URL to hideAdElements, which builds one
 * script per URL. The only shared state is the HTTP client, which is created when first needed and
 * dropped by clearClient.
 */
package com.melrara.browser.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.elbebex.webviewsdk.webview_compats.IValueCallback;
import com.melrara.browser.bean.AdvManualRule;
import com.melrara.browser.cache.AdvBlockWhiteDao;
import com.melrara.browser.cache.AdvManualRuleDao;
import com.melrara.browser.preference.SettingsPreferences;
import com.melrara.browser.webcore.MixedWebView;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class AdFilterUtils {

    /**
     * Created on first use by fetchContentLength and reused by later calls until clearClient sets
     * it back to null.
     */
    private static OkHttpClient client;

    /**
     * True when the URL's host has a record in AdvBlockWhiteDao; only the host is compared, so any
     * path or scheme on the same host gives the same answer.
     */
    public static boolean isAdUrl(String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();

        return AdvBlockWhiteDao.getInstance().findByHostName(host) != null;
    }

    /**
     * 获取广告减少总流量
     */
    public static long getCachedFileSize() {
        return SettingsPreferences.peekInstance().getAdBlockData();
    }

    /**
     * Only drops the reference; the next fetchContentLength call creates a fresh client.
     */
    public static void clearClient() {
        client = null;
    }

    /**
     * Returns at once and the size is counted later on an OkHttp worker thread; a failed request,
     * or a URL the request builder rejects, adds nothing.
     */
    public static void fetchContentLength(String url) {
        if (client == null) {
            client = new OkHttpClient();
        }
        try {
            // A HEAD request asks only for headers, so the blocked resource's size is learned
            // without downloading its body.
            Request request = new Request.Builder().url(url).method("HEAD", (RequestBody) null).build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Headers responseHeaders = response.headers();
                    // Header names are matched case-insensitively and only the first
                    // Content-Length is counted before the loop stops.
                    for (int i = 0, size = responseHeaders.size(); i < size; i++) {
                        String fieldName = responseHeaders.name(i);
                        String value = responseHeaders.value(i);

                        if (!TextUtils.isEmpty(fieldName)) {
                            if (fieldName.equalsIgnoreCase("content-length")) {
                                int contentLen = Integer.parseInt(value);
                                // For example, a reported 0 adds 10 to the total while 2048 adds
                                // 2048.
                                if (contentLen == 0) {//content-length为0时, 取10Byte
                                    contentLen = 10;
                                }
                                SettingsPreferences.peekInstance().addAdBlockData(contentLen);
                                break;
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 根据自定义规则动态隐藏网页A／IMG标签元素
     *
     * @param url 广告URL
     */
    public static void hideAdElements(final MixedWebView webView, final String url) {
        // A null view or empty URL does nothing.
        if (webView == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Uri uri = Uri.parse(url);
            String ssp = uri.getEncodedSchemeSpecificPart();


            String url1 = TextUtils.isEmpty(ssp) ? " " : (ssp.startsWith("//") ? ssp.substring(2) : " ");
            String url2 = TextUtils.isEmpty(ssp) ? " " : (ssp.startsWith("/") ? ssp.substring(1) : " ");
            int idx = !TextUtils.isEmpty(url1) && url1.indexOf("/") >= 0 ? url1.indexOf("/") : -1;
            String url3 = idx >= 0 ? url1.substring(idx + 1) : " ";

            // Selectors use exact attribute matches, so an element is removed only when its href
            // or src equals one of the five strings; the script's own try/catch keeps a selector
            // error inside the page.
            final String js = String.format(
                    "(function(){"
                            + "    try{"
                            + "        var x = document.querySelectorAll(\"a[href='%1$s']\");"
                            + "        if (x.length>0){for(var i=0;i<x.length;i++){x[i].remove();}}"
                            + "        x = document.querySelectorAll(\"a[href='%2$s']\");"
                            + "        if (x.length>0){for(var i=0;i<x.length;i++){x[i].remove();}}"
                            + "        x = document.querySelectorAll(\"a[href='%3$s']\");"
                            + "        if (x.length>0){for(var i=0;i<x.length;i++){x[i].remove();}}"
                            + "        x = document.querySelectorAll(\"a[href='%4$s']\");"
                            + "        if (x.length>0){for(var i=0;i<x.length;i++){x[i].remove();}}"
                            + "        x = document.querySelectorAll(\"a[href='%5$s']\");"
                            + "        if (x.length>0){for(var i=0;i<x.length;i++){x[i].remove();}}"

                            + "        x = document.querySelectorAll(\"img[src='%1$s']\");"
                            + "        if (x.length>0){for(var i=0;i<x.length;i++){x[i].remove();}}"
                            + "        x = document.querySelectorAll(\"img[src='%2$s']\");"
                            + "        if (x.length>0){for(var i=0;i<x.length;i++){x[i].remove();}}"
                            + "        x = document.querySelectorAll(\"img[src='%3$s']\");"
                            + "        if (x.length>0){for(var i=0;i<x.length;i++){x[i].remove();}}"
                            + "        x = document.querySelectorAll(\"img[src='%4$s']\");"
                            + "        if (x.length>0){for(var i=0;i<x.length;i++){x[i].remove();}}"
                            + "        x = document.querySelectorAll(\"img[src='%5$s']\");"
                            + "        if (x.length>0){for(var i=0;i<x.length;i++){x[i].remove();}}"

                            + "    }"
                            + "    catch(error){"
                            + "    }"
                            + "})();",
                    escapeSelectorValue(url), escapeSelectorValue(ssp), escapeSelectorValue(url1),
                    escapeSelectorValue(url2), escapeSelectorValue(url3)
            );
            // The script runs on the view's thread after a 10 ms delay, and the null callback
            // means its result is ignored.
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateScript(js, (IValueCallback) null);
                }
            }, 10);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 转义后放入JS字符串内的CSS单引号属性值中
     */
    private static String escapeSelectorValue(String value) {
        if (value == null) {
            return null;
        }
        // The value sits in a CSS single-quoted string inside a JavaScript double-quoted string,
        // so it is escaped for both layers: one backslash becomes four, read as two by JavaScript
        // and one by CSS; a single quote becomes two backslashes and a quote, read as \' by
        // JavaScript and a literal quote by CSS; a double quote gets one backslash, for JavaScript
        // only.
        return value.replace("\\", "\\\\\\\\").replace("'", "\\\\'").replace("\"", "\\\"");
    }

    /**
     * Queries all manual rules on each call and schedules one script per rule URL; an empty list
     * or null view does nothing, and an exception is printed and ends the pass.
     */
    public static void hideAdsForRules(MixedWebView webView) {
        try {
            List<AdvManualRule> list = AdvManualRuleDao.getInstance().queryAll();
            if (list.size() > 0 && webView != null) {
                for (int j = 0; j < list.size(); j++) {
                    AdFilterUtils.hideAdElements(webView, list.get(j).getUrl());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
