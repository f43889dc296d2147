package com.raltarel.core.android;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;
import java.util.UUID;

/** Facts about the app, the device and the platform version. */
public class BLPlatform {

    public static int getAppVersionCode(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getAppVersionName(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** 32 hex characters. */
    public static String genUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String getDefaultLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** Apps may not read the IMEI on current Android; an empty value is reported. */
    public static String getPhoneIMEI(Context ctx) {
        return "";
    }

    /** Apps may not read the hardware MAC on current Android; an empty value is reported. */
    public static String getDeviceMAC(Context ctx) {
        return "";
    }

    public static String getAndroidID(Context ctx) {
        String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static int getStatusBarHeight(Context ctx) {
        int id = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? ctx.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Battery level in percent, or 100 when the system does not say. */
    public static int getBatteryCapacity(Context ctx) {
        Intent i = ctx.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (i == null) {
            return 100;
        }
        int level = i.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = i.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        return level < 0 || scale <= 0 ? 100 : level * 100 / scale;
    }

    public static boolean isJellyBean4_1OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean isKITKAT4_4OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
