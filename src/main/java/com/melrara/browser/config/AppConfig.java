/*
 * Registers named sections with ConfigurationManager and reads typed switches from them.
 * initConfigs registers the sections that the getters later fetch through getConfig2. Each getter
 * wraps its parsing in try/catch and returns a fixed default when the section or a key is missing
 * or malformed, so the getters never throw, and several switches treat 0 as on. FilterDownloadTask
 * runs as a background task that downloads the ad filter archive from the ad_filter section's URL,
 * swaps it into the files directory and unzips it.
 */
package com.melrara.browser.config;

import android.content.Context;
import android.text.TextUtils;

import com.belvodor.net.HttpRequest;
import com.elbebex.core.config.AdvBlock;
import com.elbebex.core.config.ConfigurationManager;
import com.melrara.api.AppContext;
import com.melrara.api.task.TaskExecutor;
import com.melrara.api.utils.FileUtils;
import com.melrara.api.utils.ResourceUtils;
import com.melrara.browser.R;
import com.melrara.browser.utils.ZipUtils;
import com.melrara.framework.util.Logger;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppConfig {

    /**
     * Lazily created by getInstance; the getters are static and do not need it, but
     * FilterDownloadTask is an inner class and needs an enclosing instance.
     */
    public static AppConfig instance;

    /**
     * 配置参数到cloudconfig中心
     */
    public static void initConfigs() {
        AppContext appContext = AppContext.getInstance();
        Context context = appContext.context;
        ConfigurationManager configurationManager = ConfigurationManager.getInstance(context);
        // Only ad_filter is bound to a typed class, AdvBlock, which FilterDownloadTask reads back
        // by class; every section is registered before initialize and asyncUpdate are called.
        configurationManager.registerConfig("ad_filter", AdvBlock.class);
        configurationManager.registerConfig("scheme_list");
        configurationManager.registerConfig("homepage_shortcut");
        configurationManager.registerConfig("speech");
        configurationManager.registerConfig("more_shortcuts");
        configurationManager.registerConfig("menu_tools");
        configurationManager.registerConfig("search");
        configurationManager.registerConfig("dialog_praise");
        configurationManager.registerConfig("homepage_style");
        configurationManager.registerConfig("notification");
        configurationManager.registerConfig("wifi_page_expo");
        configurationManager.registerConfig("bbs_config");
        configurationManager.initialize();
        ConfigurationManager.getInstance(context).asyncUpdate(false);
    }

    public static AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    public static JSONObject getConfig2(String config) {
        JSONObject result = null;
        // Returns null when the manager throws; a missing section may also come back null, which
        // the getters handle either with explicit checks or by catching the resulting exception.
        try {
            result = ConfigurationManager.getInstance(AppContext.getInstance().context).getConfig(config);
        } catch (Exception e) {
            Logger.debugFormat("get %s config parse error===" + e.toString(), config);
        }
        return result;
    }

    /**
     * 获取搜索框提示语
     */
    public static String getSearchHint() {
        // search_hint holds a JSON string parsed with fastjson, and its index value names the key
        // to read in content. Example: {"index":"2","content":{"1":"a","2":"b"}} yields "b". A
        // null section or a missing search_hint throws and falls back to the input_search_website
        // string.
        try {
            // 获取配置参数
            JSONObject response = getConfig2("search");
            // 解析配置参数
            com.alibaba.fastjson.JSONObject hintObject = com.alibaba.fastjson.JSONObject.parseObject
                    (response.getString("search_hint"));
            String index = hintObject.getString("index");
            com.alibaba.fastjson.JSONObject contentObject = hintObject.getJSONObject("content");
            String hintResult = contentObject.getString(index);
            Logger.debug("cloud config search hint===" + hintResult);
            return hintResult;
        } catch (Exception e) {
            return ResourceUtils.getResources().getString(R.string.input_search_website);
        }
    }

    /**
     * 获取搜索分类开关
     */
    public static boolean isSearchCategoryEnabled() {
        try {
            // 获取配置参数
            JSONObject response = getConfig2("search");
            // 解析配置参数
            if (response != null) {
                // Without this object optJSONObject returns null, the next call throws and the
                // catch returns true; a present object returns its enable flag, which is false
                // when that key is absent.
                JSONObject searchCategoryObject = response.optJSONObject("search_category_enable");
                return searchCategoryObject.optBoolean("enable");
            }
            return true;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * 获取搜索模糊推荐开关
     */
    public static boolean isInputHelperEnabled() {
        try {
            // 获取配置参数
            JSONObject response = getConfig2("search");
            // 解析配置参数
            if (response != null) {
                // Same pattern as isSearchCategoryEnabled, using input_helper_enable.
                JSONObject inputHelperObject = response.optJSONObject("input_helper_enable");
                return inputHelperObject.optBoolean("enable");
            }
            return true;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * 获取实时热搜开关
     */
    public static boolean isHotWordEnabled() {
        try {
            // 获取配置参数
            JSONObject response = getConfig2("search");
            // 解析配置参数
            if (response != null) {
                // Same pattern as isSearchCategoryEnabled, using hot_word_enable.
                JSONObject hotWordObject = response.optJSONObject("hot_word_enable");
                return hotWordObject.optBoolean("enable");
            }
            return true;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * 获取wifi连接数
     */
    public static long getWifiConnectNum() {
        try {
            // 获取配置参数
            JSONObject response = getConfig2("dialog_praise");
            // 解析配置参数
            if (response != null) {
                // getLong throws on a missing key, so a missing section or a missing key both
                // yield 3.
                return response.getLong("wifi_connect_num");
            }
            return 3;
        } catch (Exception e) {
            return 3;
        }
    }

    /**
     * 返回新首页开关
     */
    public static boolean isHomepageStyleEnabled() {
        try {
            // 获取配置参数
            JSONObject response = getConfig2("homepage_style");
            // 解析配置参数
            JSONObject hotWordObject = response.optJSONObject("control");
            // Inverted switch: 0 turns the new homepage on and any other value turns it off, while
            // any parse failure defaults to on.
            int switchValue = hotWordObject.getInt("switch");
            return switchValue == 0 ? true : false;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * 获取新首页expo配置
     */
    public static int getHomepageExpo() {
        try {
            // 获取配置参数
            JSONObject response = getConfig2("homepage_style");
            // 解析配置参数
            JSONObject hotWordObject = response.optJSONObject("control");
            // Falls back to 3 when homepage_style, control or expo is missing.
            return hotWordObject.getInt("expo");
        } catch (Exception e) {
            e.printStackTrace();
            return 3;
        }
    }

    /**
     * 获取wifi通知开关
     */
    public static boolean isWifiNotifyEnabled() {
        try {
            // 获取配置参数
            JSONObject response = getConfig2("notification");
            // 解析配置参数
            int switchValue = response.getInt("wifi_enable");
            // 0 means on, and a failure defaults to on.
            return switchValue == 0 ? true : false;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * 获取推送spider开关
     */
    public static boolean isSpiderEnabled() {
        try {
            // 获取配置参数
            JSONObject response = getConfig2("notification");
            // 解析配置参数
            int switchValue = response.getInt("spider_enable");
            // 0 means on; unlike the Wi-Fi switch, a failure defaults to off.
            return switchValue == 0 ? true : false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取spider配置
     */
    public static int[] getSpiderConfig() {
        try {
            // 获取配置参数
            JSONObject response = getConfig2("notification");
            // 解析配置参数
            JSONArray jsonArray = response.getJSONArray("spider_config");
            int[] result = new int[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                // The cast succeeds only for elements stored as Integer. Any other element type
                // throws and the whole result becomes an empty array, as does a missing
                // spider_config. Example: [5,10] gives {5,10}.
                result[i] = (int) jsonArray.get(i);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return new int[0];
        }
    }

    /**
     * 获取wifi展示开关
     */
    public static boolean isWifiPageExpoEnabled() {
        try {
            // 获取配置参数
            JSONObject response = getConfig2("wifi_page_expo");
            // 解析配置参数
            int switchValue = response.getInt("switch");
            // 0 means on; a missing section or key defaults to off.
            return switchValue == 0 ? true : false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public final class FilterDownloadTask extends TaskExecutor.TaskCallback {

        Context context = AppContext.getInstance().context;
        /**
         * Starts true and is only ever set to true, so each run downloads whenever a filter URL is
         * configured, whether or not the extracted list exists.
         */
        private boolean forceDownload = true;

        @Override
        public final Object doInBackground() {
            String filePath = context.getFilesDir() + "/";
            String apkPath = filePath + "easylist_easylistchina/easylistchina.txt";
            File apkFile = new File(apkPath);
            if (!apkFile.exists()) {
                forceDownload = true;
            }
            if (forceDownload) {
                AdvBlock advBlock = ConfigurationManager.getInstance(context).getConfig(AdvBlock.class);
                if (!TextUtils.isEmpty(advBlock.getFilterUrl())) {
                    try {
                        String tmpPath = filePath + "easylist_easylistchina.tmp";
                        // The download lands in a .tmp file first. Only on success are the old zip
                        // and the extracted folder deleted and the temp file renamed to the zip,
                        // so a failed download keeps the previous copy.
                        boolean success = HttpRequest.downloadFile(advBlock.getFilterUrl(), tmpPath);
                        File f = new File(filePath + "easylist_easylistchina.zip");
                        if (success && f.exists()) {
                            f.delete();
                        }
                        // delete old file
                        String uncompressName = "easylist_easylistchina.zip";
                        // Strips the 4-character ".zip": "easylist_easylistchina.zip" becomes
                        // "easylist_easylistchina", the folder holding easylistchina.txt.
                        String uncompressDirName = uncompressName.substring(0, uncompressName.length() - 4);
                        File uncompressDir = new File(filePath + uncompressDirName);
                        if (success && uncompressDir.exists()) {
                            FileUtils.deleteFileTree(uncompressDir);
                        }
                        // rename
                        if (success) {
                            File tmpFile = new File(tmpPath);
                            tmpFile.renameTo(f);
                        }
                        // Runs even when the download failed, re-extracting whatever zip is
                        // present; errors are printed and the task returns null.
                        ZipUtils.unzip(context.getFilesDir().getPath()
                                + "/easylist_easylistchina.zip", context.getFilesDir().getPath() + "/");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }
    }

}
