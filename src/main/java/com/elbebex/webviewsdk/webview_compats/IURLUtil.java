/*
 * Static wrappers over android.webkit.URLUtil that first ask
 * WebViewJudge.getInstance().isUsingChromium(). When it is true, each method skips URLUtil and
 * returns null for String and byte[] results or false for boolean results. Otherwise the arguments
 * pass straight to the URLUtil method of the same name and its result comes back unchanged. The
 * check runs on every call, so the branch follows whatever WebViewJudge reports at that moment. A
 * null or false result can therefore come from either branch.
 */
package com.elbebex.webviewsdk.webview_compats;

import android.webkit.URLUtil;

import com.elbebex.webviewsdk.WebViewJudge;

public class IURLUtil {

    public static String guessUrl(String inUrl) {
        if (WebViewJudge.getInstance().isUsingChromium()) {
            return null;
        } else {
            return URLUtil.guessUrl(inUrl);
        }
    }

    public static String composeSearchUrl(String inQuery, String template,
                                          String queryPlaceHolder) {
        if (WebViewJudge.getInstance().isUsingChromium()) {
            return null;
        } else {
            return URLUtil.composeSearchUrl(inQuery, template, queryPlaceHolder);
        }
    }

    /**
     * The throws clause covers only the URLUtil path; the isUsingChromium path returns null
     * without decoding or throwing.
     */
    public static byte[] decode(byte[] url) throws IllegalArgumentException {
        if (WebViewJudge.getInstance().isUsingChromium()) {
            return null;
        } else {
            return URLUtil.decode(url);
        }
    }
    public static boolean isAssetUrl(String url) {
        if (WebViewJudge.getInstance().isUsingChromium()) {
            return false;
        } else {
            return URLUtil.isAssetUrl(url);
        }
    }
    @Deprecated
    public static boolean isCookielessProxyUrl(String url) {
        if (WebViewJudge.getInstance().isUsingChromium()) {
            return false;
        } else {
            return URLUtil.isCookielessProxyUrl(url);
        }
    }

    public static boolean isFileUrl(String url) {
        if (WebViewJudge.getInstance().isUsingChromium()) {
            return false;
        } else {
            return URLUtil.isFileUrl(url);
        }
    }

    public static boolean isAboutUrl(String url) {
        if (WebViewJudge.getInstance().isUsingChromium()) {
            return false;
        } else {
            return URLUtil.isAboutUrl(url);
        }
    }
    public static boolean isDataUrl(String url) {
        if (WebViewJudge.getInstance().isUsingChromium()) {
            return false;
        } else {
            return URLUtil.isDataUrl(url);
        }
    }
    public static boolean isJavaScriptUrl(String url) {
        if (WebViewJudge.getInstance().isUsingChromium()) {
            return false;
        } else {
            return URLUtil.isJavaScriptUrl(url);
        }
    }
    public static boolean isHttpUrl(String url) {
        if (WebViewJudge.getInstance().isUsingChromium()) {
            return false;
        } else {
            return URLUtil.isHttpUrl(url);
        }
    }
    public static boolean isHttpsUrl(String url) {
        if (WebViewJudge.getInstance().isUsingChromium()) {
            return false;
        } else {
            return URLUtil.isHttpsUrl(url);
        }
    }
    /**
     * On the platform branch this is true exactly when URLUtil's http or https check is true.
     */
    public static boolean isNetworkUrl(String url) {
        if (WebViewJudge.getInstance().isUsingChromium()) {
            return false;
        } else {
            return URLUtil.isNetworkUrl(url);
        }
    }
    public static boolean isContentUrl(String url) {
        if (WebViewJudge.getInstance().isUsingChromium()) {
            return false;
        } else {
            return URLUtil.isContentUrl(url);
        }
    }
    public static boolean isValidUrl(String url) {
        if (WebViewJudge.getInstance().isUsingChromium()) {
            return false;
        } else {
            return URLUtil.isValidUrl(url);
        }
    }
    public static String stripAnchor(String url) {
        if (WebViewJudge.getInstance().isUsingChromium()) {
            return null;
        } else {
            return URLUtil.stripAnchor(url);
        }
    }
    /**
     * final on a static method stops a subclass from hiding it; on the isUsingChromium branch no
     * name is guessed and null comes back.
     */
    public static final String guessFileName(String url,
                                              String contentDisposition, String mimeType) {
        if (WebViewJudge.getInstance().isUsingChromium()) {
            return null;
        } else {
            return URLUtil.guessFileName(url, contentDisposition, mimeType);
        }
    }
}
