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
import com.liulishuo.filedownloader.a_2;
import com.liulishuo.filedownloader.e_2;
import com.liulishuo.filedownloader.exception.FileDownloadOutOfSpaceException;
import com.liulishuo.filedownloader.g.f;
import com.liulishuo.filedownloader.m;
import com.liulishuo.filedownloader.q;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadManager2 {
    private static final String TAG = "b";

    private List<DownloadListener2> listeners = new ArrayList<>();
    private CompletionCallback callback;
    public q downloader = q.a();
    public Context context;
    private com.liulishuo.filedownloader.i taskListener = new com.liulishuo.filedownloader.e.c(new com.liulishuo.filedownloader.e.b_2<>()) {
        @Override
        public final void a(a_2 task) {
            super.a(task);
            Logger.debug("started", new Object[0]);
            updateStatus(task, 6);
            synchronized (listeners) {
                for (DownloadListener2 listener : listeners) {
                    listener.started(task);
                }
            }
            Map<String, String> data = new HashMap<>();
            data.put("name", task.m());
            data.put("url", task.h());
            EventReporter.reportWithExtras("lsbr_dl_load", data);
        }

        @Override
        public final com.liulishuo.filedownloader.e.a_2 b(a_2 task) {
            return new com.liulishuo.filedownloader.e.d(task.g(), task.m());
        }

        @Override
        public final void a(a_2 task, int soFarBytes, int totalBytes) {
            super.a(task, soFarBytes, totalBytes);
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
        public final void b(a_2 task, int soFarBytes, int totalBytes) {
            super.b(task, soFarBytes, totalBytes);
            Logger.debug("progress id " + task.f() + " path " + task.k(), new Object[0]);
            Logger.debug("progress soFayBytes " + soFarBytes + " totalBytes " + totalBytes, new Object[0]);
            synchronized (listeners) {
                for (DownloadListener2 listener : listeners) {
                    listener.progress(task, soFarBytes, totalBytes);
                }
            }
        }

        @Override
        public final void c(a_2 task, int soFarBytes, int totalBytes) {
            super.c(task, soFarBytes, totalBytes);
            Logger.debug("paused", new Object[0]);
            updateStatus(task, -2);
            synchronized (listeners) {
                for (DownloadListener2 listener : listeners) {
                    listener.paused(task, soFarBytes, totalBytes);
                }
            }
        }

        @Override
        public final void c(a_2 task) {
            super.c(task);
            Logger.debug("completed", new Object[0]);

            int taskId = task.f();
            DownloadTask download = TaskManager.getInstance(context).getByDownloadId(taskId);
            if (download != null && TextUtils.isEmpty(download.mimeType)) {
                File file = new File(download.getTargetPath());
                download.mimeType = MimeSniffer.detectMimeType(file);
                TaskManager.getInstance(context).updateTask(download);
                Logger.debug("name " + download.name + " mime " + download.mimeType, new Object[0]);
            }

            // update status
            DownloadTask info = TaskManager.getInstance(context).getByDownloadId(task.f());
            if (info != null) {
                String label = PackageUtils.getApkLabel(context, info.getTargetPath());
                if (!TextUtils.isEmpty(label)) {
                    info.name = label;
                }
                info.status = -3;
                info.downloadedBytes = task.t();
                info.packageName = PackageUtils.getApkPackageName(context, info.getTargetPath());
                if (!TextUtils.isEmpty(info.packageName)) {
                    info.name += ".apk";
                    File file = new File(info.path);
                    String parent = file.getParent();
                    file.renameTo(new File(parent + "/" + info.name));
                    info.path = parent + "/" + info.name;
                }
                TaskManager.getInstance(context).updateTask(info);
            }

            RedDotManager manager = RedDotManager.InstanceHolder.getInstance();
            synchronized (manager) {
                int count = RedDotManager.getCount(context) + 1;
                RedDotManager.saveCount(context, count);
                manager.updateCount(count);
            }

            String className = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).get(0).topActivity.getClassName();
            if (!className.endsWith("DownloadActivity") && callback != null) {
                callback.onComplete();
            }

            DownloadTask task1 = TaskManager.getInstance(context).getByDownloadId(task.f());
            if (!TextUtils.isEmpty(task1.packageName)) {
                boolean auto = DownloadSettings.getBooleanPref(context, "AUTO_INSTALL_WHEN_DOWNLOAD_COMPLETED", true);
                if (auto) {
                    PackageUtils.installApk(context, task1.getTargetPath());
                }
            }

            Map<String, String> data = new HashMap<>();
            data.put("name", task.m());
            data.put("url", task.h());
            EventReporter.reportWithExtras("lsbr_dl_success", data);

            // ask the media scanner to index the downloaded file
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanIntent.setData(Uri.fromFile(new File(task1.getTargetPath())));
            context.getApplicationContext().sendBroadcast(scanIntent);
            context.getApplicationContext().getContentResolver().notifyChange(MediaStore.Files.getContentUri("external"), null);

            synchronized (listeners) {
                for (DownloadListener2 listener : listeners) {
                    listener.completed(task);
                }
            }
        }

        @Override
        public final void a(a_2 task, Throwable e) {
            super.a(task, e);
            Logger.debug("error", new Object[0]);
            Logger.exception(e);

            updateStatus(task, -1);
            synchronized (listeners) {
                for (DownloadListener2 listener : listeners) {
                    listener.error(task, e);
                }
            }

            if (e instanceof FileDownloadOutOfSpaceException) {
                ToastUtils.showToast(context, R.string.download_msg_no_enough_space);
            }

            Map<String, String> data = new HashMap<>();
            data.put("name", task.m());
            data.put("url", task.h());
            EventReporter.reportWithExtras("lsbr_dl_fail", data);
        }

        @Override
        public final void d(a_2 task) {
            super.d(task);
            Logger.debug("warn", new Object[0]);

            updateStatus(task, -4);
            synchronized (listeners) {
                for (DownloadListener2 listener : listeners) {
                    listener.warn(task);
                }
            }
        }

        private void updateStatus(a_2 task, int status) {
            DownloadTask info = TaskManager.getInstance(context).getByDownloadId(task.f());
            if (info == null) {
                return;
            }
            info.status = status;
            info.downloadedBytes = task.r();
            TaskManager.getInstance(context).updateTask(info);
        }
    };

    private DownloadManager2() {}

    public static DownloadManager2 getInstance() {
        return InstanceHolder.instance;
    }

    public void init(Context context, CompletionCallback callback) {
        this.context = context.getApplicationContext();

        this.callback = callback;
        com.liulishuo.filedownloader.g.d.a = true;
        q.a((Application) this.context).d = new com.liulishuo.filedownloader.a.c.b_2(
                new com.liulishuo.filedownloader.a.c.a_2().b().a());

        Log.d(TAG, "init");
        if (!q.d()) {
            Log.d(TAG, "bind");
            q.c();
            com.liulishuo.filedownloader.e_2 connectListener = new com.liulishuo.filedownloader.e_2() {

                @Override
                public void a() {
                    Log.d(TAG, "connected, thread num:" + DownloadSettings.getIntPref(DownloadManager2.this.context, "DOWNLOAD_THREAD_NUM"));
                    downloader.d(DownloadSettings.getIntPref(DownloadManager2.this.context, "DOWNLOAD_THREAD_NUM"));

                    boolean auto = DownloadSettings.getBooleanPref(DownloadManager2.this.context, "AUTO_DOWNLOAD_WHEN_APPLICATION_START", false);
                    if (auto) {
                        ThreadUtils.runOnUiThread(new ResumeTask(DownloadManager2.this));
                    }
                }

                @Override
                public void b() {
                    Log.d(TAG, "disconnected");
                }
            };
            q.a(connectListener);
        }
    }

    public void release() {
        q.b();
        if (listeners != null) {
            listeners.clear();
        }
    }

    public void setTaskName(int id, String name) {
        try {
            DownloadTask task = TaskManager.getInstance(context).getByDownloadId(id);
            task.name = name;
            TaskManager.getInstance(context).updateTask(task);
        } catch (Exception e) {
            Logger.error(e.toString());
        }
    }

    public boolean downloadToDirectory(String url, String name, String dirPath, String mime, boolean requireWifi) {
        if (!checkParams(url, name, dirPath)) {
            return false;
        }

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

        downloadInternal(url, name, path, false, mime, requireWifi, null);

        return true;
    }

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

    public boolean downloadToDefaultDirectory(String url, String name, String mime, DownloadListener2 listener) {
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

    private void downloadInternal(
            String url, String name,
            String path, boolean isDirectory,
            String mime, boolean requireWifi, DownloadListener2 listener) {
        Logger.debug(" _download_internal url " + url, new Object[0]);
        Logger.debug(" _download_internal name " + name, new Object[0]);
        Logger.debug(" _download_internal pathOrDirectory " + path, new Object[0]);
        Logger.debug(" _download_internal isDirectory " + isDirectory, new Object[0]);
        addListener(listener);
        q.a(url)
                .a("User-Agent", WebSettings.getDefaultUserAgent(context)) // 添加自定义 请求头
                .b()
                .a()
                .a(requireWifi) // Wifi是否是必须的
                .a(path, isDirectory)
                .a(taskListener) /*设置任务状态监听 -- task level*/
                .c()
                .a();

        downloader.a(taskListener);

        // manage db
        DownloadTask oldTask = TaskManager.getInstance(context).getByUrl(url);
        if (oldTask != null) {
            TaskManager.getInstance(context).deleteByDownloadId(oldTask.id);
        }

        Logger.debug("time " + Calendar.getInstance().getTimeInMillis(), new Object[0]);
        long id = TaskManager.getInstance(context)
                .insertTask(url, name, path, isDirectory, Calendar.getInstance().getTimeInMillis() / 1000, mime);
        Logger.debug("download model " + id, new Object[0]);
    }

    public boolean resumeUnfinishedTasks() {
        SQLiteDatabase database = TaskManager.getInstance(context).openDatabase();
        // -3: completed, -2: paused
        Cursor cursor = database.query(DownloadDbHelper.getTableName(), null,
                "status" + String.format(" not in (%d,%d)", (byte) -3, (byte) -2),
                null, null, null, null, null);
        List<DownloadTask> list = TaskManager.cursorToTasks(cursor);
        if (Build.VERSION.SDK_INT >= 16) {
            TaskManager.closeQuietly(cursor);
        } else if (cursor != null) {
            cursor.close();
        }
        TaskManager.closeDatabase(database);

        Logger.debug("downloadAllNotCompletedAndNotPausedTasks size " + list.size(), new Object[0]);
        for (DownloadTask info : list) {
            String url = info.url;
            String name = info.name;
            String pathOrDirectory = info.path;
            boolean isDirectory = info.isDirectory;
            String mime = info.mimeType;
            boolean requireWifi = DownloadSettings.isWifiRequired();
            if (checkParams(url, name, pathOrDirectory)) {
                if (isDirectory) {
                    if (!TextUtils.isEmpty(name)) {
                        String dir = resolveDirectory(pathOrDirectory, true);
                        if (!TextUtils.isEmpty(dir)) {
                            downloadToDirectory(url, name, pathOrDirectory, mime, requireWifi);
                        }
                    }
                } else {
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

    public void pause(int id) {
        downloader.a(id);
    }

    public void clear(int id, String path, boolean deleteFile) {
        if (!deleteFile) {
            path = "";
        }
        downloader.a(id);
        boolean deleteRes = false;
        if (m.a_2.a().f(id)) {
            File file = new File(f.c(path));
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

        DownloadTask info = TaskManager.getInstance(context).getByDownloadId(id);
        TaskManager.getInstance(context).deleteByDownloadId(id);
        if (info == null) {
            return;
        }

        if (deleteFile) {
            final String path1 = info.getTargetPath();
            File file = new File(path1);
            file.delete();
        }
    }

    public static String getFilePath(String url, String userDefinedName) {
        String name;
        if (TextUtils.isEmpty(userDefinedName)) {
            name = f.b(url);
        } else {
            name = f.f(userDefinedName);
            if (TextUtils.isEmpty(name)) {
                name = f.b(url);
            }
        }
        return name;
    }

    public static String toSafeFileName(String userDefinedName) {
        return f.f(userDefinedName);
    }

    public DownloadTask getInfoByUrl(String url) {
        DownloadTask info = TaskManager.getInstance(context).getByUrl(url);
        if (info != null) {
            return info;
        }
        return null;
    }

    public int getTaskStatus(String url) {
        if (TaskManager.getInstance(context).queryUnfinishedByUrl(url).size() != 0) { // unfinished
            return 1;
        }
        if (TaskManager.getInstance(context).queryFinishedByUrl(url).size() != 0) { // finished
            return 2;
        }

        return 0;
    }

    public List<DownloadTask> getAllTasks() {
        return TaskManager.getInstance(context).queryUnfinished();
    }

    public List<DownloadTask> getCompletedTasks() {
        SQLiteDatabase database = TaskManager.getInstance(context).openDatabase();
        Cursor cursor = database.query(DownloadDbHelper.getTableName(), null,
                "status" + String.format(" in (%d)", (byte) -3),
                null, null, null, "id DESC");

        List<DownloadTask> list = TaskManager.cursorToTasks(cursor);
        if (Build.VERSION.SDK_INT >= 16) {
            TaskManager.closeQuietly(cursor);
        } else if (cursor != null) {
            cursor.close();
        }
        TaskManager.closeDatabase(database);

        return list;
    }

    public List<DownloadTask> getAllInfos() {
        return TaskManager.getInstance(context).queryAll();
    }

    public DownloadTask getTaskById(int id) {
        return TaskManager.getInstance(context).getByDownloadId(id);
    }

    public int countCompletedTasks() {
        SQLiteDatabase database = TaskManager.getInstance(context).openDatabase();
        Cursor cursor = database.query(DownloadDbHelper.getTableName(), null,
                "status" + String.format(" in (%d,%d)", (byte) -3, (byte) 0),
                null, null, null, "id DESC");
        int count = 0;
        if (cursor != null) {
            count = cursor.getCount();
        }
        if (Build.VERSION.SDK_INT >= 16) {
            TaskManager.closeQuietly(cursor);
        } else if (cursor != null) {
            cursor.close();
        }
        TaskManager.closeDatabase(database);

        return count;
    }

    public static int getTaskId(String url, String userDefinedName, boolean directory) {
        int taskId = -1;
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(userDefinedName)) {
            taskId = f.a(url, userDefinedName, directory);
        }
        return taskId;
    }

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

    public boolean addListener(DownloadListener2 listener) {
        if (listener == null) {
            return false;
        }
        synchronized (listeners) {
            return listeners.add(listener);
        }
    }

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

    public static final class InstanceHolder {
        private static final DownloadManager2 instance = new DownloadManager2();
    }
}
