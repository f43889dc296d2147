/*
 * A singleton that builds its scheme list from the scheme_list config section. Each getSchemes
 * call refills the same ArrayList, so every caller shares one list and sees it change.
 */
package com.melrara.browser.config;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SchemeList {

    public static SchemeList instance;
    private String text = "";
    private ArrayList<String> schemes = new ArrayList<>();

    public static SchemeList getInstance() {
        if (instance == null) {
            synchronized (SchemeList.class) {
                if (instance == null) {
                    instance = new SchemeList();
                }
            }
        }
        return instance;
    }

    public final ArrayList<String> getSchemes() {
        try {
            // 获取配置参数
            JSONObject response = AppConfig.getInstance().getConfig2("scheme_list");
            // A non-empty blist replaces the list with its non-empty strings, and a missing or
            // empty blist restores the three built-in schemes. If the section itself is null, the
            // lookup throws and the list from the previous call is returned unchanged, which is
            // empty on the first call.
            JSONArray blackJsonArray = response.optJSONArray("blist");
            if (blackJsonArray != null && blackJsonArray.length() != 0) {
                if (schemes == null) {
                    schemes = new ArrayList<>();
                } else {
                    schemes.clear();
                }
                int blackLength = blackJsonArray.length();
                for (int i = 0; i < blackLength; i++) {
                    String blackString = blackJsonArray.optString(i, null);
                    if (!TextUtils.isEmpty(blackString)) {
                        schemes.add(blackString);
                    }
                }
            } else {
                schemes.clear();
                schemes.add("baiduhaokan://");
                schemes.add("baiduboxapp://");
                schemes.add("baiduboxlite://");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return schemes;
    }
}
