/*
 * Reads and writes download preferences in the private "download_prefs" SharedPreferences file.
 * The default download folder is stored under one of two keys depending on privacy mode, each with
 * its own fallback directory from DownloadConfig, so the two modes keep separate saved folders.
 * Boolean writes use apply, so they are saved asynchronously.
 */
package com.melrara.framework.download;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvodor.app.AppContext;
import com.melrara.framework.util.PrivacyModeUtils;

public final class DownloadSettings {
    private static final String SP_DOWNLOAD = "download_prefs";

    private static final String WIFI_REQUIRED = "WIFI_REQUIRED";
    /**
     * Privacy Mode ? DEFAULT_PRIVACY_DOWNLOAD_PATH : DEFAULT_DOWNLOAD_PATH
     */
    private static final String DEFAULT_DOWNLOAD_PATH = "DEFAULT_DOWNLOAD_PATH";
    private static final String DEFAULT_PRIVACY_DOWNLOAD_PATH = "DEFAULT_PRIVACY_DOWNLOAD_PATH";

    public static String getDefaultDownloadPath(Context context) {
        boolean privacyMode = PrivacyModeUtils.isPrivacyModeEnabled();
        String key = privacyMode ? DEFAULT_PRIVACY_DOWNLOAD_PATH : DEFAULT_DOWNLOAD_PATH;
        // With privacy mode on, an unset DEFAULT_PRIVACY_DOWNLOAD_PATH falls back to
        // DownloadConfig.hiddenDownloadDir; otherwise the fallback is DownloadConfig.downloadDir.
        String defaultPath = privacyMode ? DownloadConfig.hiddenDownloadDir : DownloadConfig.downloadDir;

        return getStringPref(context, key, defaultPath);
    }

    /**
     * Uses the app-wide context, so callers need none; when the preference is unset, Wi-Fi is
     * required.
     */
    public static boolean isWifiRequired() {
        Context context = AppContext.getContext();
        return getBooleanPref(context, WIFI_REQUIRED, true);
    }

    public static void disableWifiRequired() {
        Context context = AppContext.getContext();
        setBooleanPref(context, WIFI_REQUIRED, false);
    }

    private static String getStringPref(Context context, String key, String defVal) {
        SharedPreferences sp = context.getSharedPreferences(SP_DOWNLOAD, Context.MODE_PRIVATE);
        return sp.getString(key, defVal);
    }

    public static void setBooleanPref(Context context, String key, boolean value) {
        SharedPreferences sp = context.getSharedPreferences(SP_DOWNLOAD, Context.MODE_PRIVATE);
        sp.edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanPref(Context context, String key, boolean defVal) {
        SharedPreferences sp = context.getSharedPreferences(SP_DOWNLOAD, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defVal);
    }

    /**
     * Any missing int key reads as 2; DownloadManager2 uses this for its network thread count.
     */
    public static int getIntPref(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(SP_DOWNLOAD, Context.MODE_PRIVATE);
        return sp.getInt(key, 2);
    }
}
