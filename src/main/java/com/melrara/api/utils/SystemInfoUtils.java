/*
 * Queries ActivityManager to find whether this app has a task among the running tasks and whether
 * a service with a given class name is running; MemoryUnit lists units from bytes to gigabytes.
 */
package com.melrara.api.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

import com.melrara.api.AppContext;

public final class SystemInfoUtils {

    public enum MemoryUnit {
        BYTE,
        KB,
        MB,
        GB
    }

    /**
     * 判断app是否在task中，是否返回到该app
     * - 此方法需要GET_TASKS权限
     */
    public static boolean isAppTaskRunning() {
        String packageName = AppContext.getInstance().getContext().getPackageName();
        ActivityManager activityManager = (ActivityManager) AppContext.getInstance().getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // At most 100 tasks are fetched. The match is on each task's base activity package, so a
        // task rooted in another app does not count even if it holds this app's activities.
        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(100);

        if (runningTasks.size() > 0) {
            for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTasks) {
                if (runningTaskInfo.baseActivity.getPackageName().equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断服务是否在运行
     */
    public static boolean isServiceRunning(String className) {
        ActivityManager myManager = (ActivityManager) AppContext.getInstance().getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Up to 200 running services are compared by fully qualified class name only, so a
        // same-named class from another package also matches.
        List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(200);

        for (int i = 0; i < runningService.size(); i++) {
            if (className.equals(runningService.get(i).service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
