/*
 * Collects analytics events, data-collection records and crash reports and hands them to submit
 * tasks. The constructor registers the instance that getInstance returns. onCreate must run next
 * to create the per-process stores, the screen receiver and the process monitor. onEvent buffers
 * events and sends them in batches of 50, and screen-off flushes that buffer and starts event and
 * crash submission. Sends go either to the single-thread mMaster executor or to
 * WkApplication.execute, and onTerminate shuts mMaster down.
 */
package com.elbebex.conn.sdk.analytics;

import android.app.Activity;
import android.app.ApplicationErrorReport;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.elbebex.conn.sdk.WkApplication;
import com.elbebex.conn.sdk.analytics.store.ActivityStore;
import com.elbebex.conn.sdk.analytics.store.CrashLogStore;
import com.elbebex.conn.sdk.analytics.store.DcStore;
import com.elbebex.conn.sdk.analytics.crash.CrashManager;
import com.elbebex.conn.sdk.analytics.crash.CrashReportBuilder;
import com.elbebex.conn.sdk.analytics.crash.ProcessMonitor;
import com.elbebex.conn.sdk.analytics.task.SubmitCrashTask;
import com.elbebex.conn.sdk.analytics.task.SubmitDcTask;
import com.elbebex.conn.sdk.analytics.task.SubmitEventTask;
import com.elbebex.conn.sdk.core.common.BLCallback;
import com.elbebex.conn.sdk.core.common.BLLog;
import com.elbebex.conn.sdk.core.common.NetworkUtils;
import com.elbebex.conn.sdk.core.common.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnalyticsAgent {

    private static AnalyticsAgent sAgent;
    private Context mContext;
    private ExecutorService mMaster;
    private String mEventDcType;
    private DcStore mDcStore;
    private CrashLogStore mCrashStore;
    private ActivityStore mActivityStore;
    private List<JSONObject> mFuncInfoList;
    private Object mMutexObj;
    private CrashManager mCrashManager;
    /**
     * Number of buffered function events at which onEvent sends the whole batch.
     */
    private static final int CACHE_COUNT = 50;
    /**
     * This is read only in onCreate, so setCatchUncaughtExceptions has an effect only when called
     * before it.
     */
    private boolean mCatchException = false;
    /**
     * Turns a crash into a report string and saves it in mCrashStore; nothing is sent here, and
     * submitCrashLog later submits the stored reports. If onCreate has not run, mContext is null
     * and the crash is dropped.
     */
    private CrashManager.CrashListener mCrashHandler = new CrashManager.CrashListener() {
        @Override
        public void onCrash(Throwable ex) {
            if (!contextOK()) {
                return;
            }

            ApplicationErrorReport errorReport = new ApplicationErrorReport();
            errorReport.packageName = errorReport.processName = mContext.getPackageName();
            errorReport.time = System.currentTimeMillis();
            errorReport.type = ApplicationErrorReport.TYPE_CRASH;
            errorReport.crashInfo = new ApplicationErrorReport.CrashInfo(ex);
            BLLog.e("crashinfo:" + errorReport.crashInfo.stackTrace);
            CrashReportBuilder builder = new CrashReportBuilder(mContext, errorReport);
            String data = builder.build();
            mCrashStore.saveCrash(data);
        }
    };

    /**
     * Shows a confirmation toast only for return code 1 and ignores every other code.
     */
    private BLCallback mFeedbackCallback = new BLCallback() {
        @Override
        public void run(int retCode, String msg, Object arg1) {
            if (retCode == 1 && contextOK()) {
                ToastUtils.show(mContext, "Send feedback ok");
            }
        }
    };

    /**
     * Setting sAgent here makes getInstance return the most recently constructed agent.
     * mEventDcType is the dc type used for every function event batch.
     */
    public AnalyticsAgent() {
        mMaster = Executors.newSingleThreadExecutor();
        mEventDcType = "005012";
        mFuncInfoList = new ArrayList<JSONObject>();
        mMutexObj = new Object();
        sAgent = this;
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    /**
     * Screen-off triggers an offline log flush with the network check on; screen-on is registered
     * but takes no action.
     */
    private BroadcastReceiver mScreenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BLLog.i(action);
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                sumbitOfflineLog(true);
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {

            }
        }
    };

    private void registerScreenActionReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        mContext.registerReceiver(mScreenReceiver, filter);
    }

    private void unregisterScreenActionReceiver() {
        mContext.unregisterReceiver(mScreenReceiver);
    }

    /**
     * Takes the subprocess suffix from the process name: "com.app:push" gives "push", and a name
     * without a colon, or with two colons, gives null. Each store is handed that suffix. The crash
     * manager is created only if catching was enabled beforehand.
     */
    public void onCreate(Context context) {
        mContext = context;

        String subProcess = null;
            String processName = WkApplication.getCurProcessName(context);
            if (processName != null && processName.contains(":")) {
                String[] arr = processName.split(":");
                if ((arr != null) && (arr.length == 2)) {
                    subProcess = arr[1];
                }
            }
            BLLog.i("subprocess:" + subProcess);
            mDcStore = new DcStore(context, subProcess);
            mCrashStore = new CrashLogStore(context, subProcess);
            if (mCatchException) {
                mCrashManager = new CrashManager();
                mCrashManager.setCrashListener(mCrashHandler);
            }
            mActivityStore = new ActivityStore(context, subProcess);
            registerScreenActionReceiver();
            ProcessMonitor.getInstance(mContext).start();

    }

    /**
     * Unregisters the screen receiver and stops the monitor, then blocks for up to five seconds
     * while queued mMaster work finishes. After shutdown, mMaster accepts no new tasks.
     */
    public void onTerminate() {
        unregisterScreenActionReceiver();
        ProcessMonitor.getInstance(mContext).stop();
        try {
            if (!mMaster.isShutdown()) {
                mMaster.shutdown();
            }
            mMaster.awaitTermination(5, TimeUnit.SECONDS);
        } catch (Exception e) {
            BLLog.e(e);
        }
    }

    public void setCatchUncaughtExceptions(boolean bl) {
        this.mCatchException = bl;
    }

    public DcStore getDcStore() {
        return this.mDcStore;
    }

    public CrashLogStore getCrashStore() {
        return mCrashStore;
    }

    public ActivityStore getActivityStore() {
        return mActivityStore;
    }

    private boolean contextOK() {
        return mContext != null;
    }

    private void submitActivityLog(final boolean checkNetwork) {
    }

    /**
     * With checkNetwork set, crash logs are sent only when a context exists and both a network and
     * Wi-Fi are connected. With it unset, the task is started unconditionally.
     */
    private void submitCrashLog(final boolean checkNetwork) {
        if (checkNetwork) {
            if (!contextOK()) {
                return;
            }

            if (!NetworkUtils.isNetworkConnected(mContext)) {
                BLLog.e("network is not connected");
                return;
            } else if (!NetworkUtils.isWifiConnected(mContext)) {
                BLLog.e("wifi is not connected");
                return;
            }
        }

        WkApplication.execute(new SubmitCrashTask());
    }

    /**
     * Only the main process, whose subprocess name is null, submits event logs, and it always uses
     * the network check.
     */
    public void submitEventLogInMainProcess() {
        String proc = getSubProcessName();
        BLLog.i("subprocess:" + proc);
        if (proc == null) {
            // in main process
            submitEventLog(true);
        }
    }

    /**
     * The buffer is copied and cleared under the lock, and sending happens outside it. On Wi-Fi
     * the batch goes through onDcImmediate as an event submission; otherwise onDc queues it as a
     * dc submission. Both paths run on mMaster.
     */
    public void submitFuncLog() {
        JSONArray arr = null;
        synchronized (mMutexObj) {
            if (mFuncInfoList.size() > 0) {
                arr = new JSONArray();
                for (JSONObject f : mFuncInfoList) {
                    arr.put(f);
                }

                mFuncInfoList.clear();
            }
        }

        if (arr != null) {
            if (contextOK() && NetworkUtils.isNetworkConnected(mContext)
                    && NetworkUtils.isWifiConnected(mContext)) {
                AnalyticsAgent.this.onDcImmediate(mEventDcType, arr, true);
            } else {
                AnalyticsAgent.this.onDc(mEventDcType, arr);
            }
        }
    }

    /**
     * Returns the part after the colon, parsed the same way as in onCreate. It returns null for
     * the main process, when there is no context, or on any exception.
     */
    private String getSubProcessName() {
        String processName = null;

        try {
            String subProcess = null;
            if (!contextOK()) {
                return processName;
            }

            processName = WkApplication.getCurProcessName(mContext);
            if (processName != null && processName.contains(":")) {
                String[] arr = processName.split(":");
                if ((arr != null) && (arr.length == 2)) {
                    subProcess = arr[1];
                }
            }

            processName = subProcess;
        } catch (Exception e) {
            processName = null;
        }

        return processName;
    }

    /**
     * If the context is null, the network checks are skipped and the task is still started.
     */
    private void submitEventLog(final boolean checkNetwork) {
        if (checkNetwork && contextOK()) {
            if (!NetworkUtils.isNetworkConnected(this.mContext)) {
                BLLog.e("network is not connected");
                return;
            } else if (!NetworkUtils.isWifiConnected(mContext)) {
                BLLog.e("wifi is not connected");
                return;
            }
        }

        WkApplication.execute(new SubmitEventTask());
    }

    /**
     * eventFlag picks the task: SubmitEventTask, which also receives checkNetwork, or
     * SubmitDcTask, which does not. Both run through WkApplication.execute rather than mMaster.
     */
    public void onDc(String dctype, JSONObject data, boolean eventFlag, final boolean checkNetwork) {
        if (data == null) {
            return;
        }
        if (eventFlag) {
            WkApplication.execute(new SubmitEventTask(dctype, data, checkNetwork));
        } else {
            WkApplication.execute(new SubmitDcTask(dctype, data));
        }
    }

    public void onDc(String dctype, JSONArray data, boolean eventFlag, final boolean checkNetwork) {
        if (data == null) {
            return;
        }
        if (eventFlag) {
            WkApplication.execute(new SubmitEventTask(dctype, data, checkNetwork));
        } else {
            WkApplication.execute(new SubmitDcTask(dctype, data));
        }
    }

    /**
     * Flushes buffered function events first, then the event log (main process only, network check
     * always on), then the crash and activity logs with the given checkNetwork.
     */
    public void sumbitOfflineLog(final boolean checkNetwork) {
        BLLog.i("sumbitOfflineLog %s", checkNetwork);

        submitFuncLog();
        submitEventLogInMainProcess();
        submitCrashLog(checkNetwork);
        submitActivityLog(checkNetwork);
    }

    /**
     * This throws only until a constructor call has set sAgent; it does not require onCreate, so
     * the stores may still be null.
     */
    public static AnalyticsAgent getInstance() {
        if (sAgent == null) {
            throw new IllegalArgumentException("Agent need init first");
        }

        return sAgent;
    }

    public void onEvent(String eventId) {
        onEvent(eventId, "");
    }

    /**
     * A null or empty label adds no "ext" key, so onEvent(id) sends only funId and cts.
     */
    public void onEvent(String eventId, String eventLabel) {
        Map<String, String> map = new HashMap<String, String>();
        if (eventLabel != null && eventLabel.length() > 0) {
            map.put("ext", eventLabel);
        }

        onEvent(eventId, map);
    }

    /**
     * The caller's map is modified by adding funId and cts, the current time in milliseconds. Each
     * event is appended to the buffer, and the add that brings it to 50 triggers a copy-and-clear,
     * so a batch sent from here holds 50 entries. A null map drops the event.
     */
    public void onEvent(String eventId, Map<String, String> arg) {
        if (arg == null) {
            return;
        }

        JSONObject funObj = null;

        JSONArray arr = null;
        arg.put("funId", eventId);
        arg.put("cts", String.valueOf(System.currentTimeMillis()));
        try {
            funObj = new JSONObject(arg);
        } catch (Exception e) {
            BLLog.e(e);
        }
        synchronized (mMutexObj) {
            mFuncInfoList.add(funObj);
            if (mFuncInfoList.size() >= CACHE_COUNT) {
                arr = new JSONArray();
                for (JSONObject f : mFuncInfoList) {
                    arr.put(f);
                }

                mFuncInfoList.clear();
            }
        }

        // Without a context, the drained batch is neither sent nor kept.
        if ((arr != null) && contextOK()) {
            if (NetworkUtils.isNetworkConnected(mContext)
                    && NetworkUtils.isWifiConnected(mContext)) {
                AnalyticsAgent.this.onDcImmediate(mEventDcType, arr);
            } else {
                AnalyticsAgent.this.onDc(mEventDcType, arr);
            }
        }
    }

    /**
     * Unlike the four-argument overload, this queues a SubmitDcTask on mMaster.
     */
    public void onDc(String dctype, JSONArray data) {
        if (data == null) {
            return;
        }
        mMaster.execute(new SubmitDcTask(dctype, data));
    }

    public void onEventImmediate(String eventId) {
        onEventImmediate(eventId, "");
    }

    public void onEventImmediate(String eventId, String eventLabel) {
        Map<String, String> map = new HashMap<String, String>();
        if (eventLabel != null && eventLabel.length() > 0) {
            map.put("ext", eventLabel);
        }

        onEventImmediate(eventId, map);
    }

    /**
     * Bypasses the buffer: the single event is wrapped in a one-element array and sent right away
     * with the network check on.
     */
    private void onEventImmediate(String eventId, Map<String, String> arg) {
        if (arg == null) {
            return;
        }

        JSONObject funObj = null;

        arg.put("funId", eventId);
        arg.put("cts", String.valueOf(System.currentTimeMillis()));
        try {
            funObj = new JSONObject(arg);
        } catch (Exception e) {
            BLLog.e(e);
        }
        JSONArray arr = new JSONArray();
        arr.put(funObj);

        onDcImmediate(mEventDcType, arr);
    }

    /**
     * Queues a SubmitEventTask on mMaster; the variants without a checkNetwork argument pass true.
     */
    public void onDcImmediate(String dctype, JSONObject data, final boolean checkNetwork) {
        if (data == null) {
            return;
        }
        mMaster.execute(new SubmitEventTask(dctype, data, checkNetwork));
    }

    public void onDcImmediate(String dctype, JSONObject data) {
        onDcImmediate(dctype, data, true);
    }

    public void onDcImmediate(String dctype, JSONArray data, final boolean checkNetwork) {
        if (data == null) {
            return;
        }
        mMaster.execute(new SubmitEventTask(dctype, data, checkNetwork));
    }

    public void onDcImmediate(String dctype, JSONArray data) {
        onDcImmediate(dctype, data, true);
    }

    /**
     * Unparseable JSON leaves obj null, which the JSONObject overload then drops without sending
     * anything.
     */
    public void onDcImmediate(String dctype, String jsondata) {
        JSONObject obj = null;
        try {
            obj = new JSONObject(jsondata);
        } catch (Exception e) {
            BLLog.e(e);
        }
        onDcImmediate(dctype, obj);
    }
}
