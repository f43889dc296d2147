package com.melrara.browser.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melrara.browser.bean.TabItem;
import com.melrara.browser.preference.LocalCacheManager;

import java.util.Calendar;

/**
 * The home calendar card's item of the day: one "today in history" entry (id 4) from the Baike
 * calendar that the web spider cached, the same entry all day. Null when nothing is cached.
 */
public final class TabItemProvider {

    private TabItemProvider() {
    }

    public static TabItem getCurrentItem() {
        String cache = LocalCacheManager.INSTANCE.getValue2("web_crawler_baike_cache");
        if (TextUtils.isEmpty(cache)) {
            return null;
        }
        JSONArray array = JSON.parseArray(cache);
        if (array == null || array.isEmpty()) {
            return null;
        }
        JSONObject entry = array.getJSONObject(Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % array.size());
        TabItem item = new TabItem(entry.getString("title"), entry.getString("year") + " " + entry.getString("title"),
                entry.getString("url"));
        item.id = 4;
        return item;
    }
}
