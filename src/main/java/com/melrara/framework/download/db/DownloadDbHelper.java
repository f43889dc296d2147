/*
 * Creates and migrates the download.db SQLite file at schema version 2, where every task table
 * shares one column layout and an index on status and mime. Table names come from getTableName:
 * tasks_admin outside privacy mode, otherwise tasks_ followed by the current user value from
 * PrivacyModeUtils. onCreate builds tasks_admin and the current table, and ensureCurrentTable adds
 * a per-user table later when privacy mode is on. Upgrades from version 1 alter every tasks_ table
 * in place, while other upgrades and any downgrade drop all tasks_ tables and rebuild.
 */
package com.melrara.framework.download.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.text.TextUtils;

import com.belvodor.net.DebugLog;
import com.melrara.framework.util.Logger;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;

/**
 * database create helper
 **/
public final class DownloadDbHelper extends SQLiteOpenHelper {
    /**
     * Only the second literal goes through String.format here, so the leading %s survives and is
     * filled with a table name at each use, e.g. String.format(CREATE_TABLE_SQL, "tasks_admin").
     */
    private static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS %s"
            + String.format("(%s INTEGER PRIMARY KEY AUTOINCREMENT,%s INTEGER, %s VARCHAR, %s VARCHAR, %s VARCHAR, %s INTEGER, %s INTEGER, %s VARCHAR, %s INTEGER, %s VARCHAR, %s VARCHAR  )",
            "id", "download_id", "name", "url", "path", "is_directory", "status", "package_name", "create_time", "mime", "total_size");

    public DownloadDbHelper(Context context) {
        // Version 2 makes SQLiteOpenHelper call onUpgrade with oldVersion 1 on files created at
        // version 1.
        super(context, "download.db", null, 2);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // tasks_admin is created on every fresh database; when privacy mode is off getTableName
        // also returns tasks_admin, and IF NOT EXISTS turns the second creation into a no-op.
        db.execSQL(String.format(CREATE_TABLE_SQL, "tasks_admin"));
        createIndex(db, "index_tasks_admin", "tasks_admin");
        db.execSQL(String.format(CREATE_TABLE_SQL, getTableName()));
        createIndex(db, "index_" + getTableName(), getTableName());
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // From version 1 every "tasks_" table gains total_size. Any other old version loses every
        // "tasks_" table, tasks_admin included, and is rebuilt empty.
        if (oldVersion == 1) {
            // upgrade to v2
            for (String tableName : listTaskTables(db)) {
                // The added column is VARCHAR to match the total_size type in CREATE_TABLE_SQL.
                db.execSQL(String.format("Alter table %s add column total_size VARCHAR ", tableName));
            }
        } else {
            dropObsoleteTables(db);
            onCreate(db);
        }
    }

    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Overriding this stops SQLiteOpenHelper's default downgrade exception; instead all task
        // tables are wiped and recreated empty.
        dropObsoleteTables(db);
        onCreate(db);
    }

    /**
     * Drops each tasks_ table and then its matching index_ name, logging each table name.
     */
    private static void dropObsoleteTables(SQLiteDatabase db) {
        List<String> taskTables = listTaskTables(db);
        if (taskTables.size() == 0) {
            return;
        }

        for (String tableName : taskTables) {
            Logger.debug("drop tables and index table name " + tableName, new Object[0]);
            db.execSQL(String.format("DROP TABLE IF EXISTS %s", tableName));
            dropIndex(db, "index_" + tableName);
        }
    }

    /**
     * Drops the table tasks_<token>; SQL errors are logged, not thrown.
     */
    public static void dropTable(SQLiteDatabase db, String token) {
        try {
            db.execSQL(String.format("DROP TABLE IF EXISTS %s", "tasks_" + token));
        } catch (Exception ex) {
            DebugLog.error(ex);
        }
    }

    /**
     * Reads table names from sqlite_master sorted by name and keeps those starting with tasks_,
     * tasks_admin included. On an error it returns the names found before it.
     */
    private static List<String> listTaskTables(SQLiteDatabase db) {
        List<String> taskTables = new ArrayList<String>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select name from sqlite_master where type='table' order by name", null);
            while (cursor != null && cursor.moveToNext()) {
                String tableName = cursor.getString(0);
                Logger.debug("tableName " + tableName, new Object[0]);
                if (tableName.startsWith("tasks_")) {
                    taskTables.add(tableName);
                }
            }
        } catch (Exception ex) {
            DebugLog.error(ex);
        } finally {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                closeQuietly(cursor);
            } else {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return taskTables;
    }

    private static void createIndex(SQLiteDatabase db, String indexName, String tableName)
    {
        try
        {
            // The index over (status, mime) serves the status filters used by TaskManager;
            // failures are logged so table creation still completes.
            db.execSQL(String.format("CREATE INDEX IF NOT EXISTS %s ON %s (status,mime)", indexName, tableName));
        }
        catch (Exception ex)
        {
            DebugLog.error(ex);
        }
    }

    private static void dropIndex(SQLiteDatabase db, String indexName)
    {
        try
        {
            db.execSQL(String.format("DROP INDEX IF EXISTS %s", indexName));
        }
        catch (Exception ex)
        {
            DebugLog.error(ex);
        }
    }

    /**
     * Outside privacy mode nothing is needed because onCreate already made tasks_admin; in privacy
     * mode the per-user table and its index are created on first use.
     */
    public final void ensureCurrentTable() {
        if (!com.melrara.framework.util.PrivacyModeUtils.isPrivacyModeEnabled()) {
            return;
        }

        String tableName = getTableName();
        if (tableExists(tableName)) {
            return;
        }

        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(String.format(CREATE_TABLE_SQL, tableName));
        createIndex(db, "index_" + tableName, tableName);
        closeQuietly(db);
    }

    /**
     * With privacy mode on and a current user of "u1" this returns "tasks_u1"; a null user gives
     * just "tasks_".
     */
    public static String getTableName() {
        if (!com.melrara.framework.util.PrivacyModeUtils.isPrivacyModeEnabled()) {
            return "tasks_admin";
        }

        String tableName = "tasks_";
        String passwd = com.melrara.framework.util.PrivacyModeUtils.getCurrentUser();
        if (passwd != null) {
            tableName += passwd;
        }
        Logger.debug("tableName " + tableName, new Object[0]);
        return tableName;
    }

    /**
     * Counts sqlite_master entries for the trimmed name; returns false for a null or empty name
     * and when the query throws.
     */
    private boolean tableExists(String tableName) {
        if (TextUtils.isEmpty(tableName)) {
            return false;
        }

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        try {
            boolean exists = false;
            cursor = db.rawQuery("select count(*) as c from sqlite_master where type ='table' and name =? ", new String[]{tableName.trim()});
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    exists = true;
                }
            }
            return exists;
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                closeQuietly(cursor);
            } else {
                if (cursor != null) {
                    cursor.close();
                }
            }
            closeQuietly(db);
        }
        return false;
    }

    private static void closeQuietly(Closeable closeable) {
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
