/*
 * Runs file downloads through the system DownloadManager and reports their progress and
 * completion. start enqueues a request into the app's external downloads folder and stores an
 * optional listener, keyed by download id, in the shared listeners map. The content observer fires
 * on any change under the downloads URI and reports every running download as progress. The
 * completion broadcast receiver reports the finished download and drops its listener. Both paths
 * also publish a DownloadItem through Messager, under one code for progress and another for queued
 * or finished downloads.
 */
package com.melrara.browser.feedsdk;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.raltarel.core.BLFile;
import com.raltarel.core.BLLog;
import com.raltarel.core.download.BLDownloadManager;
import com.raltarel.core.download.IDownload;
import com.raltarel.core.msg.Messager;

import java.io.File;
import java.util.HashMap;

public final class DownloadImpl implements IDownload {
    /**
     * Queried directly through the content resolver by queryDownloadId, so it can filter on the
     * description column, and watched by the observer registered in the constructor.
     */
    private static final Uri downloadsUri = Uri.parse("content://downloads/my_downloads");
    private DownloadManager downloadManager;
    /**
     * Written by start, read by the observer and read and pruned by the receiver, possibly on
     * different threads, so every access locks on the map itself.
     */
    private HashMap<Long, BLDownloadManager.Listener> listeners;
    private DownloadObserver observer = new DownloadObserver();
    private Context context;

    /**
     * Reads the single row for the broadcast download id, hands a DownloadItem to that download's
     * listener once, then forgets the listener.
     */
    private BroadcastReceiver completeReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if ("android.intent.action.DOWNLOAD_COMPLETE".equals(intent.getAction())) {

                // get the refid from the download manager
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

                // we just check download status
                DownloadManager.Query query = new DownloadManager.Query();
                // A broadcast without the id extra yields -1, which matches no row, so the cursor
                // is empty and nothing is reported.
                query.setFilterById(downloadId);
                Cursor cursor = downloadManager.query(query);
                if (cursor == null) {
                    return;
                }
                if (cursor.moveToNext()) {
                    int columnUri = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_URI);
                    int columnDesc = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_DESCRIPTION);
                    int columnStatus = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS);
                    int columnLocal = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI);
                    int columnCurrent = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                    int columnTotal = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                    String url = cursor.getString(columnUri);
                    String descr = cursor.getString(columnDesc);
                    int status = cursor.getInt(columnStatus);
                    String local = cursor.getString(columnLocal);
                    int current = cursor.getInt(columnCurrent);
                    int total = cursor.getInt(columnTotal);
                    BLLog.d("downloadId:%s, url:%s, extra:%s, status:%d, local:%s, currentSize:%d, totalSize:%s",
                            downloadId, url, descr, status, local, current, total);
                    BLDownloadManager.Listener listener;
                    synchronized (listeners) {
                        listener = listeners.get(downloadId);
                    }
                    // This constructor takes the status and local URI, so the sizes are set on the
                    // fields afterwards, unlike queryDownloadItem, which passes the sizes to the
                    // constructor.
                    BLDownloadManager.DownloadItem item = new BLDownloadManager.DownloadItem(downloadId, url, descr, status, local);
                    item.mCurrentSize = current;
                    item.mTotalSize = total;
                    // The listener is removed after onFinish, so later events for the same id find
                    // none. The item is published to Messager whether or not a listener exists.
                    if (listener != null) {
                        listener.onFinish(item);
                        synchronized (listeners) {
                            listeners.remove(downloadId);
                        }
                    }
                    // Uses code 88801001, the same code start uses when a download is queued.
                    Messager.sendRawObject(88801001, 0, 0, item);
                }
                cursor.close();
            }
        }
    };

    /**
     * Registers for completion broadcasts and for changes anywhere below the downloads URI
     * (descendants included), so reporting begins as soon as the object is built.
     */
    public DownloadImpl(Context context) {
        this.context = context;
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        listeners = new HashMap<>();
        this.context.registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        this.context.getContentResolver().registerContentObserver(downloadsUri, true, observer);
    }

    /**
     * Finds a download by the description that start stored from the "desc" option. Returns the id
     * of the first matching row, or -1 when the query fails or nothing matches. If several
     * downloads share a description, whichever row the provider returns first wins.
     */
    public long queryDownloadId(String extra) {
        Cursor c = context.getContentResolver().query(
                downloadsUri,
                null,
                DownloadManager.COLUMN_DESCRIPTION + "=?",
                new String[]{extra},
                null
        );
        if (c == null) {
            return -1L;
        }
        if (!c.moveToFirst()) {
            c.close();
            return -1L;
        }
        int columnId = c.getColumnIndex(DownloadManager.COLUMN_ID);
        long downloadId = c.getLong(columnId);
        if (c != null) {
            c.close();
        }
        return downloadId;
    }

    /**
     * Returns a snapshot of one download's state, or null when the id is unknown. The finally
     * block closes the cursor on every path, including the early null return.
     */
    public BLDownloadManager.DownloadItem queryDownloadItem(long downloadId) {

        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(query);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            int columnUrl = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_URI);
            int columnDesc = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_DESCRIPTION);
            int columnCurrent = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
            int columnTotal = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
            int columnStatus = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS);
            int columnLocal = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI);
            String url = cursor.getString(columnUrl);
            String descr = cursor.getString(columnDesc);
            long current = cursor.getLong(columnCurrent);
            long total = cursor.getLong(columnTotal);
            int status = cursor.getInt(columnStatus);
            String local = cursor.getString(columnLocal);

            BLLog.d("downloadId:%s, url:%s, extra:%s, currentSize:%d, totalSize:%s, status:%d, local:%s",
                    downloadId, url, descr, current, total, status, local);

            BLDownloadManager.DownloadItem item = new BLDownloadManager.DownloadItem(downloadId, url, descr, current, total);
            item.mStatus = status;
            item.mLocalUri = local;
            return item;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void pause(long downloadId) {
    }

    public void resume(long downloadId) {
    }

    /**
     * Removing the entry through DownloadManager cancels the download and deletes any file it has
     * written.
     */
    public void stop(long downloadId) {
        downloadManager.remove(downloadId);
    }

    /**
     * The shorter overloads pass null for the missing options, file name and listener, and the
     * four-argument start applies the defaults.
     */
    public long start(String url) {
        return start(url, null, null, null);
    }

    public long start(String url, BLDownloadManager.Listener listener) {
        return start(url, null, null, listener);
    }

    public long start(String url, HashMap<String, String> options, BLDownloadManager.Listener listener) {
        return start(url, options, null, listener);
    }

    /**
     * Returns the new download id, or -1 when storage is not mounted, the app's downloads folder
     * is missing, or enqueue throws. Example: start(url) uses an empty description and names the
     * file from the URL through BLFile.getFileName.
     */
    public long start(String url, HashMap<String, String> options, String fileName, BLDownloadManager.Listener listener) {
        // check sdcard whether mounted
        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            // MEDIA_SHARED, storage exported over USB, gets its own toast, and any other unmounted
            // state gets a second message. Both cases return -1 without creating a request.
            if (Environment.MEDIA_SHARED.equals(state)) {
                Toast.makeText(context, "SD \u5361\u6b63\u5fd9\u3002\u8981\u5141\u8bb8\u4e0b\u8f7d\uff0c\u8bf7\u5728\u901a\u77e5\u4e2d\u89e6\u6478\u201c\u5173\u95ed USB \u5b58\u50a8\u8bbe\u5907\u201d\u3002", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "\u9700\u8981\u6709 SD \u5361\u624d\u80fd\u4e0b\u8f7d\u3002", Toast.LENGTH_SHORT).show();
            }
            return -1;
        }

        // check options
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // Allows Wi-Fi and mobile data but not roaming. The system notification stays visible
        // during the download, and the entry is listed in the system downloads UI.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(true);
        String description = "";
        if (options != null) {
            // Only the "desc" option is read. The system keeps it as the download's description,
            // which queryDownloadId later matches and both callbacks copy into each DownloadItem.
            description = options.get("desc");
        }
        request.setDescription(description);

        // set file name
        String downFileName = fileName;
        if (downFileName == null) {
            downFileName = BLFile.getFileName(url);
        }
        {
            // The destination is the app-specific external downloads directory. If the platform
            // returns none, or it does not exist, start returns -1 before anything is enqueued.
            File f = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (f == null || !f.exists()) {
                return -1;
            }
            request.setDestinationUri(Uri.fromFile(new File(f, downFileName)));
        }

        // do download
        try {
            long downloadId = downloadManager.enqueue(request);
            BLDownloadManager.DownloadItem item = new BLDownloadManager.DownloadItem(downloadId, url, description, 100, null);
            // The listener is stored only after enqueue succeeds, so an enqueue that throws leaves
            // no entry in the map.
            if (listener != null) {
                synchronized (listeners) {
                    listeners.put(downloadId, listener);
                }
            }
            // Announces the queued download under the same Messager code the receiver uses for
            // completion.
            Messager.sendRawObject(88801001, 0, 0, item);
            return downloadId;
        } catch (Exception e) {
            BLLog.e(e);
        }
        return -1;
    }

    /**
     * Built with no Handler, so onChange is not posted to the main thread and runs on whichever
     * thread delivers the change.
     */
    final class DownloadObserver extends ContentObserver {
        public DownloadObserver() {
            super(null);
        }

        /**
         * Every change re-queries all running downloads, including ones not started here. Each row
         * goes to its listener, if any, and to Messager under code 88801000.
         */
        public void onChange(boolean selfChange) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterByStatus(DownloadManager.STATUS_RUNNING);
            Cursor cursor = downloadManager.query(query);
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                int columnId = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_ID);
                int columnUri = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_URI);
                int columnDesc = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_DESCRIPTION);
                int columnStatus = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS);
                int columnLocal = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI);
                int columnCurrent = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                int columnTotal = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);

                long downloadId = cursor.getLong(columnId);
                String url = cursor.getString(columnUri);
                String descr = cursor.getString(columnDesc);
                int status = cursor.getInt(columnStatus);
                String local = cursor.getString(columnLocal);
                int current = cursor.getInt(columnCurrent);
                int total = cursor.getInt(columnTotal);

                BLLog.d("downloadId:%s, url:%s, extra:%s, status:%d, local:%s, currentSize:%d, totalSize:%s",
                        downloadId, url, descr, status, local, current, total);
                BLDownloadManager.Listener listener;
                synchronized (listeners) {
                    listener = listeners.get(downloadId);
                }
                BLDownloadManager.DownloadItem item = new BLDownloadManager.DownloadItem(downloadId, url, descr, status, local);
                item.mCurrentSize = current;
                item.mTotalSize = total;
                if (listener != null) {
                    // Progress never removes the listener; only completeReceiver does.
                    listener.onProgess(item);
                }
                Messager.sendRawObject(88801000, 0, 0, item);
            }
            cursor.close();
        }
    }
}
