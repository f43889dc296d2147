package com.melrara.browser.activity.user;

import android.text.TextUtils;

import com.raltarel.core.BLHttp;
import com.raltarel.core.BLLog;
import com.raltarel.feed.FeedApp;
import com.elbebex.core.WkLocalConfig;

import java.util.HashMap;

import org.json.JSONObject;

public final class LoginRequest {

    public static String getLoginUrl() {
        String loginUrl = WkLocalConfig.getInstance().getString("login_host", "https://login-host.example");
        String host = TextUtils.isEmpty(loginUrl) ? "https://login-host.example" : loginUrl;
        return host + "/alps/fcompb.pgs";
    }


    private static HashMap<String, String> buildSignedParams(String appId, String smsNum) {
        JSONObject extras = new JSONObject();
        try {
            extras.put("appInfo", FeedApp.getSingleton().getAppInfo());
            extras.put("extInfo", FeedApp.getSingleton().getExtInfo());
            extras.put("newsId", smsNum);
            extras.put("ts", String.valueOf(System.currentTimeMillis()));
        } catch (Exception e) {
            BLLog.e(e);
        }
        return FeedApp.getSingleton().signParamsWithJson(appId, extras);
    }


    public static byte[] buildRequestBody(String smsNum) {
        String val = BLHttp.convertParam(buildSignedParams("cds009004", smsNum));
        BLLog.d(val);
        return val.getBytes();
    }
}
