/*
 * Builds the forum and community page URLs from hosts in local config. When a key is missing or
 * its value is empty, a built-in host is used instead, and a fixed path is then appended, so host
 * H gives H + "/alps/fcompb.pgs".
 */
package com.melrara.browser.config;

import android.text.TextUtils;

import com.elbebex.core.WkLocalConfig;

public final class CommunityUrls {

    public static String getBbsUrl() {
        WkLocalConfig localConfig = WkLocalConfig.getInstance();
        String bbsUrl = localConfig.getString("bbs_host", "https://bbs.example");
        if (TextUtils.isEmpty(bbsUrl)) {
            bbsUrl = "https://bbs.example";
        }
        bbsUrl = bbsUrl + "/alps/fcompb.pgs";
        return bbsUrl;
    }

    public static String getCommunityUrl() {
        WkLocalConfig localConfig = WkLocalConfig.getInstance();
        String bbsUrl = localConfig.getString("community_host", "https://community.example");
        if (TextUtils.isEmpty(bbsUrl)) {
            bbsUrl = "https://community.example";
        }
        bbsUrl = bbsUrl + "/alps/fcompb.pgs";
        return bbsUrl;
    }
}
