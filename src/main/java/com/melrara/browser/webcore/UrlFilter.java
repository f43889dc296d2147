/*
 * Decides how the browser treats a URL by testing it against fixed regex lists, the scheme
 * prefixes held by the SchemeList singleton, and the engine list from SearchEngineUtils. Every
 * check is a static method that returns false instead of throwing when the input or data is bad,
 * so a null URL, an invalid pattern or an unparsable address all read as "no match". The pattern
 * lists are public and mutable, and each call compiles them again, so edits take effect on the
 * next call.
 */
package com.melrara.browser.webcore;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melrara.browser.config.SchemeList;
import com.melrara.browser.utils.SearchEngineUtils;
import com.melrara.browser.utils.UrlUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * url过滤.
 */
public final class UrlFilter {

    /**
     * 正则匹配
     */
    public static List<String> blockPatterns = new ArrayList<String>() {
        {
            // Entries are regexes tested with find(), so each may match anywhere in the URL, and
            // '.', '*' and '?' keep their regex meaning.
            add("baidu.*://utils?");
            add("baidu*://");
        }
    };

    /**
     * 隐藏标题
     */
    public static List<String> hideTitlePatterns = new ArrayList<String>() {
        {
            // Same find() matching as the block list, so a plain text entry matches wherever it
            // occurs in the URL.
            add("wkhideTitle=");
            add("https://kuaibao.qq.com/hotList");
        }
    };

    /**
     * 匹配启动协议
     *
     * @param url 地址
     * @return true 拦截
     */
    public static boolean isBlockedUrl(String url) {
        // A null url makes matcher() throw, which lands in the catch below and yields false.
        try {
            for (String urlBlacklist : blockPatterns) {
                Pattern pattern = Pattern.compile(urlBlacklist);
                Matcher matcher = pattern.matcher(url);
                // find() rather than matches(): the pattern need not cover the whole URL.
                if (matcher.find()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 根据标识拦截
     *
     * @param url 地址
     * @return true 拦截
     */
    public static boolean hasBlockedPrefix(String url) {
        // Returns true on the first scheme the URL starts with; an empty or null scheme list, or a
        // null url, gives false.
        try {
            SchemeList schemeList = SchemeList.getInstance();
            ArrayList<String> schemes = schemeList.getSchemes();
            if (schemes != null && schemes.size() > 0) {
                for (int i = 0; i < schemes.size(); i++) {
                    if (url.startsWith(schemes.get(i))) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Reports whether the URL matches any hideTitlePatterns entry; it works like isBlockedUrl but
     * swallows errors silently, so a null url or a bad pattern just means the title stays shown.
     */
    public static boolean isTitleHidden(String url) {
        try {
            for (String item : hideTitlePatterns) {
                Pattern pattern = Pattern.compile(item);
                Matcher matcher = pattern.matcher(url);
                if (matcher.find()) {
                    return true;
                }
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    /**
     * 是否为搜索引擎主页
     *
     * @param url 当前URL
     * @return true 是 false 否
     */
    public static boolean isSearchHomePage(String url) {
        // For each engine, takes the base domain of its "u" entry and returns true when the URL
        // has the same base domain and no path. The URL is reparsed on every pass, and a malformed
        // URL throws on the first pass, so the method returns false.
        try {
            JSONArray engineList = SearchEngineUtils.getEngineList();
            for (int i = 0; i < engineList.size(); i++) {
                JSONObject jsonObject = engineList.getJSONObject(i);
                String u = jsonObject.getString("u");

                String dicDomain = UrlUtils.getBaseDomain(u);

                URL dwUrl = new URL(url);
                boolean hasPath = false;
                if (!TextUtils.isEmpty(dwUrl.getRef())) {
                    hasPath = true;
                } else {
                    String path = dwUrl.getPath();
                    if (path.length() <= 1) {
                        hasPath = false;
                    } else {
                        hasPath = true;
                    }
                }
                if (hasPath) {
                    // Search result pages of the form ".../s?word=x" are folded back into the
                    // no-path case, so they also count as the engine's home page.
                    if (url.contains("s?word=") || url.contains("s?&word=")) {
                        hasPath = false;
                    }
                }
                String domain = UrlUtils.getBaseDomain(url);
                if (TextUtils.equals(domain, dicDomain) && !hasPath) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
