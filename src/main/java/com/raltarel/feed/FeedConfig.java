package com.raltarel.feed;

import android.content.Context;

import com.raltarel.core.BLConfig;
import com.raltarel.core.android.BLConfigFactory;
import com.raltarel.core.android.BLSettings;
import com.raltarel.core.msg.MsgApplication;
import com.raltarel.core.remoteconfig.BLRemoteConfig;

import org.json.JSONArray;

/**
 * The feed's switches. A value comes from the remote config when it has the key, else from the
 * asset feedsdk_config.dat (a JSON object), else the default here. The debug and developer
 * switches are the reader's own and live in the "feedsdk" preferences.
 */
public class FeedConfig {
    private static BLConfig sAsset;

    private static synchronized BLConfig asset() {
        if (sAsset == null && MsgApplication.getAppContext() != null) {
            sAsset = BLConfigFactory.getAssetConfig(MsgApplication.getAppContext(), "feedsdk_config.dat");
        }
        return sAsset;
    }

    static String get(String key, String def) {
        String v = BLRemoteConfig.getInstance().getString(key, null);
        if (v != null && v.length() > 0) {
            return v;
        }
        BLConfig a = asset();
        return a != null ? a.getString(key, def) : def;
    }

    private static boolean bool(String key, boolean def) {
        String v = get(key, null);
        return v == null ? def : "true".equalsIgnoreCase(v) || "1".equals(v);
    }

    private static long num(String key, long def) {
        try {
            return Long.parseLong(get(key, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static Context ctx() {
        return MsgApplication.getAppContext();
    }

    public static boolean isShareEnable() { return bool("share", true); }

    public static boolean isCommentsEnable() { return bool("comments", true); }

    public static boolean isCommentsShowEnable() { return bool("comments_show", true); }

    public static boolean isFavoriteEnable() { return bool("favorite", true); }

    public static boolean isHistoryEnable() { return bool("history", true); }

    public static boolean isVideoAutoPlay() { return bool("video_auto_play", false); }

    public static boolean isPauseEnable() { return bool("pause", true); }

    public static boolean isListViewEnable() { return bool("list_view", false); }

    public static boolean isBrowserPicsEnable() { return bool("browser_pics", true); }

    public static boolean isSingleArticlePage() { return bool("single_article", false); }

    public static boolean isSingleVideoPage() { return bool("single_video", false); }

    public static boolean isDebugChannelsEnable() { return bool("debug_channels", false); }

    public static boolean isUrlReportEnable() { return bool("url_report", true); }

    public static boolean isDebugModeEnabled() {
        return ctx() != null && BLSettings.getBooleanValue(ctx(), "feedsdk", "debug_mode", false);
    }

    public static void enableDebugMode(boolean b) {
        BLSettings.setBooleanValue(ctx(), "feedsdk", "debug_mode", b);
    }

    public static boolean isDeveloperOptionEnabled() {
        return ctx() != null && BLSettings.getBooleanValue(ctx(), "feedsdk", "developer_option", false);
    }

    public static void enableDeveloperOption(boolean b) {
        BLSettings.setBooleanValue(ctx(), "feedsdk", "developer_option", b);
    }

    /** Milliseconds after which a cached list is refetched. */
    public static long getCacheExpired() { return num("cache_expired", 30 * 60 * 1000L); }

    /** 3 preloads native article bodies; 0 does not. */
    public static int getPreloadMode() { return (int) num("preload_mode", 0); }

    public static int getSmallVideoPreloadSize() { return (int) num("small_video_preload", 512 * 1024); }

    /** 0, 1 or 999: how the player warns before playing on a mobile network. */
    public static int videoMobileNetowrkTipMode() { return (int) num("video_net_tip_mode", 0); }

    /** Base URL of the remote config files. */
    public static String getConfigHost() { return get("config_host", ""); }

    /** The URL of the feed server. */
    public static String getFeedUrl() { return get("feed_url", ""); }

    /** A separate URL for channel requests, or empty for the feed URL. */
    public static String getFeedChannelUrl() { return get("channel_url", ""); }

    /** Source types whose items open as web pages. */
    public static int[] getH5ContentSouceType() {
        try {
            JSONArray a = new JSONArray(get("h5_source_types", "[]"));
            int[] res = new int[a.length()];
            for (int i = 0; i < res.length; i++) {
                res[i] = a.getInt(i);
            }
            return res;
        } catch (Exception e) {
            return new int[0];
        }
    }

    public static String getArticleDetailFragment() { return get("article_detail_fragment", ""); }

    public static String getDetailActivity() { return get("detail_activity", ""); }

    public static int getArticlePageMaxLayer() { return (int) num("article_max_layer", 0); }

    public static int getVideoPageMaxLayer() { return (int) num("video_max_layer", 0); }
}
