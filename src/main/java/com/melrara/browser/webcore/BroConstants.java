/*
 * Holds a check for whether a URL is the browser's home page, and a set of page status values.
 */
package com.melrara.browser.webcore;

import android.text.TextUtils;

public final class BroConstants {

    public static boolean isHomePage(String url) {
        return !TextUtils.isEmpty(url) && ("file:///android_asset/page/home.html".equals(url) || url.startsWith("page://ext/"));
    }


    public enum PageStatus {
        HOME, NOVEL, MORE, NONE
    }
}
