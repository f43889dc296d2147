/*
 * Shows and updates a single progress notification for a download, and on completion turns it into
 * a tap-to-install notification. downloadState gates the methods: in state 2 progress and cancel
 * calls do nothing, and notifyDownloadFinished resets the state to 0 without posting.
 * updateProgress creates the shared builder on its first call and only updates it after that.
 * notifyDownloadFinished reuses that builder and watches the downloaded file so the notification
 * goes away if the file is deleted.
 */
package com.elbebex.conn.sdk.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.FileObserver;
import android.text.TextUtils;

import com.elbebex.conn.sdk.R;
import com.elbebex.conn.sdk.WkApplication;
import com.elbebex.conn.sdk.core.common.BLLog;

import java.text.DecimalFormat;

public class DownloadNotification {
    /**
     * Defaults to 0. Every notify and cancel here uses it, so each call replaces or removes the
     * same notification.
     */
    private static int notificationId;
    private static Notification.Builder progressBuilder;
    // 1: 下载进行中，2: 不更新通知
    private static int downloadState = 0;
    /**
     * Only one observer is kept, and a new finished file stops the previous one first.
     */
    private static FileObserver fileObserver;

    public static boolean isDownloadRunning() {
        return 1 == downloadState;
    }

    public static boolean isDownloadSkipped() {
        return 2 == downloadState;
    }

    public static void setDownloadState(int state) {
        downloadState = state;
    }


    private static void showProgressNotification(final Context context) {
        if (downloadState == 2) return;
        // Starts at 0 of 100 with no tap action.
        progressBuilder = new Notification.Builder(WkApplication.getAppContext());
        progressBuilder.setContentTitle("wifikey.apk").setContentText("下载中")
                .setSmallIcon(R.drawable.wksdk_wifi_status_keyed).setContentIntent(null)
                .setProgress(100, 0, false);
        final NotificationManager nm = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        final Notification notification = progressBuilder.getNotification();
        nm.notify(notificationId, notification);
    }

    public static void updateProgress(final Context context, final long total, final long current) {
        if (downloadState == 2) return;
        final NotificationManager nm = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        // The first call only posts the initial notification, and this progress value is dropped.
        if (progressBuilder == null) {
            showProgressNotification(context);
            return;
        }
        // A zero or negative total is ignored, since it is the divisor below.
        if (total <= 0) {
            return;
        }

        if (current == total) {
            progressBuilder.setContentText("下载完成").setProgress(0, 0, false);
        } else {
            // The text keeps one decimal while the bar uses whole percent, so 1 of 3 bytes shows
            // 33.3% with the bar at 33.
            DecimalFormat fnum = new DecimalFormat("0.0");
            String dd = fnum.format((100.0f * current) / total);
            progressBuilder.setContentText("已经下载" + dd + "%")
                    .setProgress(100, (int) ((100 * current) / total), false);
        }
        progressBuilder.setContentIntent(null);
        nm.notify(notificationId, progressBuilder.getNotification());
    }

    public static void cancelNotification(final Context context) {
        if (downloadState == 2) return;
        final NotificationManager nm = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        nm.cancel(notificationId);
    }

    static void notifyDownloadFinished(final Context context, final String filePath, boolean isCompleted) {
        // State 2 marks a skipped download. It is reset to 0 and nothing is posted.
        if (downloadState == 2) {
            downloadState = 0;
            return;
        }
        final NotificationManager nm = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        // An incomplete download only removes the notification.
        if (!isCompleted) {
            nm.cancel(notificationId);
            return;
        }
        // The builder is still null if no progress was ever reported, so a fresh one is made here.
        if (progressBuilder == null) {
            progressBuilder = new Notification.Builder(WkApplication.getAppContext());
        }
        progressBuilder.setContentText("下载完成!").setProgress(0, 0, false);
        if (!TextUtils.isEmpty(filePath)) {
            if (fileObserver != null) {
                fileObserver.stopWatching();
            }
            fileObserver = new FileObserver(filePath) {
                @Override
                public void onEvent(int event, String path) {
                    BLLog.d("file observer onEvent path " + path + "event " + event);
                    // Removes the notification once the downloaded file itself is deleted.
                    if (event == FileObserver.DELETE_SELF) {
                        NotificationManager nm = (NotificationManager) context.getSystemService(
                                Context.NOTIFICATION_SERVICE);
                        nm.cancel(notificationId);
                    }
                }
            };
            fileObserver.startWatching();
            Intent intent = ApkDownloader.buildInstallIntent(context, filePath);
            if (intent != null) {
                // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0, so
                // a tap opens this file's install intent.
                PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_CANCEL_CURRENT);
                progressBuilder.setContentIntent(contentIntent);
            }
        }
        // With an empty path, it is posted without a file observer or a new install action.
        nm.notify(notificationId, progressBuilder.getNotification());
    }
}
