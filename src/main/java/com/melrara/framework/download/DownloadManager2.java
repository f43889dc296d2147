/*
 * Singleton front end over the FileDownloader library: it starts downloads, copies each task's
 * state into a local task database through TaskManager, and passes library callbacks on to
 * registered DownloadListener2 objects. init must run first, because it stores the application
 * context that every database call uses, configures the library and binds its service, and can
 * resume unfinished rows once connected. Each download entry point validates its input, queues a
 * library task bound to the shared taskListener, and replaces any existing row for the same URL
 * with a new one. The taskListener writes a status code into the row on each event: 6 for started
 * and pending, -2 paused, -1 error, -4 warn and -3 completed. On completion it also detects the
 * MIME type, renames recognized APKs, raises the red-dot count, reports events, can install the
 * APK and requests a media scan.
 */
package com.melrara.framework.download;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;

import com.melrara.framework.R;
import com.melrara.framework.download.db.DownloadDbHelper;
import com.melrara.framework.download.db.DownloadTask;
import com.melrara.framework.download.mime.sniffer.MimeSniffer;
import com.melrara.framework.util.EventReporter;
import com.melrara.framework.util.Logger;
import com.melrara.framework.util.PackageUtils;
import com.melrara.framework.util.RedDotManager;
import com.melrara.framework.util.ThreadUtils;
import com.melrara.framework.util.ToastUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadConnectListener;
import com.liulishuo.filedownloader.exception.FileDownloadOutOfSpaceException;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.liulishuo.filedownloader.FileDownloadServiceProxy;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadManager2 {
    private static final String TAG = "b";

    /**
     * Listeners get events for every task, not only the one they were registered with; the
     * callbacks iterate while holding a lock on this list, and addListener and removeListener lock
     * the same object.
     */
    private List<DownloadListener2> listeners = new ArrayList<>();
    /**
     * Set by init; completed calls it only when the foreground activity is not a download screen.
     */
    private CompletionCallback callback;
    public FileDownloader downloader = FileDownloader.getImpl();
    /**
     * Application context stored by init; it is null before init, and every TaskManager lookup
     * depends on it.
     */
    public Context context;
    /**
     * The single library listener attached to every task this class creates; as a notification
     * listener it also drives the per-task notification built by create.
     */
    private com.liulishuo.filedownloader.FileDownloadListener taskListener = new com.liulishuo.filedownloader.notification.FileDownloadNotificationListener(new com.liulishuo.filedownloader.notification.FileDownloadNotificationHelper<>()) {
        @Override
        protected final void started(BaseDownloadTask task) {
            super.started(task);
            Logger.debug("started", new Object[0]);
            // Status 6 is written by both started and pending, so the row does not tell the two
            // apart.
            updateStatus(task, 6);
            synchronized (listeners) {
                for (DownloadListener2 listener : listeners) {
                    listener.started(task);
                }
            }
            Map<String, String> data = new HashMap<>();
            data.put("name", task.getFilename());
            data.put("url", task.getUrl());
            EventReporter.reportWithExtras("lsbr_dl_load", data);
        }

        @Override
        protected final com.liulishuo.filedownloader.notification.BaseNotificationItem create(BaseDownloadTask task) {
            // Notification items are keyed by the library task id, which is also the id used to
            // look up the database row.
            return new DownloadNotificationItem(task.getId(), task.getFilename());
        }

        @Override
        protected final void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.pending(task, soFarBytes, totalBytes);
            Logger.debug("pending", new Object[0]);
            updateStatus(task, 6);
            synchronized (listeners) {
                for (DownloadListener2 listener : listeners) {
                    listener.pending(task, soFarBytes, totalBytes);
                }
            }
            EventReporter.report("lsbr_dl_loading");
        }

        @Override
        protected final void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);
            Logger.debug("progress id " + task.getId() + " path " + task.getPath(), new Object[0]);
            Logger.debug("progress soFayBytes " + soFarBytes + " totalBytes " + totalBytes, new Object[0]);
            // Progress only updates listeners; the database row keeps its last status and size
            // until the next state change.
            synchronized (listeners) {
                for (DownloadListener2 listener : listeners) {
                    listener.progress(task, soFarBytes, totalBytes);
                }
            }
        }

        @Override
        protected final void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.paused(task, soFarBytes, totalBytes);
            Logger.debug("paused", new Object[0]);
            // -2 is one of the two statuses that resumeUnfinishedTasks skips, so paused downloads
            // are not restarted automatically.
            updateStatus(task, -2);
            synchronized (listeners) {
                for (DownloadListener2 listener : listeners) {
                    listener.paused(task, soFarBytes, totalBytes);
                }
            }
        }

        @Override
        protected final void completed(BaseDownloadTask task) {
            super.completed(task);
            Logger.debug("completed", new Object[0]);

            // The MIME type is detected from the finished file's content only when none was
            // supplied at enqueue time, and the row is saved at once so the second lookup below
            // sees it.
            int taskId = task.getId();
            DownloadTask download = TaskManager.getInstance(context).getByDownloadId(taskId);
            if (download != null && TextUtils.isEmpty(download.mimeType)) {
                File file = new File(download.getFilePath());
                download.mimeType = MimeSniffer.detectMimeType(file);
                TaskManager.getInstance(context).updateTask(download);
                Logger.debug("name " + download.name + " mime " + download.mimeType, new Object[0]);
            }

            // update status
            DownloadTask info = TaskManager.getInstance(context).getByDownloadId(task.getId());
            if (info != null) {
                // A non-empty APK label replaces the stored name; oldName is kept only to undo the
                // '.apk' rename below if moving the file fails.
                String oldName = info.name;
                File apkFile = new File(info.getFilePath());
                String label = PackageUtils.getApkLabel(context, info.getFilePath());
                if (!TextUtils.isEmpty(label)) {
                    info.name = label;
                }
                // -3 marks the row finished; totalSize takes the long total, so sizes beyond the
                // int range of the callback arguments are kept.
                info.status = -3;
                info.totalSize = task.getLargeFileTotalBytes();
                info.packageName = PackageUtils.getApkPackageName(context, info.getFilePath());
                // When a package name is parsed, the file is renamed to '<name>.apk' in the same
                // folder. For example, label 'Notes' moves it to '<parent>/Notes.apk'. If renameTo
                // fails, the row keeps its old name and path.
                if (!TextUtils.isEmpty(info.packageName)) {
                    info.name += ".apk";
                    String parent = apkFile.getParent();
                    File target = new File(parent + "/" + info.name);
                    if (apkFile.renameTo(target)) {
                        info.path = target.getPath();
                        // isDirectory is cleared because path now names the file itself, not a
                        // folder the library chose a name in.
                        info.isDirectory = false;
                    } else {
                        info.name = oldName;
                    }
                }
                TaskManager.getInstance(context).updateTask(info);
            }

            RedDotManager manager = RedDotManager.InstanceHolder.getInstance();
            // Read, increment and save happen under the manager's lock, so two completions cannot
            // both read the same count and lose an increment; listeners receive the saved value.
            synchronized (manager) {
                int count = RedDotManager.getRedDotCount(context) + 1;
                RedDotManager.saveRedDotCount(context, count);
                manager.notifyListeners(count);
            }

            // Only the topmost task is checked. With no running task the class name is empty,
            // which does not end with DownloadActivity, so the callback fires.
            List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
            String className = (runningTasks == null || runningTasks.isEmpty()) ? "" : runningTasks.get(0).topActivity.getClassName();
            if (!className.endsWith("DownloadActivity") && callback != null) {
                callback.onComplete();
            }

            // The row is read again so the package name saved above decides installation;
            // auto-install defaults to true when the preference was never set.
            DownloadTask task1 = TaskManager.getInstance(context).getByDownloadId(task.getId());
            if (task1 != null && !TextUtils.isEmpty(task1.packageName)) {
                boolean auto = DownloadSettings.getBooleanPref(context, "AUTO_INSTALL_WHEN_DOWNLOAD_COMPLETED", true);
                if (auto) {
                    PackageUtils.installApk(context, task1.getFilePath());
                }
            }

            Map<String, String> data = new HashMap<>();
            data.put("name", task.getFilename());
            data.put("url", task.getUrl());
            EventReporter.reportWithExtras("lsbr_dl_success", data);

            // ask the media scanner to index the downloaded file
            if (task1 != null) {
                // The scan uses the row's path, which after an APK rename points to the new file
                // name.
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scanIntent.setData(Uri.fromFile(new File(task1.getFilePath())));
                context.getApplicationContext().sendBroadcast(scanIntent);
            }
            // Notifies observers of the external files collection so content queries refresh, even
            // when there is no row to scan.
            context.getApplicationContext().getContentResolver().notifyChange(MediaStore.Files.getContentUri("external"), null);

            // Listeners are told last, after the row, red dot, install and scan steps, so they
            // read the finished database state.
            synchronized (listeners) {
                for (DownloadListener2 listener : listeners) {
                    listener.completed(task);
                }
            }
        }

        @Override
        protected final void error(BaseDownloadTask task, Throwable e) {
            super.error(task, e);
            Logger.debug("error", new Object[0]);
            Logger.exception(e);

            // -1 is not excluded by resumeUnfinishedTasks, so failed downloads are retried on the
            // next resume.
            updateStatus(task, -1);
            synchronized (listeners) {
                for (DownloadListener2 listener : listeners) {
                    listener.error(task, e);
                }
            }

            // Only out-of-space failures show the user a toast; other errors are logged and
            // reported.
            if (e instanceof FileDownloadOutOfSpaceException) {
                ToastUtils.showToast(context, R.string.download_msg_no_enough_space);
            }

            Map<String, String> data = new HashMap<>();
            data.put("name", task.getFilename());
            data.put("url", task.getUrl());
            EventReporter.reportWithExtras("lsbr_dl_fail", data);
        }

        @Override
        protected final void warn(BaseDownloadTask task) {
            super.warn(task);
            Logger.debug("warn", new Object[0]);

            // Rows with status -4 are also picked up again by resumeUnfinishedTasks.
            updateStatus(task, -4);
            synchronized (listeners) {
                for (DownloadListener2 listener : listeners) {
                    listener.warn(task);
                }
            }
        }

        // Used by the state callbacks: finds the row by library task id and does nothing when no
        // row exists for that id.
        private void updateStatus(BaseDownloadTask task, int status) {
            DownloadTask info = TaskManager.getInstance(context).getByDownloadId(task.getId());
            if (info == null) {
                return;
            }
            info.status = status;
            info.totalSize = task.getLargeFileTotalBytes();
            TaskManager.getInstance(context).updateTask(info);
        }
    };

    /**
     * Private, so the only instance comes from InstanceHolder.
     */
    private DownloadManager2() {}

    public static DownloadManager2 getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Needs a context whose application context is an Application, because it is cast for
     * setupOnApplicationOnCreate; the callback replaces any earlier one.
     */
    public void init(Context context, CompletionCallback callback) {
        this.context = context.getApplicationContext();

        this.callback = callback;
        com.liulishuo.filedownloader.util.FileDownloadLog.NEED_LOG = true;
        // Configures FileDownloader with the URL-connection creator before the service is bound
        // below.
        FileDownloader.setupOnApplicationOnCreate((Application) this.context).connectionCreator(new com.liulishuo.filedownloader.connection.FileDownloadUrlConnection.Creator(
                new com.liulishuo.filedownloader.connection.FileDownloadUrlConnection.Configuration()));

        Log.d(TAG, "init");
        // Binding and the connect listener are skipped when the service is already connected, so a
        // later init neither applies the thread count again nor triggers auto-resume.
        if (!downloader.isServiceConnected()) {
            Log.d(TAG, "bind");
            downloader.bindService();
            FileDownloadConnectListener connectListener = new FileDownloadConnectListener() {

                @Override
                public void connected() {
                    Log.d(TAG, "connected, thread num:" + DownloadSettings.getIntPref(DownloadManager2.this.context, "DOWNLOAD_THREAD_NUM"));
                    // The thread count comes from DOWNLOAD_THREAD_NUM, which reads as 2 when
                    // unset.
                    downloader.setMaxNetworkThreadCount(DownloadSettings.getIntPref(DownloadManager2.this.context, "DOWNLOAD_THREAD_NUM"));

                    // Auto-resume is off by default; when on, resumeUnfinishedTasks is posted to
                    // the UI thread through ResumeTask.
                    boolean auto = DownloadSettings.getBooleanPref(DownloadManager2.this.context, "AUTO_DOWNLOAD_WHEN_APPLICATION_START", false);
                    if (auto) {
                        ThreadUtils.runOnUiThread(new ResumeTask(DownloadManager2.this));
                    }
                }

                @Override
                public void disconnected() {
                    Log.d(TAG, "disconnected");
                }
            };
            downloader.addServiceConnectListener(connectListener);
        }
    }

    /**
     * Unbinds the library service and drops every registered listener; context and callback are
     * kept.
     */
    public void release() {
        downloader.unBindService();
        if (listeners != null) {
            listeners.clear();
        }
    }

    /**
     * Changes a row's display name. When no row exists, task is null and the resulting exception
     * is caught and logged, not thrown.
     */
    public void setTaskName(int id, String name) {
        try {
            DownloadTask task = TaskManager.getInstance(context).getByDownloadId(id);
            task.name = name;
            TaskManager.getInstance(context).updateTask(task);
        } catch (Exception e) {
            Logger.error(e.toString());
        }
    }

    /**
     * Returns false without downloading when validation fails, when the path exists but is not a
     * directory, or when the directory cannot be created. true only means the task was queued, not
     * that it finished.
     */
    public boolean downloadToDirectory(String url, String name, String dirPath, String mime, boolean requireWifi) {
        if (!checkParams(url, name, dirPath)) {
            return false;
        }

        // Strips one trailing separator. For example, '/sdcard/Download/' with name 'a.zip' gives
        // '/sdcard/Download/a.zip', with no double slash.
        if (dirPath.endsWith(File.separator)) {
            dirPath = dirPath.substring(0, dirPath.length() - 1);
        }

        File dir = new File(dirPath);
        if (dir.exists()) {
            if (!dir.isDirectory()) {
                Logger.debug("exist and not directory", new Object[0]);
                return false;
            }
        } else {
            if (!dir.mkdirs()) {
                Logger.debug("mkdirs fail", new Object[0]);
                return false;
            }
        }

        String path = dirPath + File.separator + name;
        Logger.debug("real download path " + path, new Object[0]);

        // The joined path is passed as a file path (isDirectory false), and no listener is
        // attached.
        downloadInternal(url, name, path, false, mime, requireWifi, null);

        return true;
    }

    /**
     * The name stored in the row is the text after the last separator, so '/sdcard/x/a.zip' gives
     * 'a.zip'. A path with no separator, or one that exists as a directory, is rejected.
     */
    public boolean downloadToFile(String url, String filePath, String mime, boolean requireWifi, DownloadListener2 listener) {
        if (!checkParams(url, null, filePath)) {
            return false;
        }
        File file = new File(filePath);
        if (file.exists() && file.isDirectory()) {
            return false;
        }

        int index = filePath.lastIndexOf(File.separator);
        if (index < 0) {
            return false;
        }
        String name = filePath.substring(index + 1);
        downloadInternal(url, name, filePath, false, mime, requireWifi, listener);

        return true;
    }

    /**
     * Downloads into the default folder for the current privacy mode, never requiring Wi-Fi. The
     * folder is passed as a directory, so the library picks the on-disk file name and name is only
     * recorded in the row.
     */
    public boolean downloadToDefaultDirectory(String url, String name, String mime, DownloadListener2 listener) {
        // checkParams lets an empty name through, so the name is checked again here.
        if (!checkParams(url, name, null)) {
            return false;
        }
        if (TextUtils.isEmpty(name)) {
            return false;
        }

        String dir = DownloadSettings.getDefaultDownloadPath(context);
        downloadInternal(url, name, dir, true, mime, false, listener);

        return true;
    }

    /**
     * Every entry point ends here: the listener is registered for all tasks, the task is queued on
     * the library with the system WebView user agent, and the database row for this URL is
     * replaced.
     */
    private void downloadInternal(
            String url, String name,
            String path, boolean isDirectory,
            String mime, boolean requireWifi, DownloadListener2 listener) {
        Logger.debug(" _download_internal url " + url, new Object[0]);
        Logger.debug(" _download_internal name " + name, new Object[0]);
        Logger.debug(" _download_internal pathOrDirectory " + path, new Object[0]);
        Logger.debug(" _download_internal isDirectory " + isDirectory, new Object[0]);
        // addListener ignores a null listener; a registered one stays until removeListener is
        // called.
        addListener(listener);
        // asInQueueTask only queues the task; it runs once start is called below with the same
        // listener.
        downloader.create(url)
                .addHeader("User-Agent", WebSettings.getDefaultUserAgent(context)) // 添加自定义 请求头
                .setWifiRequired(requireWifi) // Wifi是否是必须的
                .setPath(path, isDirectory)
                .setListener(taskListener) /*设置任务状态监听 -- task level*/
                .asInQueueTask()
                .enqueue();

        // Starts every queued task bound to taskListener; false selects parallel rather than
        // serial running.
        downloader.start(taskListener, false);

        // manage db
        DownloadTask oldTask = TaskManager.getInstance(context).getByUrl(url);
        // Any earlier row for the same URL is deleted first, so each URL keeps one row and a
        // resumed task replaces its own row.
        if (oldTask != null) {
            TaskManager.getInstance(context).deleteByDownloadId(oldTask.downloadId);
        }

        Logger.debug("time " + Calendar.getInstance().getTimeInMillis(), new Object[0]);
        // The new row stores the creation time in whole seconds; for example 123456 ms is stored
        // as 123.
        DownloadTask id = TaskManager.getInstance(context)
                .insertTask(url, name, path, isDirectory, Calendar.getInstance().getTimeInMillis() / 1000, mime);
        Logger.debug("download model " + id, new Object[0]);
    }

    /**
     * Restarts every row whose status is neither -3 nor -2 (such as 6, -1 or -4) by running it
     * through the normal entry points. Rows that fail validation or file preparation are skipped,
     * and the result is always true.
     */
    public boolean resumeUnfinishedTasks() {
        SQLiteDatabase database = TaskManager.getInstance(context).openDatabase();
        // -3: completed, -2: paused
        Cursor cursor = database.query(DownloadDbHelper.getTableName(), null,
                "status" + String.format(" not in (%d,%d)", (byte) -3, (byte) -2),
                null, null, null, null, null);
        List<DownloadTask> list = TaskManager.cursorToTasks(cursor);
        // The cursor is closed through TaskManager on JELLY_BEAN and later and directly before
        // that; the database is closed only after the rows are copied into the list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            TaskManager.closeQuietly(cursor);
        } else if (cursor != null) {
            cursor.close();
        }
        TaskManager.closeQuietly(database);

        Logger.debug("downloadAllNotCompletedAndNotPausedTasks size " + list.size(), new Object[0]);
        for (DownloadTask info : list) {
            String url = info.url;
            String name = info.name;
            String pathOrDirectory = info.path;
            boolean isDirectory = info.isDirectory;
            String mime = info.mimeType;
            // The Wi-Fi requirement comes from the current setting (default true), not from how
            // the task was first started.
            boolean requireWifi = DownloadSettings.isWifiRequired();
            if (checkParams(url, name, pathOrDirectory)) {
                // A directory row is resumed through downloadToDirectory, so it comes back as a
                // file row at dir/name; resolveDirectory creates the folder first if it is
                // missing.
                if (isDirectory) {
                    if (!TextUtils.isEmpty(name)) {
                        String dir = resolveDirectory(pathOrDirectory, true);
                        if (!TextUtils.isEmpty(dir)) {
                            downloadToDirectory(url, name, pathOrDirectory, mime, requireWifi);
                        }
                    }
                } else {
                    // A file row is resumed only when no name was stored or the path ends with
                    // that name. resolveDirectory creates an empty file if none exists, and
                    // downloadToFile accepts it because it only rejects directories.
                    if (TextUtils.isEmpty(name) || pathOrDirectory.endsWith(name)) {
                        String fileName = resolveDirectory(pathOrDirectory, false);
                        if (!TextUtils.isEmpty(fileName)) {
                            downloadToFile(url, pathOrDirectory, mime, requireWifi, null);
                        }
                    }
                }
            }
        }

        return true;
    }

    /**
     * The URL must be non-empty, both storage permissions must be granted, and a non-empty name or
     * path must not contain '../'. A null name or path, as the file and default-folder entry
     * points pass, skips its check.
     */
    private boolean checkParams(String url, String name, String path) {

        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!hasStoragePermission(context)) {
            Logger.debug("checkPermission fail", new Object[0]);
            return false;
        }
        if (!TextUtils.isEmpty(name)) { // path traversal
            if (name.contains("../")) {
                return false;
            }
        }
        if (!TextUtils.isEmpty(path)) {
            if (path.contains("../")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Passes the task id to the library; the row's status becomes -2 through the paused callback.
     */
    public void pause(int id) {
        downloader.pause(id);
    }

    /**
     * When deleteFile is false the path is blanked, so the two deletes below do not target the
     * given file; the row is removed in every case.
     */
    public void clear(int id, String path, boolean deleteFile) {
        if (!deleteFile) {
            path = "";
        }
        downloader.pause(id);
        boolean deleteRes = false;
        // The temp file and target file are removed only if the library cleared its stored data
        // for this id.
        if (FileDownloadServiceProxy.getImpl().clearTaskData(id)) {
            File file = new File(FileDownloadUtils.getTempPath(path));
            if (file.exists()) {
                file.delete();
            }
            File target = new File(path);
            if (target.exists()) {
                target.delete();
            }
            deleteRes = true;
        }
        Logger.debug("clear deleteRes " + deleteRes, new Object[0]);

        // The row is read before it is deleted, so its own file path can still be removed when
        // deleteFile is true.
        DownloadTask info = TaskManager.getInstance(context).getByDownloadId(id);
        TaskManager.getInstance(context).deleteByDownloadId(id);
        if (info == null) {
            return;
        }

        if (deleteFile) {
            final String path1 = info.getFilePath();
            File file = new File(path1);
            file.delete();
        }
    }

    /**
     * Returns a file name, not a path: the name parsed from userDefinedName as a
     * Content-Disposition value, or a name generated from the URL when userDefinedName is empty or
     * parses to nothing.
     */
    public static String getFilePath(String url, String userDefinedName) {
        String name;
        if (TextUtils.isEmpty(userDefinedName)) {
            name = FileDownloadUtils.generateFileName(url);
        } else {
            name = FileDownloadUtils.parseContentDisposition(userDefinedName);
            if (TextUtils.isEmpty(name)) {
                name = FileDownloadUtils.generateFileName(url);
            }
        }
        return name;
    }

    public static String toSafeFileName(String userDefinedName) {
        return FileDownloadUtils.parseContentDisposition(userDefinedName);
    }

    public DownloadTask getInfoByUrl(String url) {
        DownloadTask info = TaskManager.getInstance(context).getByUrl(url);
        if (info != null) {
            return info;
        }
        return null;
    }

    /**
     * Unfinished rows take precedence: 1 if any exist for the URL, otherwise 2 if a finished one
     * exists, otherwise 0.
     */
    public int getTaskStatus(String url) {
        if (TaskManager.getInstance(context).queryUnfinishedByUrl(url).size() != 0) { // unfinished
            return 1;
        }
        if (TaskManager.getInstance(context).queryFinishedByUrl(url).size() != 0) { // finished
            return 2;
        }

        return 0;
    }

    /**
     * Returns unfinished rows only.
     */
    public List<DownloadTask> getAllTasks() {
        return TaskManager.getInstance(context).queryUnfinished();
    }

    /**
     * Returns rows with status -3, highest id first; the database is closed after the rows are
     * copied out.
     */
    public List<DownloadTask> getCompletedTasks() {
        SQLiteDatabase database = TaskManager.getInstance(context).openDatabase();
        Cursor cursor = database.query(DownloadDbHelper.getTableName(), null,
                "status" + String.format(" in (%d)", (byte) -3),
                null, null, null, "id DESC");

        List<DownloadTask> list = TaskManager.cursorToTasks(cursor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            TaskManager.closeQuietly(cursor);
        } else if (cursor != null) {
            cursor.close();
        }
        TaskManager.closeQuietly(database);

        return list;
    }

    public List<DownloadTask> getAllInfos() {
        return TaskManager.getInstance(context).queryAll();
    }

    public DownloadTask getTaskById(int id) {
        return TaskManager.getInstance(context).getByDownloadId(id);
    }

    /**
     * Counts rows with status -3 or 0; the ordering clause does not affect the count.
     */
    public int countCompletedTasks() {
        SQLiteDatabase database = TaskManager.getInstance(context).openDatabase();
        Cursor cursor = database.query(DownloadDbHelper.getTableName(), null,
                "status" + String.format(" in (%d,%d)", (byte) -3, (byte) 0),
                null, null, null, "id DESC");
        int count = 0;
        if (cursor != null) {
            count = cursor.getCount();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            TaskManager.closeQuietly(cursor);
        } else if (cursor != null) {
            cursor.close();
        }
        TaskManager.closeQuietly(database);

        return count;
    }

    /**
     * Returns -1 when either argument is empty; otherwise returns the id that FileDownloader
     * derives from the URL, the path and the directory flag.
     */
    public static int getTaskId(String url, String userDefinedName, boolean directory) {
        int taskId = -1;
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(userDefinedName)) {
            taskId = FileDownloadUtils.generateId(url, userDefinedName, directory);
        }
        return taskId;
    }

    /**
     * Below Android M permissions are granted at install time, so this returns true. From M on,
     * both external-storage write and read must be granted at runtime.
     */
    private static boolean hasStoragePermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            if (context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            return true;
        }
        return true;
    }

    /**
     * Prepares a resume target. An empty path maps to the default download folder and a path
     * containing '../' yields null. A directory path is returned if it is, or can be made, a
     * directory; a file path is returned if it exists as a file or can be created empty. null
     * means failure.
     */
    private String resolveDirectory(String path, boolean directory) {
        if (TextUtils.isEmpty(path)) {
            return DownloadSettings.getDefaultDownloadPath(context);
        }
        if (path.contains("../")) {
            return null;
        }
        if (directory) {
            File file = new File(path);
            if (file.exists()) {
                if (file.isDirectory()) {
                    return path;
                } else {
                    return null;
                }
            }
            if (!file.mkdirs()) {
                return null;
            }
            return path;
        }

        File file = new File(path);
        if (file.exists()) {
            if (file.isFile()) {
                return path;
            } else {
                return null;
            }
        }
        boolean res;
        try {
            res = file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        if (!res) { // fail
            return null;
        }
        return path;
    }

    /**
     * Duplicates are allowed: a listener added twice gets each event twice until it is removed
     * twice.
     */
    public boolean addListener(DownloadListener2 listener) {
        if (listener == null) {
            return false;
        }
        synchronized (listeners) {
            return listeners.add(listener);
        }
    }

    /**
     * Removes one occurrence; returns false for null or for a listener that was never added.
     */
    public boolean removeListener(DownloadListener2 listener) {
        if (listener == null) {
            return false;
        }
        synchronized (listeners) {
            return listeners.remove(listener);
        }
    }

    public interface CompletionCallback {

        void onComplete();
    }

    /**
     * The instance is created the first time getInstance touches this class, and JVM class
     * initialization ensures that happens only once.
     */
    public static final class InstanceHolder {
        private static final DownloadManager2 instance = new DownloadManager2();
    }
}
