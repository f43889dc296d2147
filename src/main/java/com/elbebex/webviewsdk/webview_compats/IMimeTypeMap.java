/*
 * Static wrappers over android.webkit.MimeTypeMap, gated by
 * WebViewJudge.getInstance().isUsingChromium(), which is asked again on every call. When it is
 * true, lookups return null or false without touching MimeTypeMap. Otherwise they delegate through
 * MimeTypeMap.getSingleton(), except getFileExtensionFromUrl, which calls the static method
 * directly.
 */
package com.elbebex.webviewsdk.webview_compats;

import android.webkit.MimeTypeMap;

import com.elbebex.webviewsdk.WebViewJudge;

public class IMimeTypeMap {

    public static String getFileExtensionFromUrl(String url) {
        if (WebViewJudge.getInstance().isUsingChromium()) {
            return null;
        } else {
            return MimeTypeMap.getFileExtensionFromUrl(url);
        }
    }

    public static boolean hasMimeType(String mimeType) {
        if (WebViewJudge.getInstance().isUsingChromium()) {
            return false;
        } else {
            return MimeTypeMap.getSingleton().hasMimeType(mimeType);
        }
    }

    /**
     * On the platform branch the extension is given without a dot, e.g. "png" gives "image/png";
     * on the isUsingChromium branch the result is null for any extension.
     */
    public static String getMimeTypeFromExtension(String extension) {
        if (WebViewJudge.getInstance().isUsingChromium()) {
            return null;
        } else {
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
    }

    public static boolean hasExtension(String extension) {
        if (WebViewJudge.getInstance().isUsingChromium()) {
            return false;
        } else {
            return MimeTypeMap.getSingleton().hasExtension(extension);
        }
    }

    public static String getExtensionFromMimeType(String mimeType) {
        if (WebViewJudge.getInstance().isUsingChromium()) {
            return null;
        } else {
            return MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        }
    }

}
