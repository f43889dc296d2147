package com.melrara.browser.activity.user;

import android.content.Context;
import android.text.TextUtils;

import com.belvodor.util.SharedPrefs;
import com.melrara.api.utils.ResourceUtils;
import com.melrara.browser.BrowserApp;
import com.melrara.browser.R;
import com.melrara.browser.config.LoginState;
import com.melrara.browser.utils.NetworkUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class UserAccount {
    public static String getNickName(Context context) {
        return SharedPrefs.getStringValue(context, "com.link.browser.app_login", "nickName" + LoginState.currentUser, "");
    }

    public static String getAvatar(Context context) {
        return SharedPrefs.getStringValue(context, "com.link.browser.app_login", "avatar" + LoginState.currentUser, "");
    }

    public static String getUserId(Context context) {
        return SharedPrefs.getStringValue(context, "com.link.browser.app_login", "userId" + LoginState.currentUser, "");
    }

    public static String getLoginId(Context context) {
        return SharedPrefs.getStringValue(context, "com.link.browser.app_login", "loginId" + LoginState.currentUser, "");
    }

    public static void setLoginId(Context context, String onLineUid) {
        SharedPrefs.setStringValue(context, "com.link.browser.app_login", "loginId" + LoginState.currentUser, onLineUid);
    }

    public static String getUhid(Context context) {
        return SharedPrefs.getStringValue(context, "com.link.browser.app_login", "uhid" + LoginState.currentUser, "");
    }

    private static String extractDigits(String src) {
        String pattern = "[^0-9]";
        Matcher m = Pattern.compile(pattern).matcher(src);
        try {
            return m.replaceAll("").trim().substring(0, 8);
        } catch (Exception e) {
            return m.replaceAll("").trim();
        }
    }

    public static boolean isLoggedIn() {
        if (!NetworkUtils.isNetworkConnected(BrowserApp.getAppContext())) {
            return false;
        } else {
            String loginId = UserAccount.getLoginId(BrowserApp.getAppContext());
            String userId = UserAccount.getUserId(BrowserApp.getAppContext());
            if (!TextUtils.isEmpty(loginId) && !TextUtils.isEmpty(userId)) {      // 判定登陆状态
                String uhid = UserAccount.getUhid(BrowserApp.getAppContext());
                if (!uhid.equals(BrowserApp.getServer().getUHID())) {
                    BrowserApp.getServer().setUHid(uhid);
                }
                return true;
            } else {
                return false;
            }
        }
    }

    public static String getCommentTitle(String name) {
        String loginIdWithoutPrefix = extractDigits(name);
        return ResourceUtils.getResources().getString(R.string.appara_feed_comment_user) + loginIdWithoutPrefix;
    }

    public final static class UserInfo {
        public String nickName;
        public String avatar;
        public String gender;

        UserInfo(String nickName, String avatar, String gender) {
            this.nickName = nickName;
            this.avatar = avatar;
            this.gender = gender;
        }
    }
}
