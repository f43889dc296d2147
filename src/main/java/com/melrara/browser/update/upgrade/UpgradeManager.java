/*
 * Asks the server whether a newer build exists, shows an update dialog whose options depend on the
 * reply, and starts the update. checkUpdate stores the manual flag and caller callback, then
 * queryVersion runs UpdateCheckTask, whose result reaches updateListener. That listener chooses
 * the dialog options and calls showUpdateDialog, whose buttons lead to startUpdate. Play-store
 * channels are sent to the store; otherwise performUpdate installs an already verified APK or
 * hands a download to DownloadController, whose receiver installs it on completion. context must
 * be a BaseActivity, since the dialog and permission code cast it.
 */
package com.melrara.browser.update.upgrade;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodor.app.AppContext;
import com.belvodor.net.DebugLog;
import com.belvodor.net.TaskCallback;
import com.belvodor.util.LocaleUtils;
import com.belvodor.util.SharedPrefs;
import com.belvodor.util.ToastHelper;
import com.elbebex.core.WkSettings;
import com.elbebex.core.utils.AppUtil;
import com.melrara.browser.BrowserApp;
import com.melrara.browser.R;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.base.BaseActivity;
import com.melrara.browser.preference.SettingsPreferences;
import com.melrara.browser.update.UpdateCheckTask;
import com.melrara.browser.update.UpdateTracker;
import com.melrara.browser.update.UpdateTracker.InstallReport;
import com.melrara.browser.update.bean.UpdateInfo;
import com.melrara.browser.update.utils.UpdateUtils;
import com.melrara.browser.utils.NetworkUtils;
import com.melrara.browser.utils.PermissionUtils;
import com.melrara.framework.util.PackageUtils;
import com.melrara.framework.util.ThreadUtils;
import com.melrara.framework.util.TouchAreaUtils;

import java.io.File;

import download.core.DownloadClient;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpgradeManager {
    Context context;
    /**
     * Caller's callback from the latest checkUpdate; updateListener forwards every result to it
     * before deciding on a dialog.
     */
    TaskCallback callback;
    DownloadController downloader;
    /**
     * Set by checkUpdate and read later by the listeners and performUpdate, so it reflects the
     * most recent check when the dialog is used.
     */
    boolean manual;
    private UpdateCheckTask updateTask = null;
    /**
     * The dialog currently shown, kept so the button handlers can dismiss it.
     */
    AlertDialog dialog;
    /**
     * Receives UpdateCheckTask's result. Only retCode 1 with a non-null UpdateInfo goes on to
     * choose the dialog mode and record the upgrade state.
     */
    private TaskCallback updateListener = new TaskCallback() {
        public final void run(int retCode, String message, Object result) {
            final UpdateInfo info = (UpdateInfo) result;
            if (callback != null) {
                callback.run(retCode, message, result);
            }
            if (retCode != 1 || info == null) {
                return;
            }
            boolean isInstalled = isAppInstalled(context, info.packageName);
            // Continues only when the offered package is not installed, or when it is this app's
            // own package.
            if (isInstalled && !info.packageName.equals(context.getPackageName())) {
                return;
            }
            // The analytics source: "cli" for a manual check, "sergentle" for type "1", "serforce"
            // for type "2". Any other type logs no event.
            String upgradeSource = null;
            if (manual) {
                upgradeSource = "cli";
            } else if (TextUtils.equals("1", info.updateType)) {
                upgradeSource = "sergentle";
            } else if (TextUtils.equals("2", info.updateType)) {
                upgradeSource = "serforce";
            }
            JSONObject obj = new JSONObject();
            if (upgradeSource != null) {
                try {
                    obj.put("source", upgradeSource);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Analytics.onEventExtra("update_dialog", obj.toString());
            }
            // Manual or type "1" gives a dismissible dialog: tap-outside cancels, close shown, not
            // forced.
            if (manual || info.updateType.equals("1")) {
                context.getString(R.string.upgrade_forced_for_now);
                context.getString(R.string.upgrade_forced_for_default);
                showUpdateDialog(info, true, true, false);
            } else if (info.updateType.equals("2")) {
                // Type "2" with a verified APK already downloaded gives a forced dialog with no
                // close button, since installing needs no download.
                if (findDownloadedApk(info) != null) {
                    // 安装包已下载
                    context.getString(R.string.upgrade_forced_for_now);
                    showUpdateDialog(info, false, false, true);
                } else {
                    // 是否是移动网络状态
                    boolean isMobile = false;
                    ConnectivityManager connectivityManager =
                            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                    if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                        isMobile = true;
                    }

                    // On mobile data a forced type-"2" dialog still shows the close button; its
                    // click also calls startUpdate because isForced is true.
                    if (isMobile) {
                        context.getString(R.string.upgrade_forced_for_now);
                        context.getString(R.string.upgrade_forced_for_wifi);
                        showUpdateDialog(info, false, true, true);
                    } else {
                        ConnectivityManager connectivityManager1 =
                                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo activeNetwork1 = connectivityManager1.getActiveNetworkInfo();
                        boolean isWifi = activeNetwork1 != null && activeNetwork1.getType() == ConnectivityManager.TYPE_WIFI;
                        // On Wi-Fi the forced dialog has no close button. When neither mobile nor
                        // Wi-Fi is active, no dialog is shown.
                        if (isWifi) {
                            // wifi
                            context.getString(R.string.upgrade_forced_for_now);
                            showUpdateDialog(info, false, false, true);
                        }
                    }
                }
            }
            // Runs for every accepted reply, whether or not a dialog was shown.
            WkSettings.setUpgradeTimeStamp(context);
            WkSettings.setUpgradeVersionCode(context, info.versionCode);
            WkSettings.setUpgradeVersionChannel(context, BrowserApp.getServer().getChannelID());
            // The stored upgrade version code, turned into a string, is used as a SharedPrefs key.
            // The upgrade flag is set unless that key already holds true.
            String lastChannel = WkSettings.getUpgradeVersionCode(context) + "";
            if (!SharedPrefs.getBooleanValue(lastChannel, false)) {
                WkSettings.setUpgrade(BrowserApp.getAppContext(), true);
            }
        }
    };

    public UpgradeManager(Context context) {
        this.context = context;
        downloader = new DownloadController(context);
    }

    /**
     * Entry point: stores the flag and callback, then starts the check.
     */
    public final void checkUpdate(boolean manual, TaskCallback callback) {
        this.callback = callback;
        this.manual = manual;
        queryVersion(updateListener);
    }

    /**
     * Reports 11 when there is no connection or the network type is -1, and 0 when the device info
     * cannot be built. Otherwise it starts UpdateCheckTask on the thread pool with the callback.
     * The device-info string is only logged and null-checked here; the task receives just the
     * callback.
     */
    private void queryVersion(TaskCallback resultCallback) {
        boolean isNetworkConnected = NetworkUtils.isNetworkConnected(AppContext.getContext());
        int network_type = com.melrara.api.utils.NetworkUtils.getNetworkType();
        DebugLog.info("isNetworkConnected:%s network_type:%s", Boolean.valueOf(isNetworkConnected), Integer.valueOf(network_type));
        if (!isNetworkConnected || network_type == -1) {
            resultCallback.run(11, null, null);
            return;
        }
        String info = buildDeviceInfo(AppContext.getContext());
        StringBuilder sb = new StringBuilder();
        sb.append("version_info:");
        sb.append(info);
        DebugLog.debug(sb.toString());
        if (info == null) {
            DebugLog.warn("device_info id is null, can't update");
            resultCallback.run(0, null, null);
            return;
        }
        updateTask = new UpdateCheckTask(resultCallback);
        updateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    /**
     * isCanceled controls cancel on tap outside, isShowCancel shows the close button, and isForced
     * is passed on to startUpdate and chooses the analytics source.
     */
    final void showUpdateDialog(final UpdateInfo info, final boolean isCanceled, final boolean isShowCancel, final boolean isForced) {
        DebugLog.info("isCanceled:%s isShowCancel:%s isForced:%s", isCanceled, isShowCancel, isForced);
        // The cast requires context to be a BaseActivity; nothing is shown once it is destroyed.
        if (((BaseActivity) context).isActivityDestroyed()) {
            DebugLog.warn("Activity is not running");
            return;
        }
        String desc = info.description;
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.UpdateDialogStyle);

        View v = LayoutInflater.from(context).inflate(R.layout.dialog_update, null, false);

        // Title
        TextView title = v.findViewById(R.id.update_title);
        String version = info.versionName;
        // Adds a "v" prefix when missing, so "2.3.1" is shown as "v2.3.1" and "v2.3.1" stays
        // unchanged.
        if (!version.startsWith("v")) {
            version = "v" + version;
        }
        String statement = context.getString(R.string.upgrade_dialog_title, version);
        title.setText(statement);

        TextView description = v.findViewById(R.id.update_msg);
        // An empty or null description keeps the layout's default text.
        if (desc != null && desc.length() > 0) {
            description.setText(desc);
        }

        ImageView close = v.findViewById(R.id.update_close);
        TouchAreaUtils.expandTouchArea(close);
        // INVISIBLE rather than GONE, so the hidden button keeps its space in the layout.
        close.setVisibility(isShowCancel ? View.VISIBLE : View.INVISIBLE);
        if (isShowCancel) {
            close.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View v) {
                    if (dialog != null)
                        dialog.dismiss();
                    // Closing a forced dialog still starts the update. Closing a gentle one
                    // records the time in key_upgrade_ignore_time.
                    if (isForced) {
                        startUpdate(context, info, isForced);
                    } else {
                        SettingsPreferences.peekInstance().putLong2("key_upgrade_ignore_time", System.currentTimeMillis());
                    }
                }
            });
        }

        Button updateBtn = v.findViewById(R.id.btn_update);
        updateBtn.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                if (dialog != null)
                    dialog.dismiss();
                Analytics.onEvent("lsbr_newversion_confirm");
                startUpdate(context, info, isForced);
            }
        });
        // A cancel from back or a tap outside finishes the activity when no close button was
        // offered, and always logs update_diacan with the same source rules as the confirm path.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public final void onCancel(DialogInterface dialog) {
                if (!isShowCancel) {
                    ((BaseActivity) context).finish();
                }

                String botSource;
                if (manual) {
                    botSource = "cli";
                } else if (!isForced) {
                    botSource = "sergentle";
                } else {
                    botSource = "serforce";
                }
                JSONObject obj = new JSONObject();
                try {
                    obj.put("source", botSource);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Analytics.onEventExtra("update_diacan", obj.toString());
            }
        });
        builder.setView(v);

        dialog = builder.create();
        // Only the manual or type-"1" dialog can be dismissed by a tap outside.
        dialog.setCanceledOnTouchOutside(isCanceled);
        dialog.show();
        Analytics.onEvent("lsbr_newversion_pop");
    }

    /**
     * Returns the absolute path of "<package>-<versionName>.apk" in public Downloads, falling back
     * to this app's package when packageName is empty, for example "a.b-1.2.apk". A path is
     * returned only when the file exists, parses as an APK and matches info.checksum; otherwise
     * the result is null.
     */
    final String findDownloadedApk(UpdateInfo info) {
        String flag = null;
        File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Tries to create the directory first; a toast is shown only if it still does not exist
        // afterwards.
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
        if (!downloadDir.exists()) {
            ToastHelper.showToast(R.string.upgrade_phone_card_not_exist);
        }
        if (downloadDir.exists()) {
            String filename = String.format("%s-%s.apk", TextUtils.isEmpty(info.packageName) ? context.getPackageName() : info.packageName, info.versionName);
            File apk = new File(downloadDir, filename);
            if (apk.exists()) {
                DebugLog.debug("exists");
                if (UpdateUtils.isValidApk(context, apk.getAbsolutePath()) && UpdateUtils.verifyApk(context, apk.getAbsolutePath(), info.checksum)) {
                    return apk.getAbsolutePath();
                }
            }
        }
        return flag;
    }

    /**
     * Any exception from the lookup, such as an unknown package name, counts as not installed.
     */
    static boolean isAppInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        boolean installed = false;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (Exception e) {
        }
        return installed;
    }

    /**
     * Builds a JSON object with version_code, package and locale, plus channel_name only when that
     * is non-empty. Any exception is logged and null is returned, which queryVersion reports as
     * code 0.
     */
    private static String buildDeviceInfo(Context context) {
        int versionCode = AppContext.getVersionCode();
        String channelName = AppUtil.getChannelName(context);
        try {
            JSONObject deviceInfo = new JSONObject();
            if (channelName != null && channelName.length() > 0) {
                deviceInfo.put("channel_name", channelName);
            }
            deviceInfo.put("version_code", versionCode);
            deviceInfo.put("package", context.getPackageName());
            deviceInfo.put("locale", LocaleUtils.getDefaultLocale());
            return deviceInfo.toString();
        } catch (Exception e) {
            DebugLog.logException(e);
            return null;
        }
    }

    /**
     * An empty channel id goes straight to performUpdate. Ids starting with "gp" never reach
     * performUpdate.
     */
    private void startUpdate(Context callerContext, UpdateInfo info, boolean isForced) {
        String channelID = BrowserApp.getServer().getChannelID();
        if (TextUtils.isEmpty(channelID)) {
            performUpdate(callerContext, info, isForced);
            return;
        }
        // Google Play channels update through the store
        if (channelID.startsWith("gp")) {
            if (callerContext != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + callerContext.getPackageName()));
                intent.setPackage("com.android.vending");
                // Opens the store app when it can handle the intent. Otherwise the Play web page
                // is opened in this app's own BrowserActivity.
                if (intent.resolveActivity(callerContext.getPackageManager()) != null) {
                    callerContext.startActivity(intent);
                    return;
                }
                Intent browserIntent = new Intent();
                browserIntent.setComponent(new ComponentName(callerContext.getPackageName(),
                        "com.melrara.browser.activity.BrowserActivity"));
                browserIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + callerContext.getPackageName()));
                callerContext.startActivity(browserIntent);
            }
            return;
        }
        performUpdate(callerContext, info, isForced);
    }

    /**
     * Requests storage permissions on the activity. Only onGranted does any work; a denial leaves
     * no trace.
     */
    private void performUpdate(final Context callerContext, final UpdateInfo info, final boolean isForced) {
        // The permission request below uses the context field, not callerContext, which only
        // gates the call.
        if (callerContext == null) {
            return;
        }
        PermissionUtils.requestPermissionsWithCallback((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                String upgradeUrl = null;
                if (!(info == null || info.downloadUrl == null)) {
                    if (info.downloadUrl.startsWith("market://")) {
                        boolean isInstalled = PackageUtils.isPackageInstalled(context, "com.android.vending");
                        if (!isInstalled) {
                            upgradeUrl = "http://download.example/redirect/app/";
                        } else {
                            Uri marketUri = Uri.parse("market://details?id=" + context.getPackageName());
                            Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
                            intent.setPackage("com.android.vending");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ToastHelper.startActivitySafely(context, intent);
                        }
                    } else if (info.downloadUrl.startsWith("http://") || info.downloadUrl.startsWith("https://")) {
                        upgradeUrl = info.downloadUrl;
                    }
                }
                // The same check and file-name scheme as findDownloadedApk, so an APK saved by an
                // earlier download is installed without downloading again.
                String localApkPath = findDownloadedApk(info);

                if (UpdateUtils.isValidApk(context, localApkPath) && UpdateUtils.verifyApk(context, localApkPath, info.checksum)) {
                    DebugLog.debug("install apk");
                    UpdateUtils.installApk(localApkPath, isForced, context);
                    UpdateTracker tracker = UpdateTracker.getInstance();
                    tracker.manual = manual;
                    tracker.updateType = isForced ? "2" : "1";
                    // Schedules InstallReport after 300000 ms, which is five minutes, carrying the
                    // manual flag and a type of "2" when forced or "1" otherwise.
                    ThreadUtils.postDelayed(new InstallReport(tracker), 300000L);
                } else {
                    // Must match findDownloadedApk's name so the downloaded file is found on the
                    // next attempt.
                    String filename = String.format("%s-%s.apk", TextUtils.isEmpty(info.packageName) ? context.getPackageName() : info.packageName, info.versionName);

                    // 开始下载
                    if (upgradeUrl != null && downloader != null) {
                        DownloadController controller = downloader;
                        Uri uri = Uri.parse(upgradeUrl);
                        // The checksum is set before enqueueing or resuming, because the
                        // completion receiver verifies against it.
                        controller.checksum = info.checksum;
                        // No tracked download: enqueue a new request into public Downloads and
                        // persist its id so the completion broadcast can be matched even after a
                        // restart.
                        if (controller.downloadId == 0L) {
                            DownloadClient.Request request = new DownloadClient.Request(uri);
                            request.showRunningNotification = false;
                            File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                            if (filename == null) {
                                throw new NullPointerException("subPath cannot be null");
                            }
                            request.destinationUri = Uri.withAppendedPath(Uri.fromFile(downloadDir), filename);
                            request.visibleInDownloadsUi = true;
                            request.scannable = false;
                            // The returned id replaces downloadId both in memory and in settings.
                            long newId = controller.downloadManager.enqueue(request);
                            DebugLog.info("Start download uri:%s id:%s", uri, Long.valueOf(newId));
                            controller.downloadId = newId;
                            controller.saveDownloadId(controller.downloadId);
                        } else {
                            // resume the pending download
                            DownloadClient client = controller.downloadManager;
                            long[] ids = {controller.downloadId};
                            DebugLog.debug("resumeDownload");
                            // Resets the failure count and control, and sets status 190 on the
                            // tracked row unless its status is 192.
                            ContentValues values = new ContentValues();
                            values.put("numfailed", "0");
                            values.put("control", Integer.valueOf(0));
                            values.put("status", Integer.valueOf(190));
                            client.contentResolver.update(client.baseUri, values,
                                    " status != '192' AND " + DownloadClient.buildIdWhereClause(ids),
                                    DownloadClient.buildIdWhereArgs(ids));
                        }
                    }
                }

                // Logs update_diasure on every granted path, whether the APK was installed, a
                // download started, or the store was opened.
                String content;
                if (manual) {
                    content = "cli";
                } else if (!isForced) {
                    content = "sergentle";
                } else {
                    content = "serforce";
                }
                JSONObject obj = new JSONObject();
                try {
                    obj.put("source", content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Analytics.onEventExtra("update_diasure", obj.toString());
            }

            @Override
            public void onDenied() {

            }
        });
    }

    /**
     * Safe to call before any check has started, since updateTask stays null until queryVersion
     * passes its checks.
     */
    public final void cancel() {
        if (updateTask != null) {
            updateTask.cancelTask();
        }
    }
}
