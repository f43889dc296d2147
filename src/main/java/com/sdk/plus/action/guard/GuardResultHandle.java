/*
 * Schedules delayed checks of whether any service named in a guard info map is running, and
 * records the first success. checkServiceTimer queues a Runnable on ScheduleQueueManager. When no
 * listed service is running, that Runnable re-queues itself with a longer delay, up to three
 * checks. On success it posts work to RuntimeInfo.coreHandler, which calls putGuardDataListMD5 and
 * saveData2Look and then notifies a WakedResultReceiver from queryWakedReceiver. State is shared
 * through RuntimeInfo.getlook_Map, RuntimeInfo.dbhelper and the static receiver field.
 */
package com.sdk.plus.action.guard;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.sdk.plus.WakedResultReceiver;
import com.sdk.plus.config.CoreRuntimeInfo;
import com.sdk.plus.config.DynamicConfig;
import com.sdk.plus.config.RuntimeInfo;
import com.sdk.plus.log.WusLog;
import com.sdk.plus.utils.StringUtils;
import com.sdk.plus.utils.WusUtils;
import com.sdk.plus.work.ScheduleQueueManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuardResultHandle {
    private static final String TAG = "WUS_GTT";
    /**
     * The guard type is passed through unchanged to logs, the receiver and saveData2Look, where
     * types 1 to 3 are dropped unless DynamicConfig.guardLogEnable is set.
     */
    public static final int GUARD_TYPE_OTHERSERVICE = 0;
    public static final int GUARD_TYPE_GACTIVITY = 1;
    public static final int GUARD_TYPE_PUSHSERVICE = 2;
    public static final int GUARD_TYPE_DYNAMIC_ACTIVITY = 3;
    public static final String GUARD_DATATIME = "datetime";
    public static final String GUARD_CHECKLIST = "checkList";
    public static final String GUARD_PACKNAME = "pkgName";
    public static final String GUARD_SERVICENAME = "srvName";
    public static final String GUARD_RUNING = "true";
    public static final String GUARD_DEFAULT = "none";

    public static final int GUARD_RESULT_SCREENOFF = 3;
    public static final int GUARD_RESULT_SCREENON = 3;
    public static final int GUARD_RESULT_SDKINIT = 4;
    public static final int GUARD_RESULT_NONE = -1;
    public static final int GUARD_RESULT_SUCCESS = 1;
    public static final int GUARD_RESULT_START = 0;
    public static final int GUARD_RESULT_EXCEPTION = 2;

    /**
     * Check stages: each one picks the delay before its check and the stage to retry with.
     */
    public static final int GUARD_NOW_CHECK = 0;
    public static final int GUARD_TWO_CHECK = 1;
    public static final int GUARD_THREE_CHECK = 2;

    /**
     * Once a receiver is found it stays cached for the process, and queryWakedReceiver returns it
     * without querying again.
     */
    private static WakedResultReceiver wakedResultReceiver;

    /**
     * guardInfo must hold checkList as a List<String> and a non-null pkgName. Any failure inside
     * the scheduled run, such as a ClassCastException, is caught and logged, and no retry follows.
     */
    public static void checkServiceTimer(final Map<String, Object> guardInfo, final int timerType , final int type) {
        if (guardInfo == null) {
            return;
        }
        // Stage 0 waits 10 s, stage 1 waits 120 s and stage 2 waits 180 s, so a guard that never
        // runs is given up after checks at about 10 s, 130 s and 310 s.
        int delay = 10 * 1000;
        if (timerType == GUARD_TWO_CHECK) {
            delay = 2 * 60 * 1000;
        } else if (timerType == GUARD_THREE_CHECK){
            delay = 3 * 60 * 1000;
        }
        ScheduleQueueManager.getInstance().addSchedule(new Runnable() {
            @Override
            public void run() {
                try {
                    List<String> checkList = (List<String>) guardInfo.get(GUARD_CHECKLIST);
                    if (checkList != null) {
                        // A single snapshot of up to 2000 running services is taken per check and
                        // reused for every name in checkList.
                        List<ActivityManager.RunningServiceInfo> currentRunningServices =
                                ((ActivityManager)CoreRuntimeInfo.context
                                        .getSystemService(Context.ACTIVITY_SERVICE))
                                        .getRunningServices(2000);
                        Map<String,Object> checkResult = new HashMap<String,Object>();
                        for (int i = 0 ; i < checkList.size(); i ++) {
                            // Each entry maps a service name to the isServiceRunning result for
                            // the guarded package.
                            checkResult.put(checkList.get(i),WusUtils.isServiceRunning(checkList.get(i),
                                    guardInfo.get(GUARD_PACKNAME).toString(), currentRunningServices));
                        }
                        WusLog.d(TAG,"runing service = "+checkResult.toString());
                        // Success is decided from the map's text form: any value that prints as
                        // "true" counts as running.
                        if (!checkResult.toString().contains(GUARD_RUNING)) {
                            // none running yet: retry later with a longer delay, give up after the third check
                            if (timerType == GUARD_NOW_CHECK) {
                                checkServiceTimer(guardInfo, GUARD_TWO_CHECK, type);
                            } else if (timerType == GUARD_TWO_CHECK){
                                checkServiceTimer(guardInfo, GUARD_THREE_CHECK, type);
                            } else {
                                WusLog.log(TAG,"guard failed type = "+type+" pkg = "+ guardInfo.get(GUARD_PACKNAME).toString());
                            }
                        } else {
                            // Recording and notification run on the core handler rather than the
                            // schedule queue, so writes to the shared map and database happen
                            // there.
                            RuntimeInfo.coreHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // All three fields must be present and non-empty;
                                        // otherwise nothing is recorded or notified, and no retry
                                        // is scheduled.
                                        if (guardInfo.get(GUARD_PACKNAME) != null
                                                && guardInfo.get(GUARD_SERVICENAME) != null
                                                && guardInfo.get(GUARD_DATATIME) != null
                                                && !TextUtils.isEmpty(guardInfo.get(GUARD_PACKNAME).toString())
                                                && !TextUtils.isEmpty(guardInfo.get(GUARD_SERVICENAME).toString())
                                                && !TextUtils.isEmpty(guardInfo.get(GUARD_DATATIME).toString())) {
                                            // The record key joins package and service, e.g. "a.b"
                                            // and "a.b.Svc" give "a.b,a.b.Svc".
                                            String data = guardInfo.get(GUARD_PACKNAME).toString()
                                                    + "," + guardInfo.get(GUARD_SERVICENAME).toString();
                                            putGuardDataListMD5(data);
                                            saveData2Look(data,type,
                                                    guardInfo.get(GUARD_DATATIME).toString(),
                                                    GUARD_RESULT_SUCCESS);
                                            WusLog.log(TAG,"guard success type = "+type+" pkg = "+ guardInfo.get(GUARD_PACKNAME).toString());

                                            String pkg = guardInfo.get(GUARD_PACKNAME).toString();
                                            // Reuses the cached receiver when it is set; otherwise
                                            // it resolves one from the manifest.
                                            wakedResultReceiver = queryWakedReceiver(CoreRuntimeInfo.context);
                                            if (wakedResultReceiver != null) {
                                                wakedResultReceiver.onWakeUpSuccess(type,pkg);
                                            }
                                        }
                                    } catch (Exception e) {
                                        WusLog.e(e);
                                    }
                                }
                            });
                        }
                    }
                }catch (Throwable e ) {
                    WusLog.e(e);
                }
            }
        }, delay);
    }

    /**
     * Finds a broadcast receiver in this app that matches the fixed action and a category equal to
     * the package name. It creates that receiver by reflection so the success callback can be
     * invoked directly.
     */
    private static WakedResultReceiver queryWakedReceiver(Context context) {
        if (wakedResultReceiver != null) {
            return wakedResultReceiver;
        }
        try {
            Intent intent = new Intent();
            intent.setAction("cn.sdk.plus.intent.WakedReceiver");
            intent.setPackage(context.getPackageName());
            intent.addCategory(context.getPackageName()); //增加Category为了屏蔽之后不同Category的Receiver
            List<ResolveInfo> resolveInfos = context.getPackageManager().queryBroadcastReceivers(intent, 0);
            if(resolveInfos!=null && resolveInfos.size() > 0){
                // The first match is instantiated through its no-arg constructor. If it is not a
                // WakedResultReceiver, the cast fails, null is returned, and the next call queries
                // again.
                wakedResultReceiver = (WakedResultReceiver) Class.forName(resolveInfos.get(0).activityInfo.name).newInstance();
                return wakedResultReceiver;
            }
        } catch (Throwable e){
            WusLog.log(TAG,"queryReceiver ex:" + e.toString());
        }
        return null;
    }

    /**
     * Keys the shared map by the MD5 of the item and keeps the raw item as the value. A duplicate
     * item leaves the first entry unchanged, and the map is created lazily.
     */
    public static void putGuardDataListMD5(String guardDataItem){
        String putGuardDataItem = StringUtils.getMD5Str(guardDataItem);
        if(RuntimeInfo.getlook_Map == null) {
            RuntimeInfo.getlook_Map = new HashMap<>();
        }
        if (!RuntimeInfo.getlook_Map.containsKey(putGuardDataItem)) {
            RuntimeInfo.getlook_Map.put(putGuardDataItem, guardDataItem);
        }
    }

    /**
     * Inserts one row into the "look" table, but for types 1, 2 and 3 only when guard logging is
     * enabled. Type 0 is always recorded.
     */
    public static void saveData2Look(String data,int type, String datatime,int status) {
        if ((type == GuardResultHandle.GUARD_TYPE_GACTIVITY
                || type == GuardResultHandle.GUARD_TYPE_PUSHSERVICE
                || type == GuardResultHandle.GUARD_TYPE_DYNAMIC_ACTIVITY)
                && !DynamicConfig.guardLogEnable) {
            return;
        }
        ContentValues cv = new ContentValues();
        // Only the digest of "pkg,srv" is stored, so rows can be matched against getlook_Map keys
        // but not read back as names.
        cv.put("value", StringUtils.getMD5Str(data));
        cv.put("t", datatime);
        cv.put("type", type);
        cv.put("status", status);
        RuntimeInfo.dbhelper.insert("look", cv);
    }
}
