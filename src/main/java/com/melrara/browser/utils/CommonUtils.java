/*
 * Groups small app-wide helpers: sharing text, formatting byte counts, checking the process and
 * region, deciding whether images may load, ending the process, vibrating and opening the app's
 * system settings page. The class keeps no state of its own. Several methods read settings through
 * SettingsPreferences.peekInstance() or use the application context from BrowserApp, and
 * isImageLoadAllowed also asks NetworkUtils about WiFi.
 */
package com.melrara.browser.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Vibrator;

import com.melrara.api.utils.LocaleUtils;
import com.melrara.api.utils.ResourceUtils;
import com.melrara.browser.BrowserApp;
import com.melrara.browser.R;
import com.melrara.browser.config.LoginState;
import com.melrara.browser.notification.NotificationHelper;
import com.melrara.browser.preference.SettingsPreferences;
import com.melrara.framework.util.Logger;

import java.text.DecimalFormat;
import java.util.Locale;

/**
 * Bases: 工具类
 */
public final class CommonUtils {

    /**
     * 分享文本的方法
     *
     * @param context 上下文对象
     * @param subject 标题
     * @param content 文本
     */
    public static void shareText(Context context, String subject,
                                 String content) {
        // The chooser lets the user pick a target app each time, titled with the base_share
        // string.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, content);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        context.startActivity(Intent.createChooser(shareIntent, ResourceUtils.getResources().
                getString(R.string.base_share)));
    }

    /**
     * 格式化文件大小
     *
     * @param length 文件大小(字节)
     * @return 文件大小的字符串格式
     */
    public static String[] formatFileSize(long length) {
        // Returns the number and its unit as separate strings; units step by 1024, e.g. 1536 gives
        // {"1.50", "KB"} and 500 gives {"500.00", "B"}.
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        String[] size = new String[2];
        // Zero needs its own branch because the "#.00" pattern would print it as ".00".
        if (length == 0) {
            size[0] = "0";
            size[1] = "B";
        } else if (length < 1024L) {
            size[0] = decimalFormat.format((double) length);
            size[1] = "B";
        } else if (length < 1024L * 1024L) {
            size[0] = decimalFormat.format(length / 1024d);
            size[1] = "KB";
        } else if (length < 1024L * 1024L * 1024L) {
            size[0] = decimalFormat.format(length / (1024d * 1024d));
            size[1] = "MB";
        } else {
            size[0] = decimalFormat.format(length / (1024d * 1024d * 1024d));
            size[1] = "GB";
        }
        return size;
    }

    /**
     * 判断当前进程是否是主进程
     *
     * @param context 上下文对象
     * @return 当前进程是否是主进程
     */
    public static boolean isMainProcess(Context context) {
        // The name stays empty when no running process has this pid, which makes the result false.
        String processName = "";
        int pid = android.os.Process.myPid();
        try {
            android.app.ActivityManager mActivityManager = (android.app.ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            for (android.app.ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                    .getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    processName = appProcess.processName;
                    break;
                }
            }
            String packageName = context.getPackageName();
            // Only a process named exactly as the package counts as main; a name with any suffix
            // does not.
            return processName.equals(packageName);
        } catch (Exception e) {
            // Any exception while querying the activity manager is logged and treated as not main.
            Logger.logException(e);
            return false;
        }
    }

    /**
     * 根据当前网络，判断是否应该下载图片
     *
     * @return 是否应该加载图片
     */
    public static boolean isImageLoadAllowed() {
        final SettingsPreferences preferences = SettingsPreferences.peekInstance();
        int mode = preferences.getBlockImagesMode();
        // Mode 0 and any value other than 1 or 2 allow images; mode 2 always blocks them; mode 1
        // blocks them only when WiFi is not connected.
        boolean isOkToDownload = true;
        // 模式2不加载图片, 模式1仅在WiFi下加载
        if (mode != 0) {
            if (preferences.getBlockImagesMode() == 2) {
                isOkToDownload = false;
            } else if ((preferences.getBlockImagesMode() != 1 || !NetworkUtils.isWifiConnected())
                    && preferences.getBlockImagesMode() == 1 && !NetworkUtils.isWifiConnected()) {
                isOkToDownload = false;
            }
        }
        return isOkToDownload;
    }

    /**
     * 获取区域识别码
     *
     * @return 区域码: cn、us、in, 其它为空字符串
     */
    public static String getRegionCode() {
        // A Chinese locale is checked first and maps to "cn" whatever the country code.
        if (LocaleUtils.isChineseLocale()) {
            return "cn";
        }

        // Lowercasing with Locale.ROOT keeps the result independent of the device language; under
        // a Turkish default locale "IN" would otherwise not become "in".
        String country = Locale.getDefault().getCountry().toLowerCase(Locale.ROOT);
        if (country.equals("us")) {
            return "us";
        } else if (country.equals("in")) {
            return "in";
        }
        return "";
    }

    /**
     * 延迟500毫秒后结束当前进程
     */
    public static void restartApp() {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Notifications are cleared before the process is killed so none are left behind.
                NotificationHelper.cancelAll2();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        }, 500);
    }

    /**
     * Whether the WiFi connect screen shows its own back button; it always does.
     */
    public static boolean getOpenWorkBackType() {
        return true;
    }

    /**
     * Returns true in every case; the preferences instance is peeked only when the user is not a
     * custom user.
     */
    public static boolean ensurePreferences() {
        if (!LoginState.isCustomUser()) {
            SettingsPreferences.peekInstance();
        }
        return true;
    }

    /**
     * A 20 ms pulse through the application context, skipped on devices without a vibrator.
     */
    public static void vibrate() {
        Vibrator vibrator = (Vibrator) BrowserApp.getAppContext().getSystemService
                (Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(20);
        }
    }

    /**
     * Opens the system details screen for this package through a "package:" URI; a null context
     * does nothing.
     */
    public static void openAppSettings(Context context) {
        if (context != null) {
            Intent localIntent = new Intent();
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(localIntent);
        }
    }

    /**
     * 国家区域
     */
    public enum Country {
        CN,
        IN,
        OTHER
    }
}
