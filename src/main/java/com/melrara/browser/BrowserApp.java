/*
 * Sets up the Android application across its processes. attachBaseContext applies the app language
 * and may register a daemon callback; then onCreate stores the singleton and, unless this is the
 * first open, runs initProcess. initProcess builds the server objects in every process. Only the
 * main process sets up downloads, receivers, push, analytics and wake-up callbacks, while SDK
 * config and Crashlytics setup run in every process. The static accessors read the singleton's
 * fields, so they depend on onCreate, and for the server objects on initProcess, having run. An
 * inner lifecycle tracker keeps the last started activity for download toasts and reports when the
 * app leaves the foreground.
 */
package com.melrara.browser;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.multidex.MultiDex;
import android.view.View;

import com.bifan.txtreaderlib.main.TxtConfig;
import com.belvodor.app.BaseApplication;
import com.belvodor.net.DebugLog;
import com.belvodor.util.SharedPrefs;
import com.elbebex.core.WkServer;
import com.elbebex.core.WkServerPBWrapper;
import com.elbebex.core.crash.FetchParamsUtils;
import com.elbebex.core.crash.UploadNativeCrashTaskNew;
import com.elbebex.core.crash.WkCrashCollectorTools;
import com.elbebex.core.manager.WkSecretFactory;
import com.elbebex.core.utils.AppUtil;
import com.elbebex.crashlytics.Crashlytics;
import com.elbebex.daemon.DaemonHelper;
import com.elbebex.push.Push;
import com.elbebex.push.PushOption;
import com.melrara.api.AppContext;
import com.melrara.api.utils.AppVersionUtils;
import com.melrara.api.utils.SystemInfoUtils;
import com.melrara.browser.activity.filemanager.FileChangeObserver;
import com.melrara.browser.analytics.ActivityForegroundStatistics;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.analytics.BrowserCrashVariable;
import com.melrara.browser.feedsdk.FeedSdkManager;
import com.melrara.browser.getui.WkInvokeActivity;
import com.melrara.browser.getui.WkWakedProvider;
import com.melrara.browser.getui.WkWakedService;
import com.melrara.browser.network.ActiveUserReceiver;
import com.melrara.browser.network.LocaleChangedReceiver;
import com.melrara.browser.network.NetworkStateReceiver;
import com.melrara.browser.preference.SettingsPreferences;
import com.melrara.browser.push.PushActionReceiver;
import com.melrara.browser.push.PushClientIdReceiver;
import com.melrara.browser.service.AssistService;
import com.melrara.browser.utils.CommonUtils;
import com.melrara.browser.utils.NetworkUtils;
import com.melrara.browser.utils.ShortcutUtils;
import com.melrara.browser.wkapi.WkApiInitializer;
import com.melrara.framework.download.DownloadManager2;
import com.melrara.framework.util.Logger;
import com.melrara.framework.util.PackageUtils;
import com.melrara.framework.util.ToastUtils;
import com.sdk.plus.IWusListener;
import com.sdk.plus.WusManager;
import com.velnodor.caller.ExtWfcListener;
import com.velnodor.caller.WfcEntry;
import com.zennora.data.open.WKData;
import com.zennora.openapi.WKConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BrowserApp extends BaseApplication {

    protected String versionName;
    protected int versionCode;
    protected long lastUpdateTime;
    protected long firstInstallTime;

    /**
     * Fixed pool of 10 threads behind executeTask; further tasks wait in its queue until a thread
     * is free.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(10);
    /**
     * Bound to the main looper, so work posted through it, such as the delayed assist start and
     * the background check, runs on the UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read by the download completion callback to decide where to show its toast; written only by
     * ActivityLifecycleTracker.
     */
    private Activity currentActivity;
    public SettingsPreferences preferences;
    private WkServer server;
    private WkServerPBWrapper serverWrapper;
    /**
     * Set at the start of onCreate; the static getters dereference it, so they need onCreate to
     * have run first, which is not yet the case inside attachBaseContext.
     */
    private static BrowserApp instance = null;

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    /**
     * The task runs on a pool thread, so the caller gets no result and does not wait for it.
     */
    public static void executeTask(Runnable runnable) {
        executor.execute(runnable);
    }

    public static BrowserApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other step so that code reached from the calls below can use
        // getInstance and the static getters.
        instance = this;
        AppContext.getInstance().context = this;
        AppVersionUtils.recordVersion();
        SettingsPreferences.peekInstance();
        // On the first open initProcess is skipped here, so server, serverWrapper and the version
        // fields keep their defaults (null or 0) until initProcess is called.
        if (!SettingsPreferences.isFirstOpen()) {
            initProcess();
        }
    }

    /**
     * The server pair is built before the process check because WKConfig.build further down reads
     * the app id from instance.server in every process.
     */
    public final void initProcess() {
        server = new WkServer(getApplicationContext());
        serverWrapper = new WkServerPBWrapper(getApplicationContext(), server);

        // Everything in this branch runs only in the main process; other processes log and go
        // straight to the shared SDK setup after it.
        if (CommonUtils.isMainProcess(this)) {
            Logger.logf("Language application onCreate pid " + android.os.Process.myPid());
            // True when the manifest marks the app debuggable; initLogMode uses the same bit test
            // to pick the logger level.
            boolean enableDebugMode = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            // the txt reader's log switch (the served JiaoZi player 7.0.5 has none)
            TxtConfig.DebugMode = enableDebugMode;
            initLogMode();
            DownloadManager2.getInstance().init(this, new DownloadManager2.CompletionCallback() {
                @Override
                public void onComplete() {
                    // Downloads can finish after the user has left or closed the activity, so
                    // nothing is shown unless currentActivity is set and is neither finishing nor
                    // destroyed.
                    if (currentActivity == null || currentActivity.isFinishing() || currentActivity.isDestroyed()) {
                        return;
                    }
                    ToastUtils.showClickToast(currentActivity, getString(R.string.download_completed),
                            getString(R.string.app_click_to_view), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent("com.melrara.browser.download");
                                    // setPackage limits resolution of this implicit action to
                                    // activities in this package; target 1 travels to that
                                    // activity as an extra.
                                    intent.setPackage(getPackageName());
                                    intent.putExtra("target", 1);
                                    // NEW_TASK is needed because startActivity is called on the
                                    // application rather than on an activity; CLEAR_TOP reuses an
                                    // existing instance of the target and finishes any activities
                                    // above it.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            });
                }
            });
            if (SettingsPreferences.peekInstance().isLeakCanary()) {
                // reading the singleton makes sure its class is initialized
                com.squareup.leakcanary.RefWatcher leakWatcher = com.squareup.leakcanary.RefWatcher.DISABLED;
            }
            // Only the main process loads package info, so in other processes getVersionCode,
            // getVersionName and getLastUpdateTime return 0 or null.
            loadPackageInfo(this);
            NetworkUtils.init();
            FeedSdkManager.init(this);
            // Registered only here, so currentActivity is tracked only in the main process.
            registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
            registerReceivers();
            initPush();
            reportInstallOnce();
            Analytics.onEvent("activeuser");
            reportCoincidence();
            ActivityForegroundStatistics.init(this);
            // Same preference as in attachBaseContext: there DaemonHelper.init registers the live
            // callback, here the helper is started.
            if (SettingsPreferences.peekInstance().isAppAutoActive()) {
                DaemonHelper.start();
                DebugLog.debug("devtag DaemonHelper.start");
            }
            WkApiInitializer.initWkApi(getApplicationContext(), WkSecretFactory.getDefaultConfig().mAppConId);

            // Of the two callbacks only onWakedUp acts: it reports the wake source and, when no
            // app task is running, starts AssistService ten seconds later through scheduleAssist.
            WfcEntry.init(this, new ExtWfcListener() {
                @Override
                public void wakeUp(String action, int type) {
                    // ignore
                }

                @Override
                public void onWakedUp(String action) {
                    BrowserApp.reportBackActive(action);
                    Logger.logTag("!=!", "WfcEntry...onWakedUp...");
                    BrowserApp.scheduleAssist(BrowserApp.this);
                }
            });
            scheduleDelayedPush();
        } else {
            Logger.logMessage("not main process, ignore application init");
        }

        // Unlike the branch above, this runs in every process, so each process configures this SDK
        // with the app id and the default secret config on every start.
        WKConfig.build(this, instance.server.getAppId(), WkSecretFactory.getDefaultConfig().mAESKey,
                WkSecretFactory.getDefaultConfig().mAESIV, WkSecretFactory.getDefaultConfig().mMD5Key,
                WkSecretFactory.getDefaultConfig().mChannel)
                .setOverSea(false)
                .init();
        if (SettingsPreferences.peekInstance().isShowDevLog()) {
            WKData.setDebugMode(true);
        }

        //初始化crash
        executeTask(this::initCrashlytics);

        // Native crash collection, the pending native crash upload and the CPU report are
        // main-process only; the upload runs on the shared pool.
        if (CommonUtils.isMainProcess(this)) {
            DebugLog.debugf("@@begin init xcrash.");
            WkCrashCollectorTools.initCrashCollector(instance);
            executeTask(new UploadNativeCrashTaskNew());
            FetchParamsUtils.reportCPUsInfo();
        }
        //init app dynamic shortcut
         ShortcutUtils.createDynamicShortcuts(this);
    }

    /**
     * Reached through executeTask, so Crashlytics is set up on a pool thread and onCreate returns
     * without waiting for it.
     */
    private void initCrashlytics() {
        Crashlytics.init(this, new BrowserCrashVariable(this));
    }

    private void scheduleDelayedPush() {
        // Only above KITKAT, that is API 20 and up; on API 19 the wake-up SDK is never registered.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            // new Handler() binds to the calling thread's looper; onCreate reaches here on the
            // main thread, so registerWusPush runs there 3000 ms later.
            new Handler().postDelayed(this::registerWusPush, 3000);
        }
    }

    private void registerWusPush() {
        // Components and the listener are registered before init; any exception is logged and
        // swallowed so that application start goes on.
        try {
            WusManager.getInstance().registerUserActivity(WkInvokeActivity.class);
            WusManager.getInstance().registerUserService(WkWakedService.class);
            WusManager.getInstance().registerProvider(WkWakedProvider.class);
            WusManager.getInstance().registerListener(wusListener);
            WusManager.getInstance().init(this);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.error(e.toString());
        }
    }

    /**
     * Created with the instance, before onCreate, so it is non-null when registerWusPush runs 3
     * seconds after start; canWus answers false and onConfig ignores the config.
     */
    private IWusListener wusListener = new IWusListener() {
        @Override
        public void onConfig(String config) {

        }

        @Override
        public void onStartWake(String from) {
            Map<String, String> map = new HashMap<>();
            map.put("from", from);
            Logger.logTag("!=!", "IWusListener...onStartWake...");
            Analytics.onEventParams("lsbr_getui_start", map);
        }

        @Override
        public boolean canWus() {
            return false;
        }
    };

    public static void reportCoincidence() {
        boolean isLocationIntalled = PackageUtils.isPackageInstalled(instance.getApplicationContext(), "com.snda.wifilocating");
        Map<String, String> map = new HashMap<>();
        // coincidence is "0" when the named package is installed and "1" when it is not.
        map.put("coincidence", isLocationIntalled ? "0" : "1");
        Analytics.onEventParams("lsbr_yaoshi_coincidence", map);
    }

    private static void reportInstallOnce() {
        // The stored flag limits installdevice to one report for as long as the app's preferences
        // survive; the flag is written only after the event is sent.
        if (!SharedPrefs.getBooleanValue("installdevice", false)) {
            Analytics.onEvent("installdevice");
            SharedPrefs.setBooleanValue("installdevice", true);
        }
    }

    /**
     * Null until initProcess has run in this process, for example on the first open.
     */
    public static WkServer getServer() {
        return instance.server;
    }

    public static WkServerPBWrapper getServerWrapper() {
        return instance.serverWrapper;
    }

    public static int getVersionCode() {
        return instance.versionCode;
    }

    public static String getVersionName() {
        return instance.versionName;
    }

    public static long getLastUpdateTime() {
        return instance.lastUpdateTime;
    }

    /**
     * Logger level: 0 for debuggable builds, 3 otherwise, and 2 when no ApplicationInfo is
     * available.
     */
    private void initLogMode() {
        ApplicationInfo appInfo = getApplicationInfo();
        if (appInfo == null) {
            Logger.setLevel(2);
        } else {
            boolean sAppDebug = (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            Logger.setLevel(sAppDebug ? 0 : 3);
        }
    }

    /**
     * On NameNotFoundException all four fields keep their defaults (null or 0); the version and
     * time fields are filled whether or not GET_CONFIGURATIONS is passed.
     */
    private void loadPackageInfo(Context PContext) {
        PackageManager pm = PContext.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(PContext.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionName = pi.versionName;
            versionCode = pi.versionCode;
            // The nested try keeps a failure while reading the install times from discarding the
            // version values that were already read.
            try {
                firstInstallTime = pi.firstInstallTime;
                lastUpdateTime = pi.lastUpdateTime;
            } catch (Exception e) {
                DebugLog.exception(e);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called only from the main-process branch of initProcess, so these receivers and the observer
     * exist only in that process.
     */
    private void registerReceivers() {
        LocaleChangedReceiver localeChangedReceiver = new LocaleChangedReceiver();
        IntentFilter localeIntentFilter = new IntentFilter();
        localeIntentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        registerReceiver(localeChangedReceiver, localeIntentFilter);

        ActiveUserReceiver activeUserReceiver = new ActiveUserReceiver();
        IntentFilter activeFilter = new IntentFilter();
        activeFilter.addAction(Intent.ACTION_DATE_CHANGED);
        registerReceiver(activeUserReceiver, activeFilter);

        NetworkStateReceiver networkReceiver = new NetworkStateReceiver();
        IntentFilter networkFilter = new IntentFilter();
        // One receiver gets three actions: Wi-Fi connection state, Wi-Fi on or off, and general
        // connectivity changes.
        networkFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        networkFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, networkFilter);

        FileChangeObserver mFsck = new FileChangeObserver();
        // notifyForDescendants is true, so a change to any URI below the external files collection
        // also reaches the observer.
        getContentResolver().registerContentObserver(MediaStore.Files.getContentUri("external"), true, mFsck);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.elbebex.push.action.TRANSFER");
        filter.addAction("custome_action_name");
        registerReceiver(new PushActionReceiver(), filter);
    }

    private void initPush() {
        // A fresh install that was installed recently does not start push here at all.
        if (AppVersionUtils.isFreshInstall() && AppVersionUtils.wasInstalledRecently()) {
            Logger.logf("push delay init...");
            return;
        }
        // Both message push and feed push must be enabled; for example, isMsgPush true with
        // isFeedPush false returns without starting push.
        if (!SettingsPreferences.peekInstance().isMsgPush() || !SettingsPreferences.peekInstance().isFeedPush()) {
            return;
        }
        PushOption pushOption = new PushOption();
        pushOption.setAesiv(WkSecretFactory.getDefaultConfig().mAESIV);
        pushOption.setAeskey(WkSecretFactory.getDefaultConfig().mAESKey);
        pushOption.setMd5key(WkSecretFactory.getDefaultConfig().mMD5Key);
        pushOption.setAppId(WkSecretFactory.getDefaultConfig().mAppId);
        pushOption.setChannel(AppUtil.getChannelName(this));
        Push.start(getApplicationContext(), pushOption);
        // The client-id receiver is registered only after Push.start, and only on the path where
        // push was started.
        registerReceiver(new PushClientIdReceiver(), new IntentFilter("com.elbebex.push.action.GET_PUSH_ID"));
    }

    /**
     * Runs before onCreate, so instance is still null and the static getters cannot be used;
     * preferences is first bound to the raw base context.
     */
    @Override
    protected void attachBaseContext(Context base) {
        preferences = SettingsPreferences.getInstance(base);

        // From API 24 the locale is applied by wrapping base in a new configuration context and
        // rebinding preferences to it; below that the base resources are updated in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Context newContext = ChangeLanguageHelper.wrapContext(base);
            preferences= SettingsPreferences.obtainInstance(newContext);
            super.attachBaseContext(newContext);
        } else {
            ChangeLanguageHelper.updateLanguage(base);
            super.attachBaseContext(base);
        }

        // When auto-active is on, the daemon callback reports the wake source and, if it got a
        // context, schedules AssistService through onDaemonLive.
        if (SettingsPreferences.peekInstance().isAppAutoActive()) {
            DaemonHelper.init(base, source -> onDaemonLive(base, source));
        }

        // MultiDex.install needs the base context attached, which super.attachBaseContext has done
        // on both branches above.
        MultiDex.install(this);
    }

    /**
     * The wake is always reported; the assist service is scheduled only when a context was given.
     */
    private void onDaemonLive(Context context, String source) {
        reportBackActive(source);
        if (context != null) {
            Logger.logTag("!=!", "DaemonHelper...onLive...");
            scheduleAssist(context);
        }
    }

    /**
     * islive is "1" when an app task is running and "0" otherwise; a parameterless activeuser
     * event is sent as well.
     */
    public static void reportBackActive(String source) {
        Map<String, String> map = new HashMap<>();
        map.put("source", source);
        map.put("islive", SystemInfoUtils.isAppTaskRunning() ? "1" : "0");
        Analytics.onEventParams("lsbr_backactive_wksdk", map);
        Analytics.onEventParams("activeuser", new HashMap<>());
    }

    public static void scheduleAssist(Context context) {
        if (!SystemInfoUtils.isAppTaskRunning()) {
            // The running check is made when scheduling, not when the 10 * 1000 = 10000 ms delay
            // ends, so the service starts even if a task appears in between.
            mainHandler.postDelayed(() -> startAssistService(context), 10 * 1000);
        }
    }

    private static void startAssistService(Context context) {
        AssistService.startService(context, new Intent(context, AssistService.class));
    }

    public static boolean isFeatureEnabled() {
        return true;
    }

    /**
     * Counts started minus stopped activities. When the count drops to 0, a check 100 ms later
     * reports lsbr_quite_background unless an activity was destroyed at count 0 in the meantime.
     * Example: pressing Home on the last activity stops it, the count reaches 0, nothing is
     * destroyed, and the event fires. Pressing Back stops it and then destroys it; if the destroy
     * comes within 100 ms, backgrounded is set and no event is sent.
     */
    public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
        private int startedCount = 0;
        private boolean backgrounded = false;
        private final long idleTimeoutMs = 5 * 1000;
        private long lastActivityTime;

        @Override
        public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            lastActivityTime = System.currentTimeMillis();
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Lifecycle callbacks and mainHandler tasks all run on the main thread, so
            // startedCount and backgrounded need no locking.
            startedCount++;
            backgrounded = false;
            // currentActivity holds the activity started last. Only stopping that same activity
            // resets it to null.
            currentActivity = activity;
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedCount--;
            if (startedCount == 0) {
                if (mainHandler != null) {
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!backgrounded) {
                                Analytics.onEvent("lsbr_quite_background");
                            }
                        }
                    }, 100);
                }
            }
            if (currentActivity == activity) {
                currentActivity = null;
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // A destroy while no activity is started marks the app as closing rather than
            // backgrounded, which suppresses the pending report.
            if (startedCount == 0) {
                backgrounded = true;
            }
            lastActivityTime = 0;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }
    }
}
