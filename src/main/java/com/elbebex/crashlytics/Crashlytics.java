/*
 * Process-wide crash recorder created once through init. Its constructor installs itself as the
 * default uncaught-exception handler and, depending on the variable's flags, starts ANR and native
 * monitoring. It also registers a broadcast receiver and an activity lifecycle listener. Crashes
 * and ANRs are turned into flat JSON maps and saved into separate LogFileStore instances for each
 * process. Uploads run later, on a single-thread executor, when the screen turns off, the Wi-Fi
 * supplicant connection changes or the app returns to the foreground, and only while Wi-Fi is
 * connected.
 */
package com.elbebex.crashlytics;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import com.elbebex.crashlytics.anr.AnrMonitor;
import com.elbebex.crashlytics.anr.ExtraStackTraceException;
import com.elbebex.crashlytics.report.CrashReporter;
import com.elbebex.crashlytics.report.DefaultCrashReporter;
import com.elbebex.crashlytics.store.LogFileStore;
import com.elbebex.crashlytics.upload.AnrUploadTask;
import com.elbebex.crashlytics.upload.CrashUploadTask;
import com.elbebex.crashlytics.upload.DmpUploadTask;
import com.elbebex.crashlytics.util.CrashLogger;
import com.elbebex.crashlytics.util.CrashUtils;
import com.elbebex.crashlytics.util.ForegroundListener;
import com.elbebex.crashlytics.util.NetworkUtils;
import com.elbebex.crashlytics.model.AppItem;
import com.elbebex.crashlytics.model.BuildInfo;
import com.elbebex.crashlytics.model.ThrowableInfo;
import com.elbebex.crashlytics.ndk.NdkMonitor;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class Crashlytics implements Thread.UncaughtExceptionHandler, AnrMonitor.AnrListener {

    /**
     * Logged on every init call.
     */
    public static final int VERSION = 1;

    /**
     * Assigned by the first init call; later calls return this instance and ignore their
     * arguments.
     */
    private static Crashlytics instance;

    private Context context;
    private ICrashVariable crashVariable;

    private LogFileStore crashLogStore;
    private LogFileStore anrLogStore;

    private CrashReporter reporter;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private ExecutorService executor;
    private AnrMonitor anrMonitor;

    private Crashlytics(Application application, ICrashVariable variable) {

        // The executor is created before the null check, so an instance built from null arguments
        // still has one. That instance leaves context, the stores and the reporter unset and
        // installs no handler.
        executor = Executors.newSingleThreadExecutor();

        if (application == null || variable == null) {
            CrashLogger.error("Crashlytics init mContext == null || variable == null");
            return;
        }

        crashVariable = variable;

        context = application.getApplicationContext();

        // suffix after ":" of the current process name, null for the main process
        String subProcess = null;
        // For a name like "com.app:push" the suffix "push" is passed to both stores. "com.app" has
        // no colon, and "a:b:c" splits into three parts, so both leave subProcess null.
        String processName = CrashUtils.getProcessName(android.os.Process.myPid());

        if (processName != null && processName.contains(":")) {
            String[] process = processName.split(":");
            if (process != null && process.length == 2) {
                subProcess = process[1];
            }
        }
        CrashLogger.debug("subprocess:" + subProcess);

        crashLogStore = new LogFileStore(context, subProcess, "crash-");
        anrLogStore = new LogFileStore(context, subProcess, "anr-");

        reporter = new DefaultCrashReporter(context, variable);
        // The previous handler is captured before this instance replaces it, so uncaughtException
        // can chain to it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        if (variable.isEnableJava()) {
            Thread.setDefaultUncaughtExceptionHandler(this);
        }

        if (variable.isEnableAnr()) {
            anrMonitor = new AnrMonitor(context);
            anrMonitor.setAnrListener(this);
            anrMonitor.start();
        }

        if (variable.isEnableNative()) {
            NdkMonitor.getInstance().init(context, "dmp");
        }

        registerReceivers();
        application.registerActivityLifecycleCallbacks(foregroundListener);
    }

    /**
     * Builds one flat string map with the type code (1 for crash, 2 for ANR), the time in
     * milliseconds, dhid, the app and build fields, an optional extra stack trace and the
     * throwable's details. The map is stored as a single JSON string in the given store.
     */
    private void recordThrowable(Throwable throwable, int type, LogFileStore logFileStore) {

        HashMap<String, String> map = new HashMap<String, String>();

        map.put("type", String.valueOf(type));
        map.put("time", String.valueOf(System.currentTimeMillis()));
        map.put("dhid", crashVariable.getDhid());

        AppItem appItem = crashVariable.getAppItem();
        if (appItem != null) {
            appItem.writeTo(map);
        }

        BuildInfo buildInfo = crashVariable.getBuildInfo();
        if (buildInfo != null) {
            buildInfo.writeTo(map);
        }

        if (throwable instanceof ExtraStackTraceException) {
            map.put("extraStackTrace", ((ExtraStackTraceException) throwable).getExtraStackTrace());
        }

        ThrowableInfo throwableInfo = new ThrowableInfo(throwable);
        fillThrowableInfo(map, throwableInfo);
        logFileStore.save(new JSONObject(map).toString());
    }

    /**
     * Null fields are left out of the map. The line number is always written, as its decimal
     * string.
     */
    private void fillThrowableInfo(HashMap<String, String> map, ThrowableInfo throwableInfo) {
        if (throwableInfo.exceptionClassName != null) {
            map.put("exceptionClassName", throwableInfo.exceptionClassName);
        }
        if (throwableInfo.exceptionMessage != null) {
            map.put("exceptionMessage", throwableInfo.exceptionMessage);
        }
        if (throwableInfo.throwFileName != null) {
            map.put("throwFileName", throwableInfo.throwFileName);
        }
        if (throwableInfo.throwClassName != null) {
            map.put("throwClassName", throwableInfo.throwClassName);
        }
        if (throwableInfo.throwMethodName != null) {
            map.put("throwMethodName", throwableInfo.throwMethodName);
        }
        map.put("throwLineNumber", String.valueOf(throwableInfo.throwLineNumber));
        if (throwableInfo.stackTrace != null) {
            map.put("stackTrace", throwableInfo.stackTrace);
        }
    }

    /**
     * The info log runs on every call, even when the instance already exists.
     */
    public static Crashlytics init(Application application, CrashVariable variable) {
        CrashLogger.info("Crashlytics init, ver %s", VERSION);
        if (instance == null) {
            instance = new Crashlytics(application, variable);
        }
        return instance;
    }

    /**
     * One receiver serves both the screen-off and the Wi-Fi supplicant actions. Either action
     * triggers the same upload attempt.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            CrashLogger.debug(action);
            if (Intent.ACTION_SCREEN_OFF.equals(action)
                    || WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION.equals(action)) {
                uploadCrashLogs();
            }
        }
    };

    /**
     * The same receiver is registered twice, once with each filter, so each action reaches it.
     */
    private void registerReceivers() {
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(screenReceiver, screenFilter);

        IntentFilter wifiFilter = new IntentFilter();
        wifiFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        context.registerReceiver(screenReceiver, wifiFilter);
    }

    /**
     * Registered as activity lifecycle callbacks in the constructor. Each return to the foreground
     * attempts an upload.
     */
    private ForegroundListener foregroundListener = new ForegroundListener() {

        @Override
        public void onForeground() {
            uploadCrashLogs();
        }
    };

    /**
     * 提交崩溃、ANR 及 dump 日志
     */
    public void uploadCrashLogs() {

        // Uploads need a connection that is also Wi-Fi. The three tasks are queued in order
        // (crash, ANR, dump) and run one after another on the single executor thread.
        if (!NetworkUtils.isNetworkConnected(context)) {
            return;
        }

        if (!NetworkUtils.isWifiConnected(context)) {
            CrashLogger.error("is not wifi connected, sumbitCrashLog not upload");
            return;
        }

        executor.execute(new CrashUploadTask(crashLogStore, reporter));
        executor.execute(new AnrUploadTask(anrLogStore, reporter));
        executor.execute(new DmpUploadTask(reporter));
    }

    @Override
    public void onAnr(ExtraStackTraceException stackTraceException) {
        recordThrowable(stackTraceException, 2, anrLogStore);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        recordThrowable(throwable, 1, crashLogStore);
        // Records first, then forwards to the earlier handler unless it is null or is the current
        // default handler. When there was no earlier handler, the method simply returns after
        // recording.
        if (defaultHandler != null && defaultHandler != Thread.getDefaultUncaughtExceptionHandler()) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
