/*
 * Reads and writes download task rows in the table chosen by DownloadDbHelper.getTableName,
 * turning cursor rows into DownloadTask objects through cursorToTasks. Each query and write method
 * gets the database from openDatabase, which first makes sure the current table exists, runs one
 * statement, then closes the cursor and the database before returning. One process-wide instance
 * is built lazily from the application context. The list queries catch any exception and return an
 * empty list, while the single-row lookups and the writes let exceptions reach the caller.
 */
package com.melrara.framework.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.melrara.framework.download.db.DownloadDbHelper;
import com.melrara.framework.download.db.DownloadTask;
import com.melrara.framework.util.Logger;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;

public final class TaskManager {
    /**
     * Built on the first getInstance call and reused afterwards, so context arguments on later
     * calls are ignored.
     */
    private static TaskManager instance;
    private final DownloadDbHelper dbHelper;
    /**
     * Holds the application context rather than the one passed in, so an Activity handed to
     * getInstance is not kept alive by this singleton.
     */
    private Context context;

    private TaskManager(final Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        this.context = context.getApplicationContext();
        dbHelper = new DownloadDbHelper(context.getApplicationContext());
    }

    /**
     * The outer null check skips the lock once the instance exists; the inner check stops two
     * threads that both saw null from each building one. A null context on the first call throws
     * IllegalArgumentException from the constructor.
     */
    public static TaskManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TaskManager.class) {
                if (instance == null) {
                    instance = new TaskManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns every valid row of the current table; any failure, including opening the database,
     * gives an empty list instead of an exception.
     */
    protected final List<DownloadTask> queryAll() {
        try {
            final SQLiteDatabase db = openDatabase();
            Cursor query = db.query(DownloadDbHelper.getTableName(), null, null, null, null, null, null, null);
            List<DownloadTask> tasks = cursorToTasks(query);
            // Cursor can be passed to closeQuietly as a Closeable only from API 16; older releases
            // close it directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                closeQuietly(query);
            } else {
                if (query != null) {
                    query.close();
                }
            }
            // Safe to close here because cursorToTasks has already copied every row into the list.
            closeQuietly(db);
            return tasks;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    protected final List<DownloadTask> queryUnfinishedByUrl(String url) {
        try {
            final SQLiteDatabase db = openDatabase();
            // The selection becomes "status not in (-3) AND url=?", since %d formats the byte -3
            // as "-3"; the url is bound as an argument instead of being pasted into the SQL.
            Cursor query = db.query(DownloadDbHelper.getTableName(), null, "status" + String.format(" not in (%d)", (byte) -3) + " AND url=?", new String[]{url}, null, null, null, null);
            List<DownloadTask> tasks = cursorToTasks(query);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                closeQuietly(query);
            } else {
                if (query != null) {
                    query.close();
                }
            }
            closeQuietly(db);
            return tasks;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Same status filter as queryUnfinishedByUrl, but across all urls.
     */
    protected final List<DownloadTask> queryUnfinished() {
        try {
            final SQLiteDatabase db = openDatabase();
            Cursor query = db.query(DownloadDbHelper.getTableName(), null, "status" + String.format(" not in (%d)", (byte) -3), null, null, null, null, null);
            List<DownloadTask> tasks = cursorToTasks(query);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                closeQuietly(query);
            } else {
                if (query != null) {
                    query.close();
                }
            }
            closeQuietly(db);
            return tasks;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    protected final List<DownloadTask> queryFinishedByUrl(String url) {
        try {
            final SQLiteDatabase db = openDatabase();
            // Selects rows whose status is -3 for this url, ordered by the autoincrement id
            // descending so the most recently inserted row comes first.
            Cursor query = db.query(DownloadDbHelper.getTableName(), null, "status" + String.format(" in (%d)", (byte) -3) + " AND url=?", new String[]{url}, null, null, "id DESC");
            List<DownloadTask> tasks = cursorToTasks(query);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                closeQuietly(query);
            } else {
                if (query != null) {
                    query.close();
                }
            }
            closeQuietly(db);
            return tasks;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Returns the first valid row with this url, or null for a null or empty url or when no valid
     * row matches; rows dropped by cursorToTasks count as no match. With no ORDER BY, which
     * duplicate comes first is up to SQLite.
     */
    protected final DownloadTask getByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        final SQLiteDatabase db = openDatabase();
        final Cursor query = db.query(DownloadDbHelper.getTableName(), null, "url=?", new String[]{url}, null, null, null);
        List<DownloadTask> tasks = cursorToTasks(query);
        // Both the empty and the found path close the cursor and the database before returning.
        if (tasks.size() == 0) {
            if (query != null) {
                query.close();
            }
            closeQuietly(db);
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            closeQuietly(query);
        } else {
            if (query != null) {
                query.close();
            }
        }
        closeQuietly(db);
        return tasks.get(0);
    }

    /**
     * Same lookup as getByUrl but keyed on download_id, passed as a string argument; returns null
     * when no valid row matches.
     */
    protected final DownloadTask getByDownloadId(int downloadId) {
        final SQLiteDatabase db = openDatabase();
        final Cursor query = db.query(DownloadDbHelper.getTableName(), null, "download_id=?", new String[]{String.valueOf(downloadId)}, null, null, null);
        List<DownloadTask> tasks = cursorToTasks(query);
        if (tasks.size() == 0) {
            if (query != null) {
                query.close();
            }
            closeQuietly(db);
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            closeQuietly(query);
        } else {
            if (query != null) {
                query.close();
            }
        }
        closeQuietly(db);
        return tasks.get(0);
    }

    /**
     * Returns null without touching the database when url or saveDir is null or empty. The id
     * comes from DownloadManager2.getTaskId, and a missing name becomes "Task:<id>", for example
     * "Task:42" for id 42. The returned task keeps status 0 as written.
     */
    protected final DownloadTask insertTask(String url, final String name, String saveDir, boolean isDirectory, long createTime, String mimeType) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(saveDir)) {
            return null;
        }

        Logger.debug("mime " + mimeType, new Object[0]);
        final SQLiteDatabase db = openDatabase();
        DownloadManager2.getInstance();
        final int downloadId = DownloadManager2.getTaskId(url, saveDir, isDirectory);
        final DownloadTask task = new DownloadTask(downloadId, TextUtils.isEmpty(name) ? String.format("Task:%d", downloadId) : name, url, saveDir, isDirectory, createTime);
        task.mimeType = mimeType;
        // SQLiteDatabase.insert returns -1 on failure, so only a stored row gives back the task.
        boolean success = db.insert(DownloadDbHelper.getTableName(), null, task.toContentValues()) != -1;
        closeQuietly(db);
        return success ? task : null;
    }

    /**
     * Removes every row in the current table carrying this download id.
     */
    protected final boolean deleteByDownloadId(int downloadId) {
        final SQLiteDatabase db = openDatabase();
        boolean success = db.delete(DownloadDbHelper.getTableName(), "download_id=?", new String[]{String.valueOf(downloadId)}) != -1;
        closeQuietly(db);
        return success;
    }

    /**
     * Rewrites every row with the task's download id using toContentValues, so columns it omits
     * for empty strings keep their stored values. Returns false for a null task or when no row
     * matched.
     */
    protected final boolean updateTask(DownloadTask task) {
        if (task == null) {
            return false;
        }

        final SQLiteDatabase db = openDatabase();
        int rows = db.update(DownloadDbHelper.getTableName(), task.toContentValues(), "download_id=?", new String[]{String.valueOf(task.downloadId)});
        closeQuietly(db);
        return rows != 0;
    }

    /**
     * Does not close the cursor; the caller owns it. A null or closed cursor gives an empty list,
     * and an exception mid-read is logged and returns the rows gathered so far.
     */
    static List<DownloadTask> cursorToTasks(Cursor cursor) {
        if (cursor == null || cursor.isClosed()) {
            return new ArrayList<>();
        }

        List<DownloadTask> list = new ArrayList<>();
        try {
            if (cursor.getCount() == 0) {
                return list;
            }
            // Column indexes are looked up once by name so the loop does not repeat the lookups
            // for each row.
            final int idColumn = cursor.getColumnIndex("download_id");
            final int nameColumn = cursor.getColumnIndex("name");
            final int urlColumn = cursor.getColumnIndex("url");
            final int pathColumn = cursor.getColumnIndex("path");
            final int isDirectoryColumn = cursor.getColumnIndex("is_directory");
            final int statusColumn = cursor.getColumnIndex("status");
            final int pkgNameColumn = cursor.getColumnIndex("package_name");
            final int createTimeColumn = cursor.getColumnIndex("create_time");
            final int mimeColumn = cursor.getColumnIndex("mime");
            final int totalSizeColumn = cursor.getColumnIndex("total_size");
            while (cursor.moveToNext()) {
                // is_directory is stored as 1 or 0 by toContentValues, so any non-zero value reads
                // back as true.
                DownloadTask task = new DownloadTask(cursor.getInt(idColumn), cursor.getString(nameColumn), cursor.getString(urlColumn), cursor.getString(pathColumn), cursor.getInt(isDirectoryColumn) != 0, cursor.getLong(createTimeColumn));
                task.status = cursor.getInt(statusColumn);
                task.packageName = cursor.getString(pkgNameColumn);
                task.mimeType = cursor.getString(mimeColumn);
                task.totalSize = cursor.getLong(totalSizeColumn);

                // Rows lacking a name, url or path are skipped, which is why callers can get fewer
                // tasks than the cursor count.
                boolean isValid = !TextUtils.isEmpty(task.name) && !TextUtils.isEmpty(task.url) && !TextUtils.isEmpty(task.path);
                if (isValid) {
                    list.add(task);
                }
                Logger.debug("name " + task.name + " status " + task.status, new Object[0]);
            }
        } catch (Exception e) {
            Log.e("TaskManager", e.toString());
        }
        return list;
    }

    /**
     * ensureCurrentTable runs first so that in privacy mode the per-user table exists before any
     * query names it. Callers close the returned database when done.
     */
    public final SQLiteDatabase openDatabase() {
        dbHelper.ensureCurrentTable();
        return dbHelper.getWritableDatabase();
    }

    /**
     * A null argument is ignored and errors from close are printed rather than thrown, so cleanup
     * never hides the result already computed.
     */
    static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }

        try {
            closeable.close();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
