/*
 * Measures how long each foreground activity (its "tag") stays on screen and reports it through
 * Analytics. init builds the singleton, which registers ForegroundLifecycleCallbacks. A resume
 * after the screen is on reaches switchTag. A new tag closes the open LifecycleModel: it is sent
 * as "lsbr_use_time" and its saved copy is deleted. A repeated tag updates the record in a
 * per-process preferences file. When the last started activity stops, the open record is closed
 * and the tracking state is cleared. uploadTask later sends and deletes any saved records except
 * the open one.
 */
package com.melrara.browser.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.belvodor.app.AppContext;
import com.belvodor.net.DebugLog;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ActivityForegroundStatistics {
    private static volatile ActivityForegroundStatistics instance;

    /**
     * Each call replaces the singleton, and its new startTime starts a new set of record keys.
     */
    public static ActivityForegroundStatistics init(Application application) {
        instance = new ActivityForegroundStatistics(application);
        DebugLog.debug("ActivityForegroundStatistics init %s", instance);
        return instance;
    }

    /**
     * Does nothing until init has run.
     */
    public static void notifyActivityResumed(Activity activity) {
        if (instance == null) {
            return;
        }
        instance.onActivityChanged(activity);
    }

    /**
     * Static, so record ids never repeat within the process, even across instances.
     */
    private static final AtomicLong sequenceCounter = new AtomicLong();
    private long startTime;
    private volatile String currentTag;
    private volatile String currentRecordId;
    private final String keyPrefix = "recored_";
    private LifecycleModel currentModel;
    private Context context;
    private ForegroundLifecycleCallbacks lifecycleCallbacks;
    private boolean isForeground = false;
    private int flushInterval = 5;

    private String prefsName = "ActivityForeground";

    /**
     * Builds the preferences file name from the process name. "com.app:remote" becomes ":remote",
     * giving "ActivityForeground:remote". The main process, whose name equals the package name,
     * adds nothing, giving just "ActivityForeground".
     */
    private ActivityForegroundStatistics(Application application) {
        this.context = application;
        // Each process keeps its records in its own preferences file.
        StringBuilder stringBuilder = new StringBuilder("ActivityForeground");
        String processName = readProcessName(android.os.Process.myPid());
        if (TextUtils.isEmpty(processName)) {
            processName = AppContext.getProcessName();
        }
        if (!TextUtils.isEmpty(processName)) {
            if (processName.contains(":")) {
                processName = processName.substring(processName.indexOf(":"));
            } else if (processName.equals(application.getPackageName())) {
                processName = "";
            }
        }
        this.prefsName = stringBuilder.append(processName).toString();

        startTime = System.currentTimeMillis();
        lifecycleCallbacks = new ForegroundLifecycleCallbacks();
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    protected final void onActivityChanged(Activity activity) {
        String activityTag = null;
        if (activity != null) {
            activityTag = getActivityTag(activity);
        }
        switchTag(activityTag);
    }

    /**
     * With no open record, a non-empty tag starts one and a null or empty tag does nothing. With
     * an open record, the duration is refreshed first. A different tag then sends and removes the
     * record, while the same tag re-saves it so it survives if the process dies.
     */
    protected final void switchTag(String tag) {
        if (currentModel == null) {
            if (!TextUtils.isEmpty(tag)) {
                startNewRecord(tag, currentTag);
            }
        } else {
            currentModel.updateDuration();
            String key = buildRecordKey(currentModel.i);
            String json = currentModel.toJson();
            DebugLog.debug("tag: %s, curTag: %s", tag, currentTag);
            if (!TextUtils.equals(currentTag, tag)) {
                String preTag = this.currentTag;
                Analytics.onEventExtra("lsbr_use_time", json);
                DebugLog.debug("onEventExtra %s:%s", currentRecordId, json);
                removeRecord(context, key);
                if (!TextUtils.isEmpty(tag)) {
                    // currentTag still holds the old tag here, so it becomes the new record's
                    // preTag.
                    startNewRecord(tag, currentTag);
                }
            } else {
                saveRecord(context, key, json);
            }
        }
    }

    /**
     * With startTime 1000 and id 3 this gives "recored_1000_3", the same format as
     * currentRecordId, so uploadTask can recognise the open record.
     */
    private String buildRecordKey(long recordId) {
        return String.format("%s%d_%d", keyPrefix, startTime, recordId);
    }

    private void startNewRecord(String tag, String preTag) {
        currentTag = tag;
        long recordId = sequenceCounter.incrementAndGet();
        currentRecordId = String.format("%s%d_%d", keyPrefix, startTime, recordId);
        DebugLog.debug("new id %d, curTag %s, preTag %s", recordId, currentTag, preTag);
        currentModel = new LifecycleModel(startTime, recordId, currentTag, preTag);
    }

    /**
     * Uses the class name, and when the intent carries data it adds the "browser_sourceID" extra
     * and the data URI, then URL-encodes the whole string. A missing extra prints as "null". Any
     * exception, including a null intent, leaves the plain class name.
     */
    private static String getActivityTag(Activity activity) {
        String tag = activity.getClass().getName();
        try {
            Intent intent = activity.getIntent();
            String source = intent.getStringExtra("browser_sourceID");
            if (intent != null && intent.getData() != null) {
                tag = String.format("%s?source=%s#%s", tag, source, intent.getData().toString());
                tag = URLEncoder.encode(tag, "UTF-8");
            }
        } catch (Exception ignored) {

        }
        return tag;
    }

    private void removeRecord(final Context context, final String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return;
        }
        // The Runnable is run directly, so the removal and commit happen on the calling thread.
        new Runnable() {
            @Override
            public void run() {
                String prefsName = ActivityForegroundStatistics.this.prefsName;
                SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                try {
                    SharedPreferences.Editor editor = sp.edit();
                    editor.remove(key);
                    editor.commit();
                } catch (Exception ignored) {

                }
            }
        }.run();
    }

    private void saveRecord(final Context context, final String key, final String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        new Runnable() {
            @Override
            public void run() {

                String prefsName = ActivityForegroundStatistics.this.prefsName;
                SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                try {
                    SharedPreferences.Editor editor = sp.edit();
                    JSONObject json = new JSONObject();
                    // The record JSON is stored as a string inside {"ext": ...}, and uploadTask
                    // sends it in that wrapped form.
                    json.put("ext", value);
                    editor.putString(key, json.toString());
                    editor.commit();
                } catch (Exception ignored) {

                }
            }
        }.run();
    }

    /**
     * Reads the process name from /proc/&lt;pid&gt;/cmdline.
     *
     * @param pid The pid of the process.
     * @return The process name, or null if it could not be read.
     */
    private static String readProcessName(int pid) {
        String cmdlineFile = "/proc/" + pid + "/cmdline";
        BufferedReader cmdlineReader = null;
        try {
            cmdlineReader = new BufferedReader(new FileReader(cmdlineFile));
            String processName = cmdlineReader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Exception e) {
        } finally {
            if (null != cmdlineReader) {
                try {
                    cmdlineReader.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    // Field names are the keys of the uploaded JSON record.
    static class LifecycleModel {
        /**
         * t0 is the wall-clock start, and t1 is the elapsedRealtime base for dt1. t1 is transient,
         * so fastjson leaves it out of the uploaded JSON.
         */
        public LifecycleModel(long sessionStart, long recoredid, String tag, String preTag) {
            this.s = sessionStart;
            this.i = recoredid;
            this.tag = tag;
            this.preTag = preTag;
            this.t0 = System.currentTimeMillis();
            this.t1 = SystemClock.elapsedRealtime();
            this.dt1 = 0;
        }

        public long s;
        public long i;
        public String tag;
        public String preTag;
        public long t0;
        public long dt1;
        transient public long t1;

        /**
         * Uses elapsedRealtime so changes to the wall clock do not skew the result. For example,
         * t1 = 5000 and now = 12000 give dt1 = 7000 ms.
         */
        public void updateDuration() {
            this.dt1 = SystemClock.elapsedRealtime() - t1;
        }

        public String toJson() {
            return JSON.toJSONString(this);
        }
    }

    /**
     * activityCount counts started activities. The config flags let a stop and start caused by a
     * configuration change cancel out, so rotation neither closes nor reopens a record.
     */
    final class ForegroundLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        private int activityCount = 0;
        private boolean configChanging = false;
        private boolean pendingResume = false;
        private boolean resumedAfterScreenOn = false;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            DebugLog.debug("onActivityStarted");
            // Tracking needs a fresh screen-on check when coming up from zero activities or when
            // no resume has yet happened with the screen on.
            if (activityCount == 0 || !resumedAfterScreenOn) {
                pendingResume = true;
            }

            if (configChanging) {
                configChanging = false;
                return;
            }
            // Skipped after a configuration stop, because that stop never decremented the count.
            ++activityCount;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            DebugLog.debug("onActivityResumed");
            if (pendingResume) {
                PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
                // isInteractive() is used on API 20 and later, and isScreenOn() before that. A
                // resume while the screen is off starts no record.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH
                        ? pm.isInteractive() : pm.isScreenOn()) {
                    resumedAfterScreenOn = true;
                }
            }
            // Once set, every later resume switches tags until the count falls back to zero.
            if (resumedAfterScreenOn) {
                pendingResume = false;
                onActivityChanged(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            DebugLog.debug("onActivityStopped");
            if (activity.isChangingConfigurations()) {
                configChanging = true;
                return;
            }
            --activityCount;
            // switchTag(null) always differs from a non-null currentTag, so the open record is
            // sent and removed before the fields are cleared.
            if (activityCount == 0) {
                resumedAfterScreenOn = false;
                switchTag(null);
                currentModel = null;
                currentTag = null;
                currentRecordId = null;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

    /**
     * Collects every saved "recored_" entry except the open one into one JSON array and sends it
     * as a single "lsbr_use_time" event, then deletes those keys.
     */
    private final Runnable uploadTask = new Runnable() {
        @Override
        public void run() {
            final SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            Map<String, ?> allKeys = sp.getAll();
            List<String> removeKeys = new LinkedList<>();
            JSONArray array = new JSONArray();
            for (Map.Entry<String, ?> entry : allKeys.entrySet()) {
                final String key = entry.getKey();
                if (!key.startsWith(keyPrefix)) {
                    continue;
                }
                // The open record is still being re-saved by switchTag, so it is left for the
                // final switchTag to send.
                if (TextUtils.equals(currentRecordId, key)) {
                    continue;
                }
                JSONObject newValue;
                try {
                    newValue = new JSONObject(String.valueOf(entry.getValue()));
                    newValue.optString("tag");
                    array.put(newValue);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Added even when parsing failed, so a value that is not JSON is dropped rather
                // than retried on every run.
                removeKeys.add(entry.getKey());
            }
            if (array.length() > 0) {
                Analytics.onEventExtra("lsbr_use_time", array.toString());
                DebugLog.debug("array %s", array.toString());
            }
            SharedPreferences.Editor editor = sp.edit();
            for (String key : removeKeys) {
                editor.remove(key);
            }
            editor.commit();
            DebugLog.debug("rm keys %s", TextUtils.join(",", removeKeys));
        }
    };
}
