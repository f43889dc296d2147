/*
 * Decides which prompt to show around connecting and downloading the package named by
 * ApkDownloader, and starts the download or install behind it. Entry points such as
 * showQuotaDialog, startDownload, showTrumpetDialog and showServerLimitDialog reach
 * showConfirmDialog, some through showDownloadDialog first, and the confirm buttons call
 * startDownloadWithSource once checkCanDownload agrees. Static state is shared across calls:
 * connectMode, set from outside, feeds the network-block check, and downloadSource records the
 * dialog type of the last started download for analytics. Keys under the wksdk_sdk_config remote
 * config switch toasts, the first-run prompt and the quota dialog interval.
 */
package com.elbebex.conn.sdk.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.Toast;

import com.elbebex.conn.sdk.R;
import com.elbebex.conn.sdk.WkApplication;
import com.elbebex.conn.sdk.analytics.AnalyticsAgent;
import com.elbebex.conn.sdk.config.ConfigManager;
import com.elbebex.conn.sdk.connect.query.flow.ConnectCounter;
import com.elbebex.conn.sdk.core.common.BLLog;
import com.elbebex.conn.sdk.core.common.NetworkUtils;
import com.elbebex.conn.sdk.core.common.ToastUtils;

import org.json.JSONObject;

public class ConnectDialogs {
    /**
     * Matched exactly by isWifiLockingPackage. A null argument just returns false there.
     */
    public static final String[] locatingPackages = {"com.snda.wifilocating", "com.snda.lantern.wifilocating"};
    /**
     * Stays -1 until setConnectMode is called. It is passed to ConnectionManager.isNetworkBlocked
     * when a download dialog is requested.
     */
    private static int connectMode = -1;
    /**
     * Holds the dialog type passed to the last startDownloadWithSource call, or -1 before any. It
     * is sent as the label of the install and download-complete events.
     */
    private static int downloadSource = -1;
    private static boolean flag = false;

    public static void setConnectMode(int mode) {
        connectMode = mode;
    }

    public static int getDownloadSource() {
        return downloadSource;
    }

    /**
     * Returns null for a null context, an empty target package name, any exception, or when the
     * package manager has no launch intent for the package.
     */
    public static Intent getLaunchIntent(Context context) {
        if (context == null) {
            return null;
        }

        Intent intent;
        try {
            String targetPkg = ApkDownloader.getTargetPackageName();
            if (TextUtils.isEmpty(targetPkg)) {
                return null;
            }

            PackageManager pm = context.getPackageManager();
            intent = pm.getLaunchIntentForPackage(targetPkg);

        } catch (Exception e) {
            return null;
        }

        if (intent != null) {
            return intent;
        }

        return null;
    }

    public static boolean isWifiLockingPackage(final String packageName) {
        for (String pkgName : locatingPackages) {
            if (pkgName.equals(packageName)) {
                return true;
            }
        }

        return false;
    }

    public static void showConnectedTimes(Context context) {
        // Nothing is shown when config turns toasts off or the connected count is zero or less.
        if (!isToastEnabled()) {
            return;
        }

        final int connectedCount = ConnectCounter.getMaxConnectedCount();
        if (connectedCount > 0) {
            String toast = String.format(context.getString(R.string.wksdk_connect_connected_times),
                    Integer.toString(connectedCount));
            Toast.makeText(context, toast, Toast.LENGTH_LONG).show();
        }
    }

    private static boolean isDownloading() {
        return DownloadNotification.isDownloadRunning();
    }

    /**
     * @return true表示配额用完，false表示可连接
     */
    public static boolean isConnectQuotaExhausted(Context context) {
        // Unknown or not-loaded totals make getRemainingConnectCount return 0, so they also count
        // as exhausted here.
        return getRemainingConnectCount(context) <= 0;
    }

    /**
     * 显示连接剩余次数dialog
     */
    public static void showQuotaDialog(Context context) {
        String title = context.getResources().getString(R.string.wksdk_downloaad_connect_success_title);
        final int total = ConnectCounter.getTotalConnCount();
        BLLog.d("aaa Total count is" + total);
        int used = ConnectCounter.getMaxConnectedCount();
        int interval = 4; // default interval
        // Config sdk_timeable replaces the default of 4 only when it is positive. Zero or a
        // negative value keeps 4.
        int limit = getTimeableLimit(4);
        if (limit > 0) {
            interval = limit;
        }

        // With no limit, the success dialog shows on every interval-th connection and a toast
        // shows otherwise. With interval 4, used 1 to 3 gives a toast, while used 0, 4 or 8 opens
        // the dialog.
        if (total < 0) { // 不限次数
            if (used > 0 && used % interval != 0) {
                String fmt = context.getString(R.string.wksdk_download_tips_unlimited_toast);
                String tips = String.format(fmt, Integer.toString(used));
                ToastUtils.show(context, tips);
                logEvent("consustoast6");
            } else {
                showConnectSuccessDialog(context, title);
            }
        } else { // 限制次数
            // With a limit, reaching it exactly shows the open dialog, and fewer uses show a toast
            // with the remaining count (total 10, used 7 gives 3). When used is above total,
            // nothing is shown.
            if (total >= used) {
                if (total == used) {
                    showOpenDialog(context, title, context.getString(R.string.wksdk_download_tips_equal_limited_msg),
                            new DialogEvents(null, "consuswindl1", "consuswin1"));
                } else {
                    final int remain = total - used;
                    final String fmt = context.getString(R.string.wksdk_download_tips_limited_toast);
                    final String tips = String.format(fmt, Integer.toString(remain));
                    ToastUtils.show(context, tips);
                }
            }
        }
    }

    /**
     * A missing config, a missing key or an exception all yield defaultValue.
     */
    private static int getTimeableLimit(int defaultValue) {
        try {
            JSONObject config = ConfigManager.getInstance(WkApplication.getAppContext()).
                    getConfig("wksdk_sdk_config");
            if (config == null) {
                return defaultValue;
            }
            return config.optInt("sdk_timeable", defaultValue);
        } catch (Exception e) {
            BLLog.e(e);
            return defaultValue;
        }
    }

    public static void showTrumpetDialog(final Context context, final String msg) {
        // Goes through showDownloadDialog, so the installed, downloaded, network and connect-mode
        // checks run before the dialog.
        showDownloadDialog(context, context.getString(R.string.wksdk_downloaad_trumpet_title),
                msg, new DialogEvents("trumpetcan", "trumpetud", "trumpetwin"),
                DialogType.trumpet);
    }

    /***
     * 显示服务器限制提示框
     * @param context
     * @param tip 服务端下发的提示
     */
    public static void showServerLimitDialog(final Context context, final String tip) {
        // An empty tip from the server falls back to the bundled message.
        String msg = TextUtils.isEmpty(tip) ? context.getString(R.string.wksdk_server_limit_msg) : tip;
        showConfirmDialog(context, context.getString(R.string.wksdk_server_limit_title), msg,
                new DialogEvents("consuswincan4", "consuswindl4", "consuswin4"),
                DialogType.connect);
    }

    /**
     * 首次启动，仅弹一次对话框
     *
     * @param context
     * @return true:已弹框，false:未弹框
     */
    public static boolean showFirstRunDialog(final Context context) {
        // The first-run prompt needs config sdk_update to be exactly 1.
        if (!isSdkUpdateEnabled()) {
            return false;
        }

        SharedPreferences prefs = context.getSharedPreferences("wksdk_connect_launch", Context.MODE_PRIVATE);
        // The flag defaults to true and is cleared right after showing, so the dialog appears at
        // most once until the preferences are cleared. While offline it is neither shown nor
        // cleared, so a later call tries again.
        if (NetworkUtils.isOnline(context) && prefs.getBoolean("wksdk_connect_launch_first_run", true)) {
            showConfirmDialog(context,
                    context.getString(R.string.wksdk_downloaad_first_run_sdk_title),
                    context.getString(R.string.wksdk_downloaad_first_run_sdk_msg),
                    new DialogEvents("updatecan", "updatecli", "updatewin"),
                    DialogType.firstRun);
            prefs.edit().putBoolean("wksdk_connect_launch_first_run", false).apply();
            return true;
        }

        return false;
    }

    private static boolean isSdkUpdateEnabled() {
        try {
            JSONObject config = ConfigManager.getInstance(WkApplication.getAppContext()).getConfig("wksdk_sdk_config");
            int sdkUpdate = config != null ? config.optInt("sdk_update", 0) : 0;
            return sdkUpdate == 1;
        } catch (Exception e) {
            BLLog.e(e);
            return false;
        }
    }

    /**
     * 导航，弹框
     *
     * @param context
     */
    public static void startDownload(final Context context) {
        // Logged before the installed check, so it is recorded even when the already-installed
        // notice appears instead.
        logEvent("download");
        if (ApkDownloader.isPackageInstalled()) {
            jallario.menu.AlertDialog.Builder builder = new jallario.menu.AlertDialog.Builder(context);
            builder.setTitle("WiFi万能钥匙");
            builder.setMessage("WiFi万能钥匙已经安装，正常情况下不应该走到这个流程！");
            builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            jallario.menu.AlertDialog dialog = builder.create();
            dialog.show();

            return;
        }
        // Null events means no analytics are logged for this dialog's showing or buttons.
        showDownloadDialog(context, context.getString(R.string.wksdk_downloaad_confirm_title),
                context.getString(R.string.wksdk_downloaad_confirm_msg), null, DialogType.nav);
    }

    private static void showDownloadDialog(final Context context, final String title,
                                           final String msg, final DialogEvents events, final int downloadType) {
        // Stops if the package is installed. If a finished download is ready, installation starts
        // instead of any dialog.
        if (!checkCanDownload(context, true)) {
            return;
        }

        if (NetworkUtils.isNetworkAvailable(context)) {
            ConnectionManager.getInstance();
            if (!ConnectionManager.isNetworkBlocked(connectMode)) {
                // On mobile data, the caller's title, message and events are replaced by the
                // mobile-network confirm text with no events. Only the dialog type is kept.
                if (NetworkUtils.isMobileNetwork(context)) {
                    showDownloadDialogIfAllowed(context, context.getString(R.string.wksdk_downloaad_confirm_title),
                            context.getString(R.string.wksdk_downloaad_confirm_msg_g_net), null, downloadType);
                } else {
                    showDownloadDialogIfAllowed(context, title, msg, events, downloadType);
                }
            } else {
                // A blocked connect mode shows the same no-network notice as having no network at
                // all.
                jallario.menu.AlertDialog.Builder builder = new jallario.menu.AlertDialog.Builder(context);
                final String title_1 = context.getString(R.string.wksdk_download_tips_title);
                final String msg_1 = context.getString(R.string.wksdk_download_not_netowrk_tips);
                final String okButtonText = context.getString(R.string.wksdk_btn_iknow);
                builder.setTitle(title_1);
                builder.setMessage(msg_1);

                builder.setPositiveButton(okButtonText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                jallario.menu.AlertDialog dialog = builder.create();
                dialog.show();
            }
        } else {
            jallario.menu.AlertDialog.Builder builder = new jallario.menu.AlertDialog.Builder(context);
            final String title_1 = context.getString(R.string.wksdk_download_tips_title);
            final String msg_1 = context.getString(R.string.wksdk_download_not_netowrk_tips);
            final String okButtonText = context.getString(R.string.wksdk_btn_iknow);
            builder.setTitle(title_1);
            builder.setMessage(msg_1);

            builder.setPositiveButton(okButtonText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            jallario.menu.AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    private static void showDownloadDialogIfAllowed(final Context context, final String title, final String msg,
                                                    final DialogEvents events, final int downloadType) {
        // A running download gets a toast instead of another confirm dialog.
        if (isDownloading()) { // 下载中，直接提示
            Toast.makeText(context, context.getString(R.string.wksdk_download_tips_downloading), Toast.LENGTH_LONG).show();
            return;
        }

        // Checked again after showDownloadDialog did so. If a download finished in between,
        // installation can start here.
        if (!checkCanDownload(context, true)) {
            return;
        }

        showConfirmDialog(context, title, msg, events, downloadType);
    }

    // 1.已经安装;2.已经下载到本地；3.跳过下载
    private static boolean checkCanDownload(final Context context, boolean performInstall) {
        // Returns false when the package is installed. It also returns false when performInstall
        // is true and a finished download exists, and then it starts the install. Every caller in
        // this class passes true.
        if (ApkDownloader.isPackageInstalled()) {
            BLLog.d("aaa already installed");
            return false;
        }
        if (ApkDownloader.isLatestDownloadReady() && performInstall) {
            startInstall();
            return false;
        }
        return true;
    }

    private static void startInstall() {
        // The label is -1 if no download has been started through startDownloadWithSource since
        // the class loaded.
        AnalyticsAgent.getInstance().onEvent("installstart", Integer.toString(downloadSource));
        ApkDownloader.installApk(WkApplication.getAppContext());
    }

    private static int getOkButtonRes(int downloadType) {
        final int resId;
        // Unmatched types, including generic, fall back to the default label. getCancelButtonRes
        // uses the same mapping.
        if (downloadType == DialogType.firstRun) {
            resId = R.string.wksdk_downloaad_ok_first_run_button;
        } else if (downloadType == DialogType.trumpet) {
            resId = R.string.wksdk_downloaad_ok_trumpet_button;
        } else if (downloadType == DialogType.nav) {
            resId = R.string.wksdk_downloaad_ok_nav_button;
        } else if (downloadType == DialogType.connect) {
            resId = R.string.wksdk_downloaad_ok_connect_button;
        } else {
            resId = R.string.wksdk_downloaad_ok_button;
        }

        return resId;
    }

    private static int getCancelButtonRes(int downloadType) {
        final int resId;
        if (downloadType == DialogType.firstRun) {
            resId = R.string.wksdk_downloaad_cancel_first_run_button;
        } else if (downloadType == DialogType.trumpet) {
            resId = R.string.wksdk_downloaad_cancel_trumpet_button;
        } else if (downloadType == DialogType.nav) {
            resId = R.string.wksdk_downloaad_cancel_nav_button;
        } else if (downloadType == DialogType.connect) {
            resId = R.string.wksdk_downloaad_cancel_connect_button;
        } else {
            resId = R.string.wksdk_downloaad_cancel_button;
        }

        return resId;
    }

    private static void showConnectSuccessDialog(final Context context, final String title) {
        final Resources res = context.getResources();
        // Only an OK button is added. Its events object is built here and never null, so the show
        // event is always logged.
        String msg = res.getString(R.string.wksdk_downloaad_connect_success_msg);
        final DialogEvents events = new DialogEvents("consuswincan3", "consuswindl3", "consuswin3");

        jallario.menu.AlertDialog.Builder builder = new jallario.menu.AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);

        String okText = context.getString(R.string.wksdk_downloaad_ok_open_button);
        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (events != null) {
                    logEvent(events.okStat);
                }
                if (checkCanDownload(context, true)) {
                    startDownloadWithSource(context, DialogType.connect);
                }

            }
        };

        builder.setPositiveButton(okText, okListener);
        jallario.menu.AlertDialog dialog = builder.create();
        logEvent(events.showStat);

        dialog.show();
    }

    private static void showConfirmDialog(final Context context, final String title, final String msg,
                                          final DialogEvents events, final int downloadType) {
        jallario.menu.AlertDialog.Builder builder = new jallario.menu.AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);

        // The OK listener re-checks at tap time, so a package installed or downloaded while the
        // dialog was open is handled without a new download.
        builder.setPositiveButton(context.getString(getOkButtonRes(downloadType)), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (events != null) {
                    logEvent(events.okStat);
                }
                if (checkCanDownload(context, true)) {
                    startDownloadWithSource(context, downloadType);
                }
            }
        });
        String cancelText = context.getString(getCancelButtonRes(downloadType));
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (events != null) {
                    logEvent(events.cancelStat);
                }
            }
        };
        builder.params.negativeButtonText = cancelText;
        builder.params.negativeButtonListener = cancelListener;
        jallario.menu.AlertDialog dialog = builder.create();
        if (events != null) {
            logEvent(events.showStat);
        }
        dialog.show();
    }

    private static void startDownloadWithSource(final Context context, final int downloadType) {
        logEvent("download1");
        // Recorded before the skip check, so a skipped download still updates the source.
        downloadSource = downloadType;
        // In the skipped state (2) no download starts, and the state is switched to running (1).
        if (DownloadNotification.isDownloadSkipped()) {
            DownloadNotification.setDownloadState(1);
            return;
        }

        // With no tracked download id (-1), silent downloads are cancelled before the visible
        // download starts.
        if (ApkDownloader.getDownloadId() == -1) {
            ApkDownloader.cancelSilentDownloads(context);
        }
        ApkDownloader.startDownload(context, true, false);
    }

    /**
     * @param context
     * @param downloadId
     * @return false if the download failed
     */
    public static boolean onDownloadComplete(final Context context, final long downloadId) {
        AnalyticsAgent.getInstance().onEvent("downloadcom", Integer.toString(downloadSource));
        // Install handling runs for any completed id. The failure toast and install prompt follow
        // only when the id matches the tracked download and the state is running.
        boolean ret = ApkDownloader.installCompletedDownload(downloadId);
        if (ApkDownloader.getDownloadId() == downloadId && DownloadNotification.isDownloadRunning()) {
            if (!ret) {
                // A failed tracked download resets the state to 0, so isDownloadRunning turns
                // false and a new download can be offered.
                DownloadNotification.setDownloadState(0);
                Toast.makeText(context, context.getString(R.string.wksdk_download_tips_download_failed), Toast.LENGTH_LONG).show();
                return false;
            } else {
                // Skips the install prompt if the package is already installed.
                if (!ApkDownloader.isPackageInstalled()) {
                    startInstall();
                    BLLog.d("aaa installApk");
                }
            }
        }
        // Also true for ids that are not the tracked download.
        return true;
    }

    /**
     * The OK button works as in showConnectSuccessDialog, always with source connect. There is no
     * cancel button, and events are null-checked.
     */
    private static void showOpenDialog(final Context context, final String title, final String msg,
                                       final DialogEvents events) {
        jallario.menu.AlertDialog.Builder builder = new jallario.menu.AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);

        builder.setPositiveButton(context.getString(R.string.wksdk_downloaad_ok_open_button), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (events != null) {
                    logEvent(events.okStat);
                }
                if (checkCanDownload(context, true)) {
                    startDownloadWithSource(context, DialogType.connect);
                }
            }
        });

        jallario.menu.AlertDialog dialog = builder.create();
        if (events != null) {
            logEvent(events.showStat);
        }
        dialog.show();
    }

    private static int getRemainingConnectCount(Context context) {
        final int total = ConnectCounter.getTotalConnCount();
        final int connected = ConnectCounter.getMaxConnectedCount();
        // Zero unless total is a known, loaded value above connected. Total 5 with connected 2
        // gives 3, and connected 5 or more gives 0.
        if (total != ConnectCounter.UNKNOWN_COUNT && total != ConnectCounter.NOT_LOADED
                && total > connected) {
            return total - connected;
        }

        return 0;
    }

    private static void logEvent(final String event) {
        AnalyticsAgent.getInstance().onEvent(event);
    }

    // sdk_toast 为 0 或未配置时显示连接提示
    private static boolean isToastEnabled() {
        // Toasts are on when sdk_toast is 0 or missing, when the config is absent, and after an
        // exception. Any other value turns them off.
        try {
            JSONObject config = ConfigManager.getInstance(WkApplication.getAppContext()).getConfig("wksdk_sdk_config");
            if (config != null) {
                return config.optInt("sdk_toast", 0) == 0;
            }
        } catch (Exception e) {
            BLLog.e(e);
        }
        return true;
    }

    /**
     * Analytics event names for a dialog's cancel, OK and show. The constructor takes them in the
     * order cancel, ok, show, which differs from the field order.
     */
    static class DialogEvents {
        private String okStat;
        private String cancelStat;
        private String showStat;

        private DialogEvents(String cancel, String ok, String show) {
            cancelStat = cancel;
            okStat = ok;
            showStat = show;
        }
    }

    /**
     * Codes shared by getOkButtonRes, getCancelButtonRes and downloadSource, compared by value
     * with ==.
     */
    static class DialogType {
        static int generic = 1;
        static int trumpet = 2;
        static int nav = 3;
        static int connect = 4;
        static int firstRun = 5;
    }
}
