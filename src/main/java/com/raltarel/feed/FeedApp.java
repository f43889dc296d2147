package com.raltarel.feed;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.raltarel.core.BLApp;
import com.raltarel.core.BLConfig;
import com.raltarel.core.BLLog;
import com.raltarel.core.BLMemoryConfig;
import com.raltarel.core.BLMessageDigest;
import com.raltarel.core.android.BLPlatform;
import com.raltarel.core.download.IDownload;
import com.raltarel.core.msg.MsgApplication;
import com.raltarel.feed.manager.ContentManager;
import com.raltarel.feed.manager.JsApiManager;
import com.raltarel.feed.share.ShareManager;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The feed SDK's entry: made once by the host with init(), it holds the host app (device ids),
 * the feed server URL (FeedConfig's feed_url setting), the content and JS-API managers, the
 * downloader and the share manager, and signs the requests.
 * A request is posted as the form fields pid, appId, ts, ed (the request JSON) and sign
 * (md5 of appId + pid + ts + ed).
 */
public class FeedApp {

    private static FeedApp sInstance;

    private final Context mContext;
    private final BLApp mHostApp;
    private final String mAppId;
    private final String mChannel;
    private final BLMemoryConfig mConfig;
    private final ContentManager mContentManager = new ContentManager();
    private final JsApiManager mJsApiManager = new JsApiManager();
    private IDownload mDownloadManager;
    private ShareManager mShareManager;

    private FeedApp(Context context, BLApp hostApp, String appId, String channel) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mHostApp = hostApp;
        mAppId = appId;
        mChannel = channel;
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("appId", appId);
        map.put("channel", channel);
        mConfig = new BLMemoryConfig(map);
    }

    public static synchronized FeedApp init(Context context, BLApp hostApp, String appId, String channel) {
        MsgApplication.init(context);
        sInstance = new FeedApp(context, hostApp, appId, channel);
        return sInstance;
    }

    public static FeedApp getSingleton() {
        return sInstance;
    }

    public static Object callHostApp(String key, Object... args) {
        if (sInstance == null || sInstance.mHostApp == null) {
            return null;
        }
        return sInstance.mHostApp.call(key, args);
    }

    private static String hostString(String key) {
        Object o = callHostApp(key);
        return o == null ? "" : o.toString();
    }

    /** files/feed: channel and page caches. */
    public static File getFeedDir() {
        File dir = new File(MsgApplication.getAppContext().getFilesDir(), "feed");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The app's external files/feed, or null without external storage. */
    public static File getExternalFeedDir() {
        File ext = MsgApplication.getAppContext().getExternalFilesDir(null);
        if (ext == null) {
            return null;
        }
        File dir = new File(ext, "feed");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static String getDHID() { return hostString("getDHID"); }

    public static String getImei() { return hostString("getImei"); }

    public static String getMac() { return hostString("getMac"); }

    public static String getAndroidId() { return hostString("getAndroidId"); }

    public static String getOAID() { return hostString("getOAID"); }

    /** "1" when the host runs in child mode. */
    public static String getChildMode() {
        Object o = callHostApp("getChildMode");
        return o == null ? "0" : o.toString();
    }

    public static boolean isCustomRecommand() {
        Object o = callHostApp("isCustomRecommand");
        return o instanceof Boolean && (Boolean) o;
    }

    public String getFeedUrl() {
        return FeedConfig.getFeedUrl();
    }

    public String getFeedUrl(String scene) {
        return getFeedUrl();
    }

    public String getAppID() { return mAppId; }

    public String getChannel() { return mChannel; }

    public String getUHID() {
        com.raltarel.core.account.Account a = com.raltarel.core.account.BLAccountManager.getInstance().getAccount();
        return a != null && a.getUhid() != null ? a.getUhid() : "";
    }

    public JSONObject getAppInfo() {
        JSONObject j = new JSONObject();
        try {
            j.put("appId", mAppId);
            j.put("chanId", mChannel);
            j.put("verCode", String.valueOf(BLPlatform.getAppVersionCode(mContext)));
            j.put("verName", BLPlatform.getAppVersionName(mContext));
            j.put("lang", BLPlatform.getDefaultLanguage());
            j.put("dhid", getDHID());
            j.put("uhid", getUHID());
            j.put("androidId", getAndroidId());
        } catch (Exception e) {
            BLLog.e(e);
        }
        return j;
    }

    public JSONObject getExtInfo() {
        JSONObject j = new JSONObject();
        try {
            j.put("os", "android");
            j.put("osVer", String.valueOf(Build.VERSION.SDK_INT));
            j.put("model", Build.MODEL);
            j.put("manuf", Build.MANUFACTURER);
            j.put("netType", Utils.getNetworkType(mContext));
            j.put("scrl", String.valueOf(mContext.getResources().getDisplayMetrics().heightPixels));
            j.put("scrs", String.valueOf(mContext.getResources().getDisplayMetrics().widthPixels));
        } catch (Exception e) {
            BLLog.e(e);
        }
        return j;
    }

    /** Whether the host personalises the list. */
    public JSONObject getCustomInfo() {
        JSONObject j = new JSONObject();
        try {
            j.put("custom", isCustomRecommand() ? "1" : "0");
        } catch (Exception e) {
            BLLog.e(e);
        }
        return j;
    }

    public HashMap<String, String> signParamsWithJson(String pid, JSONObject json) {
        HashMap<String, String> map = new HashMap<String, String>();
        String ed = json == null ? "{}" : json.toString();
        String ts = String.valueOf(System.currentTimeMillis());
        map.put("pid", pid);
        map.put("appId", mAppId == null ? "" : mAppId);
        map.put("ts", ts);
        map.put("ed", ed);
        map.put("sign", BLMessageDigest.md5(map.get("appId") + pid + ts + ed));
        return map;
    }

    public String getFeedUserAgent(WebView webView) {
        return webView.getSettings().getUserAgentString() + " feedsdk/1.0.211207";
    }

    public ContentManager getContentManager() { return mContentManager; }

    public JsApiManager getJsApiManager() { return mJsApiManager; }

    public IDownload getDownloadManager() { return mDownloadManager; }

    public void setDownloadManager(IDownload d) { mDownloadManager = d; }

    public ShareManager getShareManger() { return mShareManager; }

    public void setShareManager(ShareManager s) { mShareManager = s; }

    public BLConfig getConfig() { return mConfig; }
}
