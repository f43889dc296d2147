/*
 * Injects JavaScript into the browser's web views and serves as the bridge that page scripts call
 * back into. Static helpers build script strings, read script assets and choose scripts by host in
 * injectScripts. Instance methods marked @JavascriptInterface receive page calls for novel
 * chapters, image viewing and read mode. Read mode runs in two steps. First, loadReadMode parses
 * the page's extracted article; if the article has enough text, it is stored in a static field and
 * the bundled read page is loaded. Later, updateReadContent pushes the stored title and content
 * into that page.
 */
package com.melrara.browser.webcore;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.elbebex.webviewsdk.webview_compats.IWebView;
import com.melrara.api.utils.FileUtils;
import com.melrara.api.utils.ViewUtils;
import com.melrara.browser.R;
import com.melrara.browser.activity.readmode.ReadModeManager;
import com.melrara.browser.activity.tab.TabManager;
import com.melrara.browser.bean.ReadChapterItem;
import com.melrara.browser.utils.UrlUtils;
import com.melrara.browser.webcore.bean.ReadAbilityBean;
import com.melrara.framework.util.Logger;
import com.melrara.framework.util.ToastUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class WebScriptInjector {

    /**
     * Bundled page that renders read mode; updateReadContent acts only while the web view shows
     * this URL.
     */
    public static String readModeUrl = "file:///android_asset/read.html";
    /**
     * Host-keyed scripts run for the site types in injectScripts; the map starts empty.
     */
    public static Map<String, String> urlScripts = new HashMap<String, String>() {
        {

        }
    };

    /**
     * Keyed by the host of the search template URL, so the header-hiding script applies to that
     * search site.
     */
    public static Map<String, String> searchScripts = new HashMap<String, String>() {
        {
            put(UrlUtils.extractDomainName("https://m.baidu.com/sf/vsearch?pd=%s&atn=index&tn=vsearch&word=%s&key=TGFudGVybkJyb3dzZXI="), getHideBaiduHeaderScript());
        }
    };

    /**
     * Article shared by all instances: showReadMode sets it and updateReadContent reads it, so the
     * last page to enter read mode wins.
     */
    private static ReadAbilityBean readAbility;

    static final class ScriptType {
        /**
         * 热榜
         */
        public static final int SITE_HOT = 1;

        /**
         * 百科
         */
        public static final int SITE_BAIKE = 2;

        /**
         * 新闻
         */
        public static final int SITE_NEWS = 3;

        /**
         * copyValues hands out a clone, so callers cannot change this shared array.
         */
        private static final int[] values = new int[]{ScriptType.SITE_HOT,
                ScriptType.SITE_BAIKE,
                ScriptType.SITE_NEWS,};

        public static int[] copyValues() {
            return values.clone();
        }

        protected ScriptType() {
        }
    }

    public static void updateReadContent(IWebView webView) {
        if (webView != null && TextUtils.equals(webView.getUrl(), readModeUrl)) {
            if (readAbility != null) {
                // Title and content are passed as escaped JS string literals.
                String content = JSONObject.toJSONString(readAbility.getContent());
                // Inside the page, the call is skipped when setTitleAndContent is undefined.
                String uDataCommand = "function updateData(title, content){if(window.setTitleAndContent!=undefined ){ window.setTitleAndContent(title, content);} } " + "updateData(" + JSONObject.toJSONString(readAbility.getTitle()) + "," + content + ");";
                webView.evaluateJavascript(uDataCommand, null);
            }
        }
    }

    private Context context;
    private MixedWebView webView;

    public WebScriptInjector(Context context, MixedWebView webView) {
        this.context = context;
        this.webView = webView;
    }

    @JavascriptInterface
    public void onNovelFound(String title, String content) {
        Logger.logMessage("title==" + title + ",content==" + content);
        // Chapters are filed under this web view's tab index; a view that TabManager does not find
        // (-1) is ignored.
        int tabIndex = TabManager.getInstance(context).indexOfWebView(webView);
        if (tabIndex != -1) {
            ReadModeManager.Companion.getInstance().addChapter(tabIndex, new ReadChapterItem(title, content, webView.getUrl()));
        }
    }


    @JavascriptInterface
    public void openImage(String currentImageUrl, String[] imageUrls) {
        if (webView != null) {
            // imageUrls is the src list collected by the script from getImageScript.
            webView.openImageViewer(currentImageUrl, Arrays.asList(imageUrls));
        }
    }

    /**
     * Bridge calls arrive on a background thread, so the parsed article is posted to the view's
     * thread before the web view is touched.
     */
    @JavascriptInterface
    public void loadReadMode(String readability) {
        if (webView != null) {
            ReadAbilityBean readMode = JSONObject.parseObject(readability, ReadAbilityBean.class);
            webView.post(() -> {
                showReadMode(readMode);
            });
        }
    }

    private void showReadMode(ReadAbilityBean readAbilityBean) {
        // When the view's activity is no longer alive, nothing happens, and readAbility is not
        // stored.
        if (ViewUtils.isViewActivityAlive(webView)) {
            readAbility = readAbilityBean;
            // A missing title, content or text content means extraction failed: the page is
            // stopped and reloaded, and a toast says read mode is unsupported. readAbility has
            // still been overwritten.
            if (readAbilityBean == null || TextUtils.isEmpty(readAbilityBean.getTitle()) || TextUtils.isEmpty(readAbilityBean.getContent()) || TextUtils.isEmpty(readAbilityBean.getTextContent())) {
                webView.stopPage();
                webView.reload();
                ToastUtils.showToast(webView.getContext(), R.string.current_page_do_not_support_read_mode);
            } else {
                // Length is counted with spaces and newlines removed, and below 100 characters
                // read mode is exited. Example: 80 letters spread over many lines fall back to the
                // reloaded page.
                if (readAbilityBean.getTextContent().replaceAll(" ", "").replaceAll("\n", "").length() < 100) {
                    ReadMode.exitReadMode(webView);
                    webView.stopPage();
                    webView.reload();
                    ToastUtils.showToast(webView.getContext(), R.string.current_page_do_not_support_read_mode);
                } else {
                    // On success the read page is loaded, and updateReadContent later supplies its
                    // data.
                    ReadMode.disableReadMode();
                    webView.loadUrl(readModeUrl);
                }
            }
        }
    }

    /**
     * 微博实时热榜
     */
    public static String getWeiboRealtimeHotScript() {
        return FileUtils.readAssetText("js/weibo_realtimehot.js");
    }

    /**
     * 百科日历
     */
    public static String getBaikeCalendarScript() {
        return FileUtils.readAssetText("js/baike_calendar.js");
    }

    /**
     * 快报
     */
    public static String getKuaibaoScript() {
        return FileUtils.readAssetText("js/kuaibao.js");
    }

    public static String getCrScript() {
        return FileUtils.readAssetText("js/cr.js");
    }

    public static String getBgColorScript() {
        return FileUtils.readAssetText("js/bgcolor.js");
    }

    public static String getPerformanceTimingScript() {
        return FileUtils.readAssetText("js/performancetiming.js");
    }

    /**
     * 注入各个站点的js代码段到WebView中
     *
     * @param type 类型
     * @param url  当前加载的Url
     */
    public static void injectScripts(int type, MixedWebView webView, String url) {
        if (null == webView || TextUtils.isEmpty(url)) {
            return;
        }
        // The home page gets its body cleared instead of receiving site scripts.
        if (BroConstants.isHomePage(url)) {
            webView.evaluateScript("if(document.body){document.body.innerHTML=\"\"}", null);
            return;
        }

        String host = UrlUtils.extractDomainName(url);
        // The three site types share one path: host scripts from urlScripts, then search scripts
        // when the URL carries the key marker. Any other type value injects nothing.
        switch (type) {
            case ScriptType.SITE_HOT:
            case ScriptType.SITE_BAIKE:
            case ScriptType.SITE_NEWS:
                if (urlScripts.containsKey(host)) {
                    webView.evaluateScript(urlScripts.get(host), null);
                }
                if (searchScripts.containsKey(host)) {
                    // The search script runs only on URLs built with the key marker, so ordinary
                    // visits to the same host keep the header.
                    boolean searchMethod = !TextUtils.isEmpty(url) && url.indexOf("&key=TGFudGVybkJyb3dzZXI=") != -1;
                    if (searchMethod) {
                        webView.evaluateScript(searchScripts.get(host), null);
                    }
                }
                break;
        }
    }

    public static String getImageScript(String imgURl) {
        // Collects the src of images larger than 50x50 on screen and calls openImage through
        // window.wifikeybrowser when that object exists. The clicked URL is JSON-quoted.
        String hildImgUrl = "function getImage(imgurl){var objs=document.getElementsByTagName('img');var array=new Array(); var i=0;" + "for(var j=0;j<objs.length;j++){ var rect = objs[j].getBoundingClientRect();if(rect.width > 50 && rect.height>50){array[i]=objs[j].src;" + "i++;}} if (window.wifikeybrowser != undefined)window.wifikeybrowser.openImage(imgurl, array); } getImage(" + JSONObject.toJSONString(imgURl) + ");";

        return hildImgUrl;
    }


    public static String getReadabilityScript() {
        return FileUtils.readAssetText("js/Readability.js");
    }

    public static String getHideBaiduHeaderScript() {
        // Polls every 100 ms until the header element exists, then removes it; on a page without
        // that element, the polling never stops.
        String hideBaiduHeader = "function hideBaiduHeader(){var header=document.querySelector('.se-page-hd-content');if(header!=null){header.remove()}else{setTimeout(\"hideBaiduHeader();\",100)}}hideBaiduHeader();";
        return hideBaiduHeader;
    }
}
