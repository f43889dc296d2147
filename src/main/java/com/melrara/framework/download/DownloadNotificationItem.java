package com.melrara.framework.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.os.Build;

import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.notification.BaseNotificationItem;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

/**
 * The per-task notification of the download engine: the title is the file name, the text the
 * status, with a progress bar while the download runs.
 */
final class DownloadNotificationItem extends BaseNotificationItem {
    private static final String CHANNEL = "download";

    DownloadNotificationItem(int id, String title) {
        super(id, title, "");
    }

    @Override
    public void show(boolean statusChanged, int status, boolean isShowProgress) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getManager().createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, android.app.NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(FileDownloadHelper.getAppContext(), CHANNEL);
        } else {
            builder = new Notification.Builder(FileDownloadHelper.getAppContext());
        }
        builder.setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(getTitle())
                .setOngoing(status == FileDownloadStatus.progress || status == FileDownloadStatus.pending)
                .setAutoCancel(true);
        if (status == FileDownloadStatus.completed) {
            builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
        } else if (isShowProgress) {
            builder.setProgress(getTotal(), getSofar(), getTotal() <= 0);
        }
        getManager().notify(getId(), builder.build());
    }
}
