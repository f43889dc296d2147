/*
 * Tracks one APK download through DownloadClient and installs the file when it completes. The
 * constructor restores the id of the pending download from private settings and registers
 * downloadReceiver for completion broadcasts. UpgradeManager.performUpdate enqueues a download or
 * resumes the pending one, and sets downloadId and checksum on this object. When the matching
 * broadcast arrives, queryDownloadStatus resolves the file in the public Downloads directory and
 * finishUpgrade installs it or deletes it.
 */
package com.melrara.browser.update.upgrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Environment;

import com.belvodor.net.DebugLog;
import com.elbebex.core.WkSettings;
import com.melrara.browser.update.utils.UpdateUtils;

import java.io.File;

import download.core.DownloadClient;

public final class DownloadController {
    Context context;
    DownloadClient downloadManager;
    /**
     * Id of the single download being tracked; 0 means none. It is mirrored in private settings
     * through saveDownloadId so it survives a restart.
     */
    long downloadId = 0;
    /**
     * The checksum that finishUpgrade verifies against. UpgradeManager sets it before enqueueing
     * or resuming; it stays null until then.
     */
    String checksum;

    public DownloadController(Context context) {
        this.context = context;
        downloadId = WkSettings.getLongValuePrivate(context, "sdk_upgrade", "upgrade_download_id", 0);
        downloadManager = new DownloadClient(context);
        // The receiver stays registered for this object's lifetime and sees every completion
        // broadcast; onReceive filters them by id.
        context.registerReceiver(downloadReceiver, new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));
    }

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        public final void onReceive(Context context, Intent intent) {
            long receivedId = intent.getLongExtra("extra_download_id", 0);
            StringBuilder sb = new StringBuilder();
            sb.append("EXTRA_DOWNLOAD_ID:");
            sb.append(receivedId);
            DebugLog.debugf(sb.toString(), new Object[0]);
            // Broadcasts for other downloads are ignored. With downloadId 0, only a broadcast that
            // lacks the extra (defaulting to 0) would match.
            if (downloadId == receivedId) {
                String localPath = queryDownloadStatus(downloadId);
                // A non-null result starting with "/" means a successful download whose file
                // exists. The stored id is cleared before installing so it is not tracked again
                // after a restart.
                if (localPath != null && localPath.startsWith("/")) {
                    saveDownloadId(0);
                    finishUpgrade(localPath);
                }
            }
        }
    };

    final void saveDownloadId(long id) {
        WkSettings.setLongValuePrivate(context, "sdk_upgrade", "upgrade_download_id", id);
    }

    final void finishUpgrade(String apkPath) {
        DebugLog.debug("finishUpgrade");
        // Installs only a file that parses as an APK and matches checksum; any other file is
        // deleted so it does not stay in Downloads.
        if (UpdateUtils.isValidApk(context, apkPath) && UpdateUtils.verifyApk(context, apkPath, checksum)) {
            DebugLog.debug("install apk");
            UpdateUtils.installApk(apkPath, false, context);
            return;
        }
        File file = new File(apkPath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Reads the row for the id and returns an absolute path only when status is 8 and a file named
     * after the row's title exists in public Downloads. Any other outcome returns null.
     */
    private String queryDownloadStatus(long id) {
        String localPath;
        StringBuilder sb = new StringBuilder();
        sb.append("queryDownloadStatus:");
        sb.append(id);
        DebugLog.debug(sb.toString());
        DownloadClient.Query query = new DownloadClient.Query();
        query.ids = new long[]{id};
        Cursor cursor = this.downloadManager.query(query);
        if (cursor == null || !cursor.moveToFirst()) {
            localPath = null;
        } else {
            int status = cursor.getInt(cursor.getColumnIndex("status"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            boolean downloadSuccess = true;
            if (status == 8) {
                DebugLog.debugf("STATUS_SUCCESSFUL", new Object[0]);
                // The file is looked up by the row's title inside public Downloads, not by a
                // stored path.
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), title);
                if (file.exists()) {
                    localPath = file.getAbsolutePath();
                } else {
                    localPath = null;
                    downloadSuccess = false;
                }
            } else {
                localPath = null;
                downloadSuccess = false;
            }
            // failed or missing download: drop it and forget its id
            if (status == 16 || !downloadSuccess) {
                this.downloadManager.remove(new long[]{this.downloadId});
                this.downloadId = 0;
                saveDownloadId(0);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return localPath;
    }
}
