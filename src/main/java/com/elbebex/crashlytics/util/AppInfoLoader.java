package com.elbebex.crashlytics.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.elbebex.crashlytics.model.AppItem;
import com.elbebex.crashlytics.model.BuildInfo;

public class AppInfoLoader {

    public static void loadBuildInfo(Context context, BuildInfo info) {
        info.brand = Build.BRAND;
        info.model = Build.MODEL;
        info.manufacturer = Build.MANUFACTURER;
        info.release = Build.VERSION.RELEASE;
        info.sdkInt = Build.VERSION.SDK_INT;
        info.fingerprint = Build.FINGERPRINT;
    }

    /**
     * Null when the package is not installed.
     */
    public static AppItem loadAppItem(Context context, String packageName) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);
            AppItem item = new AppItem();
            item.packageName = packageName;
            item.versionName = pi.versionName;
            item.versionCode = pi.versionCode;
            item.firstInstallTime = pi.firstInstallTime;
            item.lastUpdateTime = pi.lastUpdateTime;
            return item;
        } catch (Exception e) {
            return null;
        }
    }
}
