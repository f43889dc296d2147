/*
 * Reads this app's own PackageInfo for version and install-time queries, and keeps version history
 * in preferences through SpUtils2. getPackageInfo2 is the lookup behind every PackageInfo read; -1
 * or null marks a failed lookup. wasInstalledRecently reads the timestamp that recordVersion
 * stores, so recordVersion has to run first for that check to mean anything.
 */
package com.melrara.api.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.melrara.api.AppContext;

public final class AppVersionUtils {

    private static PackageInfo getPackageInfo2() {
        try {
            Context context = AppContext.getInstance().getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static long getFirstInstallTime() {
        PackageInfo packageInfo = getPackageInfo2();
        if (packageInfo != null) {
            return packageInfo.firstInstallTime;
        }
        return -1;
    }

    /**
     * 检查应用程序安装
     *
     * @return boolean true, 如果应用是新安装的
     */
    public static boolean isFreshInstall() {
        long firstInstallTime = getFirstInstallTime();
        PackageInfo packageInfo = getPackageInfo2();
        // An install counts as fresh when it was never updated, so its first-install and
        // last-update times are equal; both 1000 gives true. A failed lookup gives -1 on both
        // sides, and the second test turns that case into false.
        return firstInstallTime == (packageInfo == null ? -1 : packageInfo.lastUpdateTime)
                && getFirstInstallTime() != -1;
    }

    /**
     * 获取应用程序的版本代码
     */
    public static long getVersionCode() {
        PackageInfo packageInfo = getPackageInfo2();
        if (packageInfo != null) {
            return packageInfo.versionCode;
        }
        return -1;
    }

    /**
     * 获取应用程序的版本名称
     */
    public static String getVersionName() {
        PackageInfo packageInfo = getPackageInfo2();
        if (packageInfo != null) {
            return packageInfo.versionName;
        }
        return null;
    }

    private static String lastVersionCodeKey = "app_last_version_code";
    private static String currentVersionCodeKey = "app_cur_version_code";
    private static String installIntervalKey = "install_interval_TIME";

    /**
     * 记录应用程序的版本
     */
    public static void recordVersion() {
        long newversionCode = getVersionCode();
        long oldversionCode = SpUtils2.getLong2(currentVersionCodeKey);
        // The code treats a stored 0 as having no record. On a first run with version 12, current
        // becomes 12 and last becomes 0, then the line below overwrites last with 12.
        if (newversionCode > oldversionCode) {
            SpUtils2.putValue(currentVersionCodeKey, Long.valueOf(newversionCode));
            SpUtils2.putValue(lastVersionCodeKey, Long.valueOf(oldversionCode));
        }

        if (oldversionCode == 0) SpUtils2.putValue(lastVersionCodeKey, Long.valueOf(newversionCode));

        // The timestamp is written only while unset, so later upgrades keep the time of the first
        // recorded run.
        if (SpUtils2.getLong2(installIntervalKey) == 0) {
            SpUtils2.putValue(installIntervalKey, Long.valueOf(System.currentTimeMillis()));
        }
    }

    /**
     * 应用安装在前24小时
     */
    public static boolean wasInstalledRecently() {
        long installTime = SpUtils2.getLong2(installIntervalKey);
        long current = System.currentTimeMillis();
        // A stored 0, the value recordVersion treats as unset, makes the difference the whole
        // epoch time, so this returns false.
        return (current - installTime) <= (24 * 60 * 60 * 1000);// 1 day
    }

}
