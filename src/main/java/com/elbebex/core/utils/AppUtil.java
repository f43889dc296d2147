/*
 * Static device and app queries built on Android system services, the package manager, the default
 * locale and manifest metadata. Most helpers catch failures and return a fallback value (false,
 * "", -1 or null), so callers never see an exception from those lookups. isAppForeground combines
 * isScreenOn and isScreenLockOn before it inspects the top task. getChannelName takes the channel
 * from local config first and falls back to the manifest's OS_CHANNEL metadata.
 */
package com.elbebex.core.utils;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;

import com.raltarel.core.android.BLUtils;
import com.belvodor.net.DebugLog;
import com.elbebex.core.WkLocalConfig;

import java.util.List;
import java.util.Locale;

public class AppUtil {

    /**
     * Flag 0 asks for no extra package details. Any exception, including an unknown package,
     * leaves appInfo null, so the result is false.
     */
    public static boolean isAppInstalled(Context context, String pkgName) {
        PackageInfo appInfo = null;
        try {
            PackageManager pm = context.getPackageManager();
            appInfo = pm.getPackageInfo(pkgName, 0);
        } catch (Exception e) {
            // any failure is treated as "not installed"
        }

        return appInfo != null;
    }

    /**
     * Only the language part of the locale counts, so zh_TW and zh_CN both give "cn". An empty
     * language also gives "cn", and any other language, e.g. "fr", gives "en".
     */
    public static String getLang() {
        Locale aLink = Locale.getDefault();
        String strLang = aLink.getLanguage();
        if (TextUtils.isEmpty(strLang))
            return "cn";
        else if (strLang.equalsIgnoreCase("zh"))
            return "cn";
        return "en";
    }

    /**
     * A null or empty versionName and a failed lookup both give "", so callers never receive null.
     */
    public static String getAppVersionName(Context context) {

        String version = "";
        try {
            PackageInfo manager = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);

            version = manager.versionName;
            if (version == null || version.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            // ignore
        }

        return version;

    }

    /**
     * -1 is the sentinel for a failed lookup. A real version code is returned unchanged.
     */
    public static int getAppVersionCode(Context context) {

        int versionCode = -1;
        try {
            PackageInfo manager = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionCode = manager.versionCode;

        } catch (Exception e) {
            // ignore
        }

        return versionCode;

    }

    /**
     * The checks run in order: an off screen or an active keyguard returns false before tasks are
     * queried. getRunningTasks(1) holds at most the top task, and an empty list makes get(0)
     * throw, which the catch turns into false.
     */
    public static boolean isAppForeground(Context context) {
        try {
            //1. Screen is off, turn in background
            if (!isScreenOn(context)) {
                return false;
            }
            //2. Screen is locked, turn in background
            if (isScreenLockOn(context)) {
                return false;
            }
            //3. Top Activity is itself, turn in foreground
            ActivityManager am = (ActivityManager) context.getSystemService( Context.ACTIVITY_SERVICE );
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks( 1 );
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            String pkgName = componentInfo.getPackageName();
            if ( pkgName != null && pkgName.equals(context.getPackageName())) {
                return true;
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * A missing service or any other failure gives false, so an unknown state counts as screen
     * off.
     */
    public static boolean isScreenOn(Context context) {
        try {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (pm.isScreenOn()) {
                return true;
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * Failures give false, so an unknown keyguard state counts as unlocked and does not block the
     * foreground check.
     */
    private static boolean isScreenLockOn(Context context) {
        try {
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            return keyguardManager.inKeyguardRestrictedInputMode();
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * 获取当前进程的名字
     *
     * @param pContext Context 实例
     * @return 返回进程的名字，未找到时返回 null
     */
    public static String getCurrentProcessName(Context pContext) {
        // Scans the running processes for the entry whose pid matches this one. The result is null
        // when no entry matches.
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) pContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                return process.processName;
            }
        }
        return null;
    }

    /**
     * 获取主进程名
     *
     * @param context 上下文对象
     * @return 返回应用主进程名-包名
     */
    public static String getMainProcessName(Context context) {
        // The finally block runs even after a logged exception, so a null processName falls back
        // to the package name. Only a null context yields null.
        String mainProcessName = null;
        if (context != null) {
            try {
                mainProcessName = context.getApplicationInfo().processName;
            } catch (Exception e) {
                DebugLog.logException(e);
            } finally {
                if (null == mainProcessName) {
                    mainProcessName = context.getPackageName();
                }
            }
        }
        return mainProcessName;
    }

    /**
     * Metadata values are converted with toString, so a numeric entry such as 123 becomes "123".
     * An empty result from either source gives null, never "".
     */
    public static String getChannelName(Context context) {
        String channel = WkLocalConfig.getChannel();
        if (channel != null && channel.length() > 0) {
            return channel;
        }
        Bundle metaData = BLUtils.getMetaData(context);
        if (metaData != null) {
            Object value = metaData.get("OS_CHANNEL");
            if (value != null) {
                channel = value.toString();
            }
        }
        if (channel != null && channel.length() != 0) {
            return channel;
        }
        return null;
    }
}
