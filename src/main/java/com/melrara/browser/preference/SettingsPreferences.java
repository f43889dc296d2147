/*
 * Stores the browser's user settings in the private "settings" SharedPreferences file behind one
 * shared instance. Typed getters supply each setting's default, and setters write with apply().
 * Several setters return early when the value is unchanged; many post an event afterwards so other
 * parts of the app can react, and some also show a toast or log an analytics event. Static members
 * keep their values in SpUtils2 or DownloadSettings instead of prefs, and some keys carry the
 * current user and device key from LoginState.
 */
package com.melrara.browser.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.melrara.api.utils.SpUtils2;
import com.melrara.browser.BrowserApp;
import com.melrara.browser.R;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.config.LoginState;
import com.melrara.browser.constant.EventConstants;
import com.melrara.browser.utils.AdFilterUtils;
import com.melrara.browser.utils.EventBusUtils;
import com.melrara.browser.utils.SearchEngineUtils;
import com.melrara.framework.download.DownloadSettings;
import com.melrara.framework.util.ToastUtils;

public final class SettingsPreferences {
	/**
	 * Created lazily by the first getInstance or obtainInstance call; until then peekInstance
	 * returns null.
	 */
	private static SettingsPreferences instance;
	
	public static SettingsPreferences peekInstance() {
		return instance;
	}

	/**
	 * The Context is only used to open the file on the first call; later calls ignore the
	 * argument.
	 */
	public static SettingsPreferences getInstance(Context context) {
		if (instance == null) {
			instance = new SettingsPreferences(context);
		}

		return instance;
	}

	/**
	 * Behaves the same as getInstance: it returns the existing instance or creates it from this
	 * Context.
	 */
	public static SettingsPreferences obtainInstance(Context context) {
		if (instance != null) {
			return instance;
		}

		instance = new SettingsPreferences(context);
		return instance;
	}

	public final SharedPreferences prefs;

	private SettingsPreferences(Context context) {
		prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

    public final void setSearchEngine(String search) {
        // apply() updates the in-memory value at once, so listeners reacting to the event already
        // read the new engine through getSearchEngine.
        putString2("search", search);
        EventBusUtils.postEvent(EventConstants.EVT_HOME_SEARCH_ENGINE_CHANGED, null, null, null);
    }

    public final String getSearchEngine() {
        // When no engine has been stored, the default name comes from SearchEngineUtils on every
        // read.
        return prefs.getString("search", SearchEngineUtils.getDefaultEngineName());
    }

    public final boolean isAdBlockEnabled() {
        return prefs.getBoolean("AdBlock", true);
    }

    public final int getBlockImagesMode() {
        return prefs.getInt("blockimages", 0);
    }

    public final boolean isBackBySwipe() {
        return prefs.getBoolean("backbyswipe", true);
    }

    public final boolean isScrollPageSwitch() {
        return prefs.getBoolean("scrollpageswitch", false);
    }

    public final boolean isClearCache() {
        return prefs.getBoolean("clearCache", false);
    }

    public final boolean isClearCookies() {
        return prefs.getBoolean("clearCookies", false);
    }

    public final boolean isClearInput() {
        return prefs.getBoolean("clearInput", true);
    }

    public final boolean isClearHistory() {
        return prefs.getBoolean("clearHistory", true);
    }

    public final boolean isFullscreen() {
        return prefs.getBoolean("fullscreen", false);
    }

    public final boolean isNewWindows() {
        return prefs.getBoolean("newwindows", false);
    }

    public final boolean isRestoreClosed() {
        return prefs.getBoolean("restoreclosed", true);
    }

    public final int getTextSize() {
        return prefs.getInt("textsize", 2);
    }

    public final int getAgentChoice() {
        return prefs.getInt("agentchoose", 0);
    }

    public final boolean isDoNotTrack() {
        return prefs.getBoolean("doNotTrack", true);
    }

	/**
	 * Each put helper writes one key with apply(): the in-memory value changes immediately, the
	 * disk write happens asynchronously, and no success flag is returned.
	 */
	public final void putBoolean2(String key, boolean value) {
		prefs.edit().putBoolean(key, value).apply();
	}

    public final void putInt2(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

	public final void putLong2(String key, long value) {
		prefs.edit().putLong(key, value).apply();
	}

	private void putString2(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

	public final void setAdBlockEnabled(boolean enable) {
		putBoolean2("AdBlock", enable);
		// Only disabling has side effects: it clears the filter client and notifies the address
		// bar. Enabling just stores the flag.
		if (!enable) {
			AdFilterUtils.clearClient();
			EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_UPDATE_ADDRESSBAR, "adblock_off",
					null, null);
		}
	}

	public final void setBlockImages(int value) {
		// The equality check means the image-load event fires only on a real change.
		if (getBlockImagesMode() == value) {
			return;
		}
		putInt2("blockimages", value);
		EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_IMAGELOAD_CHANGE, null , null , null);
	}

	public final void setIncognito(boolean value){
		if(isIncognito() == value){
			return;
		}
		putBoolean2("incognito", value);
		if (value) {
			ToastUtils.showToast(BrowserApp.getAppContext(), R.string.msg_ignore_mode_open);
		} else {
			ToastUtils.showToast(BrowserApp.getAppContext(), R.string.msg_ignore_mode_close);
		}
		EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_INCOGNITO, null , null , null);
    }

    public final boolean isIncognito() {
        return prefs.getBoolean("incognito", false);
    }

	public final void setFullscreen(boolean value) {
		putBoolean2("fullscreen", value);
		EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_FULLSCREEN, null , null , null);
	}

	public final void setAgentChoice(int choice) {
		if (getAgentChoice() == choice) {
			return;
		}
		putInt2("agentchoose", choice);
		EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_CHANGE_UA, null, null, null);
		// The analytics value is one-based, so choice 0 is logged as "1".
		String deviceId = String.valueOf(choice + 1);
		Analytics.logEvent("lsbr_normal_ua", "device", deviceId);
	}

	public final boolean isExternalApp(){
		// SharedPreferences throws ClassCastException if the key holds another type; the catch
		// overwrites it with true, and because apply() updates memory at once, the second read
		// returns true.
		try {
			return prefs.getBoolean("externalapp", true);
		}catch (Exception ex){
			putBoolean2("externalapp", true);
			return prefs.getBoolean("externalapp", true);
		}
	}

    public final int getAdBlockCount() {
        return prefs.getInt("AdBlockCnt", 0);
    }

	/**
	 * Synchronized on the instance so the compare and the write happen together; the event fires
	 * only when the count changes.
	 */
	public final synchronized void setAdBlockCount(int cnt) {
		if(getAdBlockCount() == cnt){
		    return;
		}
		putInt2("AdBlockCnt", cnt);
		EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_UPDATEADBLOCKINFO, null , null , null);
	}

	public final long getAdBlockData() {
        return prefs.getLong("AdBlockData", 0);
	}

	public final synchronized void addAdBlockData(long cnt) {
		long total;
		// -1 is a reset marker rather than an amount. Example: with 300 stored, cnt 20 gives 320,
		// while cnt -1 stores 0.
		if(cnt == -1){
			putLong2("AdBlockData", 0);
		}else{
			total = getAdBlockData() + cnt;
            putLong2("AdBlockData", total);
		}
	}

	public final int getOpenMode() {
		// -1 stands for "never set"; the first read stores 1 so the key then holds an explicit
		// value.
		if(prefs.getInt("openmode", -1) == -1){
			putInt2("openmode", 1);
		}
        return prefs.getInt("openmode", 1);
	}

	public final boolean isSwipeRefresh(){
        return prefs.getBoolean("swiperefresh", false);
	}

	public final void setRecommendEditDone() {
        // The key is built in the same format that getVersionedKey produces for
        // "key_recommend_edit".
        putBoolean2("key_recommend_edit_" + LoginState.currentUser +  "_" + LoginState.deviceKey, true);
    }

    public final boolean isRecommendEditDone() {
		// Migrates older flags: an unsuffixed key or a user-only key is turned into the
		// user-plus-device key and removed. Example: with user u and device d,
		// "key_recommend_edit_u" true becomes "key_recommend_edit_u_d" true.
		if (prefs.getBoolean("key_recommend_edit", false)) {
			setRecommendEditDone();
			prefs.edit().remove("key_recommend_edit").apply();
		} else if (prefs.getBoolean("key_recommend_edit_" + LoginState.currentUser, false)) {
			setRecommendEditDone();
			prefs.edit().remove("key_recommend_edit_" + LoginState.currentUser).apply();
		}
		return prefs.getBoolean("key_recommend_edit_" + LoginState.currentUser +  "_" + LoginState.deviceKey, false);
    }

	/**
	 * 获取sp key：key_现用户名_设备key
	 */
	public static String getVersionedKey(String key) {
		// LoginState is read on every call, so the same base key maps to a different entry for
		// each user and device.
		return key + "_" + LoginState.currentUser +  "_" + LoginState.deviceKey;
	}

	public final int getRecommendVersion() {
		return prefs.getInt(getVersionedKey("key_recommend_version"), 0);
	}

	public static void setPrivacyQuestion(String question) {
		SpUtils2.putValue("key_privacy_question", question);
	}

	public static String getPrivacyQuestion() {
		return SpUtils2.getString3("key_privacy_question");
	}

	public static void setPrivacyUser(String code) {
		// key_privacy_user keeps the first code ever set, while key_privacy_code is overwritten on
		// every call.
		if (TextUtils.isEmpty(SpUtils2.getString3("key_privacy_user"))) {
			SpUtils2.putValue("key_privacy_user", code);
		}
		SpUtils2.putValue("key_privacy_code", code);
	}

	public static String getPrivacyUser() {
		String user = SpUtils2.getString3("key_privacy_user");
		String code = SpUtils2.getString3("key_privacy_code");
		// If only the user entry exists, it is copied into key_privacy_code; the method still
		// returns the user entry.
		if (TextUtils.isEmpty(code) && !TextUtils.isEmpty(user)) {
			SpUtils2.putValue("key_privacy_code", user);
		}
		return user;
	}

	public static String getPrivacyCode() {
		return SpUtils2.getString3("key_privacy_code");
	}

	public final int getTabShowStyle() {
		return prefs.getInt("key_tab_show_style", 0);
	}

	public final void setHomeShowStyle(int style) {
		putInt2("key_home_show_style", style);
		EventBusUtils.postEvent(EventConstants.EVT_HOME_STYLE_CHANGED, null, null, null);
		// Analytics receives the style as a one-based number.
		Analytics.logEvent("lsbr_normal_homepagestyle", "style", String.valueOf(style + 1));
	}

	public final void setTabShowStyle(int style) {
		putInt2("key_tab_show_style", style);
		// Unlike setHomeShowStyle, no event is posted, so listeners must read getTabShowStyle
		// themselves.
		Analytics.logEvent("lsbr_normal_tabstyle", "style", String.valueOf(style + 1));
	}

	public static boolean isFirstOpen() {
		return SpUtils2.getBoolean2("key_first_open", true);
	}

    public final boolean isStartAppOpenVpn() {
        return prefs.getBoolean("key_start_app_open_vpn", false);
    }

    public final boolean isDevMode() {
        return prefs.getBoolean("devmode", false);
	}

	public final void setDevMode(boolean value) {
        if(isDevMode() == value){
            return;
        }
        putBoolean2("devmode", value);
        EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_DEVMODE_CHANGE, null, null, null);
    }

    public final boolean isLoadTime() {
        return prefs.getBoolean("loadtime", false);
    }

	public final void setLoadTime(boolean value) {
		if (isLoadTime() == value) {
			return;
		}
		putBoolean2("loadtime", value);
		EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_LOADTIME_SWITCH_CHANGE, null, null, null);
	}

	public final boolean isLeakCanary() {
		return prefs.getBoolean("leakCanary", false);
	}

	public final void setLeakCanary(boolean value) {
		if (isLeakCanary() == value) {
			return;
		}
		putBoolean2("leakCanary", value);
		EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_LEAK_CHECK_CHANGE, null, null, null);
	}

	public final boolean isInspect() {
		// The result of this call is discarded; the returned flag comes only from prefs.
		BrowserApp.isFeatureEnabled();
		return prefs.getBoolean("inspect", false);
	}

	public final void setInspect(boolean value) {
		if (isInspect() == value) {
			return;
		}
		putBoolean2("inspect", value);
		EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_REMOTING_DEBUG_CHANGE, null, null, null);
	}

    public final boolean isShowDevLog() {
        return prefs.getBoolean("show_dev_log", false);
    }

    public final boolean isSslErrAlert() {
        return prefs.getBoolean("ssl_err_alert", true);
    }

	public static int getRemindDefaultBrowserCancelCount() {
		return SpUtils2.getInt2("remind_default_browser_cancel_click");
	}

	public static void incrementRemindDefaultBrowserCancelCount() {
		// The counter is read and written back through SpUtils2 with one added, so a missing value
		// starts the count from whatever getInt2 returns.
		SpUtils2.putValue("remind_default_browser_cancel_click",
				SpUtils2.getInt2("remind_default_browser_cancel_click") + 1);
	}

	public static boolean isDefaultBrowserSet() {
		return SpUtils2.getBooleanDefaultFalse("has_set_default_browser");
	}

	public static void markDefaultBrowserSet() {
		SpUtils2.putValue("has_set_default_browser", true);
	}

    public final boolean isLockPortrait() {
        return prefs.getBoolean("lock_portrait", false);
    }

    public final boolean isLauncherRedDot() {
        return prefs.getBoolean("launcher_red_dot", false);
    }

    public final int getScrollPageBy() {
        return prefs.getInt("scrollpageby", 0);
    }

    public final boolean isAdResultShow() {
        return prefs.getBoolean("AdResultShow", true);
    }

	public static void setAutoDeleteFileWhenInstalled(boolean enabled) {
		// This flag lives in DownloadSettings rather than prefs; its getter defaults to true.
		DownloadSettings.setBooleanPref(BrowserApp.getAppContext(), "AUTO_DELETE_FILE_WHEN_INSTALL_COMPLETED", enabled);
	}

    public final boolean isAppAutoActive() {
        return prefs.getBoolean("app_auto_active", true);
    }

	public static boolean isAutoDeleteFileWhenInstalled() {
		return DownloadSettings.getBooleanPref(BrowserApp.getAppContext(), "AUTO_DELETE_FILE_WHEN_INSTALL_COMPLETED", true);
	}

	public static String getWhiteColorHex() {
		return "#ffffff";
	}

	/**
	 * 获取下载设置
	 */
	public final int getDownloadTask() {
		// Defaults to 2 when nothing has been stored.
		return prefs.getInt("download_task", 2);
	}

	/**
	 * 护眼模式
	 */
    public final int getWebProtectEyeModeIndex() {
        return prefs.getInt("web_protect_eye_mode_index", 0);
    }


	/**
	 * 置顶收藏弹窗不再提醒
	 */
	public final void disableWebCollectionPop() {
		putBoolean2("web_collection_pop", false);
	}

	public final boolean isMsgPush() {
        return prefs.getBoolean("msg_push", true);

	}

	public final boolean isFeedPush() {
        return prefs.getBoolean("feed_push", true);

	}

	public final boolean isNotificationBar() {
        return prefs.getBoolean("notification_bar", true);

	}

	public final boolean isSniffNotify() {
        return prefs.getBoolean("sniff_notify", true);

	}
}
