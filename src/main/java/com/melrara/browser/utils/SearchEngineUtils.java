/*
 * Resolves search, suggestion, and icon data for the engine chosen in SettingsPreferences, using a
 * JSON array read once from the search_engine/engine_china asset and then cached. Entries are
 * matched by their "n" name, ignoring case. Each entry supplies "u" for the query template, "t"
 * for the title, and "icon" for an asset filename. Where a lookup handles the name "default", it
 * maps to the first entry. When the list or an entry is missing, lookups fall back to Google URLs,
 * an empty string, "Baidu", or null.
 */
package com.melrara.browser.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melrara.api.utils.FileUtils;
import com.melrara.browser.preference.SettingsPreferences;
import com.melrara.framework.util.Logger;

import java.io.File;

public final class SearchEngineUtils {

    public static String getCurrentSearchUrl() {
        // The query template with a %s placeholder for the terms. It is used when the list failed
        // to load or no entry matches.
        String url = "https://www.google.com/search?ie=UTF-8&oe=UTF-8&q=%s";
        String name = SettingsPreferences.peekInstance().getSearchEngine().toLowerCase();
        JSONArray engineList = getEngineList();
        if (engineList == null) {
            return url;
        }

        for (int i = 0; i < engineList.size(); i++) {
            // Here "default" gets no special handling, so unless an entry is named default, it
            // falls through to the Google URL.
            if (TextUtils.equals(name, engineList.getJSONObject(i).getString("n").toLowerCase())) {
                return engineList.getJSONObject(i).getString("u");
            }
        }

        return url;
    }

    public static String getSuggestUrl() {
        String url = "https://www.google.com/complete/search?client=android&q=%s";
        // baidu and sogou both use the Baidu suggestion endpoint; every other engine uses
        // Google's.
        if (SettingsPreferences.peekInstance().getSearchEngine().equalsIgnoreCase("baidu")
                || SettingsPreferences.peekInstance().getSearchEngine().equalsIgnoreCase("sogou")) {
            url = "http://suggestion.baidu.com/su?action=opensearch&ie=utf8&wd=%s";
        }
        return url;
    }

    /**
     * The parsed list is kept for the life of the process. If parsing fails it stays null, so the
     * next call reads the asset again.
     */
    private static JSONArray engineCache;

    public static JSONArray getEngineList() {
        try {
            if (engineCache == null) {
                String json = FileUtils.readAssetText("search_engine/engine_china");
                engineCache = JSON.parseArray(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return engineCache;
    }

    private static String getEngineIconName(String engineName) {
        try {
            JSONArray engineList = getEngineList();
            // "default" resolves to the first entry's icon. Any exception, such as an unloaded
            // list, gives an empty string, and so does a name with no match.
            if (engineName.equalsIgnoreCase("default")) {
                return engineList.getJSONObject(0).getString("icon");
            }

            for (int i = 0; i < engineList.size(); i++) {
                JSONObject item = engineList.getJSONObject(i);
                if (item.getString("n").equalsIgnoreCase(engineName)) {
                    return item.getString("icon");
                }
            }
        } catch (Exception ignore) {
            return "";
        }
        return "";
    }

    public static byte[] getCurrentEngineIcon() {
        try {
            String iconName = getEngineIconName(SettingsPreferences.peekInstance().getSearchEngine());
            // The icon is read from the search_engine asset folder. A read failure is logged and
            // gives null.
            return FileUtils.readAssetBytes("search_engine" + File.separator + iconName);
        } catch (Exception e) {
            Logger.logException(e);
        }
        return null;
    }

    public static byte[] getEngineIcon(String name) {
        try {
            String iconName = getEngineIconName(name);
            return FileUtils.readAssetBytes("search_engine" + File.separator + iconName);
        } catch (Exception e) {
            Logger.logException(e);
        }
        return null;
    }

    public static String getDefaultEngineName() {
        try {
            JSONArray engineList = getEngineList();
            // The first entry is treated as the default engine. "Baidu" is returned if the list
            // cannot be read.
            return engineList.getJSONObject(0).getString("n");
        } catch (Exception ignore) {
            // ignore exception
            return "Baidu";
        }
    }

    public static String getCurrentEngineTitle() {
        String name = SettingsPreferences.peekInstance().getSearchEngine();
        try {
            JSONArray engineList = getEngineList();
            // Same lookup as getEngineIconName, but it returns the "t" title field.
            if (name.equalsIgnoreCase("default")) {
                return engineList.getJSONObject(0).getString("t");
            }

            for (int i = 0; i < engineList.size(); i++) {
                JSONObject item = engineList.getJSONObject(i);
                if (item.getString("n").equalsIgnoreCase(name)) {
                    return item.getString("t");
                }
            }
        } catch (Exception ignore) {
            // ignore exception
            return "";
        }
        return "";
    }
}
