package com.elbebex.crashlytics.util;

import android.content.Context;

import java.io.FileInputStream;
import java.util.Locale;

public class CrashUtils {

    /**
     * Reads /proc/PID/cmdline; null when it cannot be read.
     */
    public static String getProcessName(int pid) {
        try (FileInputStream in = new FileInputStream("/proc/" + pid + "/cmdline")) {
            byte[] buf = new byte[256];
            int n = in.read(buf);
            int len = 0;
            while (len < n && buf[len] != 0) {
                len++;
            }
            return len > 0 ? new String(buf, 0, len, "UTF-8").trim() : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static String getLang() {
        return Locale.getDefault().getLanguage();
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return -1;
        }
    }
}
