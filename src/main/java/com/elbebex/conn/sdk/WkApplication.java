/*
 * Holds a process-wide singleton that createWKAPI creates. In onCreate it builds the SDK's helpers
 * for config, task running, server URLs, messaging, analytics, notices and sticky state, and
 * onTerminate releases them. The static accessors go through getInstance, which throws until
 * createWKAPI has run. They expose those helpers, a synchronized in-memory string map and storage
 * directories. Two static queries scan nearby access points through WifiUtils, pass them to a
 * QueryApTask on AsyncTask's thread pool, and report either the key count or the SSID list to a
 * BLCallback.
 */
package com.elbebex.conn.sdk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;

import com.elbebex.conn.sdk.notice.AppLifecycleMonitor;
import com.elbebex.conn.sdk.nearby.NearbyApNotifier;
import com.elbebex.conn.sdk.config.ConfigManager;
import com.elbebex.conn.sdk.connect.query.task.QueryApTask;
import com.elbebex.conn.sdk.connect.query.model.AccessPointKey;
import com.elbebex.conn.sdk.connect.query.model.KeyQueryResult;
import com.elbebex.conn.sdk.core.base.ListenerRegistry;
import com.elbebex.conn.sdk.core.common.BLCallback;
import com.elbebex.conn.sdk.core.common.BLLog;
import com.elbebex.conn.sdk.core.model.WkAccessPoint;
import com.elbebex.conn.sdk.core.wifi.WifiUtils;
import com.elbebex.conn.sdk.manager.AnalyticsManager;
import com.elbebex.conn.sdk.manager.ApiUrls;
import com.elbebex.conn.sdk.manager.ConnectDialogs;
import com.elbebex.conn.sdk.manager.JumpManager;
import com.elbebex.conn.sdk.manager.LocalConfig;
import com.elbebex.conn.sdk.manager.OnlineConfig;
import com.elbebex.conn.sdk.manager.ReportManager;
import com.elbebex.conn.sdk.manager.StickyManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The constructor is private, so createWKAPI is the only way to obtain an instance, and it is also
 * what calls onCreate.
 */
public class WkApplication extends ListenerRegistry implements IWkInterface {
    private LocalConfig mLocalConfig;
    private OnlineConfig mOnlineConfig;
    private ReportManager mReport;
    private ApiUrls mServer;
    private JumpManager mMessager;
    private AnalyticsManager mAnalyticsManager;
    private StickyManager mStickyManager;
    private NearbyApNotifier mApNoticeManager;
    private Context mContext;
    /**
     * In-memory only and lost with the process; reads and writes go through synchronized static
     * methods, so the class lock guards this HashMap.
     */
    private HashMap<String, String> mSharedValue;

    /**
     * Only stores the context; every helper is built later in onCreate, so the accessors must not
     * be used between these two steps.
     */
    private WkApplication(Context context) {
        super(context);
        mContext = context;
        mSharedValue = new HashMap<>();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mLocalConfig = new LocalConfig(mContext);
        mOnlineConfig = new OnlineConfig(mContext);
        mReport = new ReportManager();
        mServer = new ApiUrls(mContext);
        mMessager = new JumpManager(mContext);
        // Analytics is created when the local "event" flag is true or missing; otherwise the field
        // stays null and onTerminate skips it.
        if (mLocalConfig.getBoolean("event", true)) {
            mAnalyticsManager = new AnalyticsManager(mContext);
        }
        AppLifecycleMonitor appLifecycleMonitor = AppLifecycleMonitor.getInstance();
        // Needs an Application, so the context is narrowed through getApplicationContext before
        // the cast.
        appLifecycleMonitor.init((Application) mContext.getApplicationContext());

        // Config is loaded after the lifecycle monitor starts and before the notifier and sticky
        // manager are created; createWKAPI later calls load(true) as well.
        initializeAppConfig();
        
        mApNoticeManager = new NearbyApNotifier(mContext);
        mStickyManager = new StickyManager(mContext);
    }

    public void init(String appKey) {
        // Must run after onCreate, because mServer is only assigned there.
        mServer.setAppKey(appKey);
    }

    public void init(String appKey, String host, String keyPath, String certPath) {
        mServer.setAppKey(appKey);
        // Besides the key, this replaces the server host and the key and certificate paths.
        mServer.setServerUrls(host, keyPath, certPath);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // The null checks cover helpers that may never have been created, such as analytics when
        // the "event" flag is false.
        if (null != mReport) {
            mReport.release();
        }
        if (null != mMessager) {
            mMessager.release();
        }
        if (null != mAnalyticsManager) {
            mAnalyticsManager.release();
        }
        if (null != mApNoticeManager) {
            mApNoticeManager.release();
        }
        mStickyManager.release();
    }


    /**
     * mInstance is an inherited static field. Until createWKAPI sets it, every static accessor
     * below fails with this RuntimeException.
     */
    public static synchronized WkApplication getInstance() {
        if (mInstance == null) {
            throw new RuntimeException("WkApplication need init first");
        }
        return (WkApplication) mInstance;
    }

    public static JumpManager getMessager() {
        return getInstance().mMessager;
    }

    public static ApiUrls getServer() {
        return getInstance().mServer;
    }

    public static void execute(Runnable r) {
        // The scheduling helpers all hand work to the ReportManager built in onCreate.
        getInstance().mReport.execute(r);
    }

    public static void schedule(Runnable r, long delay){
        getInstance().mReport.schedule(r, delay);
    }

    public static void scheduleAtFixedRate(Runnable r, long initialDelay, long period){
        getInstance().mReport.scheduleAtFixedRate(r, initialDelay, period);
    }

    public static String getLocalConfig(String key, String defaultValue) {
        return getInstance().mLocalConfig.getString(key, defaultValue);
    }

    public static boolean getLocalBooleanConfig(String key, boolean defaultValue) {
        return getInstance().mLocalConfig.getBoolean(key, defaultValue);
    }

    public static JSONObject getOnlineJSONObjectConfig(String key) {
        return getInstance().mOnlineConfig.getJSONObject(key);
    }

    /**
     * Returns null for a key that was never set; the lock is the class monitor, which
     * setSharedValue also uses.
     */
    public static synchronized String getSharedValue(String key) {
        return getInstance().mSharedValue.get(key);
    }

    public static synchronized void setSharedValue(String key, String value) {
        getInstance().mSharedValue.put(key, value);
    }

    public static File getAppCacheDir(){
        // Only builds the path under the internal files directory; the directory is not created
        // here.
        return new File(getInstance().mContext.getFilesDir(), "wksdk_cache");
    }

    public static File getAppRootDir(){
        return getInstance().mContext.getFilesDir();
    }

    public static File getAppExternalRootDir(){
        // Points under the shared external storage root rather than the app's own files directory;
        // it is not created here.
        return new File(Environment.getExternalStorageDirectory(),"wksdk_app");
    }

    public static void checkApNotice() {
        // Does not go through getInstance.
        JumpManager.checkNotices();
    }

    /**
     * The callback gets code 1 with the number of returned keys, or 0 on failure. If the task
     * reports 1 without a KeyQueryResult, the callback is never called.
     */
    public static void queryNum(Context context, final BLCallback callback) {
        // A null context is reported at once on the calling thread with code 0.
        if(context == null){
            callback.run(0, "context is null", null);
            return;
        }
        try{
            // The access-point scan runs on the calling thread, before the task is started.
            final ArrayList<WkAccessPoint> mAccessPoints = WifiUtils.getAccessPoints(context);
            QueryApTask queryApTask = new QueryApTask(mAccessPoints, "300", new BLCallback() {
                @Override
                public void run(int code, String msg, Object extra) {
                    if (code == 1) {
                        if (extra instanceof KeyQueryResult) {
                            KeyQueryResult result = (KeyQueryResult) extra;
                            ArrayList<AccessPointKey> aks = result.getAccessPointKeys();
                            if (callback != null) {
                                // extra is the key count as an Integer; for example, 3 returned
                                // keys give run(1, "success", 3).
                                callback.run(1, "success", aks.size());
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.run(0, "ERROR", null);
                        }
                    }
                }

            });
            // Asynchronous: this method returns before the callback runs.
            queryApTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            BLLog.e(e);
            if (callback != null) {
                callback.run(0, "ERROR", null);
            }
        }
    }

    /**
     * Same flow as queryNum, but on success it delivers the SSIDs of the returned keys instead of
     * their count.
     */
    public static void queryApSsidList(Context context, final BLCallback callback) {
        if(context == null){
            callback.run(0, "context is null", null);
            return;
        }
        try {
            final ArrayList<WkAccessPoint> accessPoints = WifiUtils.getAccessPoints(context);
            QueryApTask queryApTask = new QueryApTask(accessPoints, "300", new BLCallback() {
                @Override
                public void run(int code, String msg, Object extra) {
                    if (code == 1) {
                        if (extra instanceof KeyQueryResult) {
                            KeyQueryResult result = (KeyQueryResult) extra;
                            ArrayList<AccessPointKey> aks = result.getAccessPointKeys();
                            // One SSID per returned key, in the same order, and duplicates are
                            // kept.
                            ArrayList<String> ssids = new ArrayList<>();
                            for (int i = 0; i < aks.size(); i++) {
                                ssids.add(aks.get(i).getSSID());
                            }
                            if (callback != null) {
                                callback.run(1, "success", ssids);
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.run(0, "ERROR", null);
                        }
                    }
                }
            });
            queryApTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e){
            BLLog.e(e);
            if (callback != null) {
                callback.run(0, "ERROR", null);
            }
        }
    }

    private void initializeAppConfig() {
        ConfigManager configManager = ConfigManager.getInstance(mContext);
        // Calls load() without arguments; createWKAPI follows up with load(true).
        configManager.load();
    }

    public static WkApplication createWKAPI(Context context, String appKey) {
        // Double-checked creation under the class lock, so concurrent first calls build only one
        // instance.
        if (mInstance == null) {
            synchronized (WkApplication.class) {
                if (mInstance == null) {
                    // Stores the application context, so the singleton does not hold on to the
                    // caller's Activity.
                    mInstance = new WkApplication(context.getApplicationContext());
                    // onCreate must come before init, because init uses mServer, which onCreate
                    // creates.
                    mInstance.onCreate();
                    ((WkApplication) mInstance).init(appKey);
                    ConfigManager configManager = ConfigManager.getInstance(context);
                    // A second load, with true, after the one done in onCreate; it uses the
                    // caller's context rather than the application context.
                    configManager.load(true);
                }
            }
        }
        // Later calls ignore their appKey and return the existing instance unchanged.
        return (WkApplication) mInstance;
    }

    public static boolean willLaunchWifiKey(Context context){
        // True only when ConnectDialogs returns a launch intent for this context.
        return ConnectDialogs.getLaunchIntent(context) != null;
    }

    public SharedPreferences getSharedPreferences(String name, int mode) {
        // Delegates to the stored application context.
        return this.mContext.getSharedPreferences(name, mode);
    }
}
