/*
 * Opens the app's "browser" SQLite database through OrmLite at schema version 10 and brings it up
 * to the current layout. onCreate reuses onUpgrade with oldVersion 0, so a fresh install creates
 * all seven tables and then runs every migration step. Each step is gated by oldVersion and has
 * its own try/catch, so a failing ALTER (for instance one adding a column that already exists) is
 * logged and later steps still run. Migrations add columns with raw SQL and back-fill rows one at
 * a time by id.
 */
package com.melrara.browser.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.melrara.browser.BrowserApp;
import com.melrara.browser.activity.recommend.RecommendUtils;
import com.melrara.browser.bean.AdvBlockWhite;
import com.melrara.browser.bean.AdvManualRule;
import com.melrara.browser.bean.BookmarkItem;
import com.melrara.browser.bean.HistoryItem;
import com.melrara.browser.bean.InputRecentItem;
import com.melrara.browser.bean.RecentTxt;
import com.melrara.browser.bean.RecommendItem;
import com.melrara.framework.util.Logger;

public class BrowserDatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static BrowserDatabaseHelper instance;

    /**
     * Built on first use from the application context, so the helper outlives any single activity.
     */
    public static BrowserDatabaseHelper getInstance() {
        if (instance == null) {
            synchronized (BrowserDatabaseHelper.class) {
                if (instance == null) {
                    instance = new BrowserDatabaseHelper(BrowserApp.getAppContext(), "browser");
                }
            }
        }
        return instance;
    }

    private BrowserDatabaseHelper(Context context, String databaseName) {
        // 10 is the schema version. When it is higher than the stored version, onUpgrade runs with
        // the stored value as oldVersion.
        super(context, databaseName, null, 10);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // Passing 0 as oldVersion makes every oldVersion < n block below run.
        onUpgrade(database, connectionSource, 0, 0);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // Tables are created if missing before any migration, so the ALTER and UPDATE
            // statements below have tables to work on.
            TableUtils.createTableIfNotExists(connectionSource, InputRecentItem.class);
            TableUtils.createTableIfNotExists(connectionSource, BookmarkItem.class);
            TableUtils.createTableIfNotExists(connectionSource, HistoryItem.class);
            TableUtils.createTableIfNotExists(connectionSource, RecommendItem.class);
            TableUtils.createTableIfNotExists(connectionSource, AdvBlockWhite.class);
            TableUtils.createTableIfNotExists(connectionSource, AdvManualRule.class);
            TableUtils.createTableIfNotExists(connectionSource, RecentTxt.class);
        } catch (Exception e) {
            Logger.error(e);
        }

        // Do migration if need
        if (oldVersion < 2) {
            try {
                // Adds a user column defaulting to 'admin' to five tables. All five share one try,
                // so if one fails the remaining ones are skipped.
                database.execSQL("ALTER TABLE bookmark ADD COLUMN user TEXT DEFAULT('admin');");
                database.execSQL("ALTER TABLE recommend ADD COLUMN user TEXT DEFAULT('admin');");
                database.execSQL("ALTER TABLE inputrecent ADD COLUMN user TEXT DEFAULT('admin');");
                database.execSQL("ALTER TABLE history ADD COLUMN user TEXT DEFAULT('admin');");
                database.execSQL("ALTER TABLE advblockwhite ADD COLUMN user TEXT DEFAULT('admin');");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Every existing history row then gets user "admin" set explicitly, with one
                // update per id.
                Cursor cursor = database.rawQuery("SELECT id,user FROM history", null);
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(0);
                    ContentValues values = new ContentValues();
                    values.put("user", "admin");
                    int ret = database.update("history", values, "id=" + String.valueOf(id), null);
                    Logger.info("update result=" + String.valueOf(ret));
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (oldVersion < 3) {
            migrateRecommendIcons(database);
        }
        if (oldVersion < 5) {
            migrateRecommendChannel(database);
        }
        if (oldVersion < 6) {
            migrateRecommendDelete(database);
        }
        if (oldVersion < 9) {
            try {
                // SQLite gives the declared type INTERGER integer affinity because the name
                // contains INT. Both columns share one try, so if visitNum fails, discard is not
                // added.
                database.execSQL("ALTER TABLE history ADD COLUMN visitNum INTERGER ;");
                database.execSQL("ALTER TABLE history ADD COLUMN discard INTERGER ;");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (oldVersion < 10) {
            migrateBookmarkFolder(database);
        }
    }

    /**
     * Adds iconRes, then gives each recommend row with a null icon a random style from
     * RecommendUtils.randomStyle. Index 0 is stored as iconRes and index 1 as color. The ALTER and
     * the back-fill share one try, so if the column already exists the back-fill is skipped.
     */
    private static void migrateRecommendIcons(SQLiteDatabase database) {
        try {
            database.execSQL("ALTER TABLE recommend ADD COLUMN iconRes INTERGER ;");
            Cursor cursor = database.rawQuery("SELECT id,color,iconRes,icon from recommend where icon is null", null);
            while (cursor.moveToNext()) {
                int id = cursor.getInt(0);
                ContentValues values = new ContentValues();
                int[] resArr = RecommendUtils.randomStyle();
                values.put("iconRes", resArr[0]);
                values.put("color", resArr[1]);
                int ret = database.update("recommend", values, "id=" + String.valueOf(id), null);
                Logger.info("update result=" + String.valueOf(ret));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds channel and sets it to "cn" on every recommend row. Rows with a non-zero iconRes also
     * get a new random style. For example, a row with iconRes 0 only gets channel "cn".
     */
    private static void migrateRecommendChannel(SQLiteDatabase database) {
        try {
            database.execSQL("ALTER TABLE recommend ADD COLUMN channel TEXT;");
            Cursor cursor = database.rawQuery("SELECT id,channel,iconRes from recommend ", null);
            while (cursor.moveToNext()) {
                int id = cursor.getInt(0);
                int iconRes = cursor.getInt(2);
                ContentValues values = new ContentValues();
                values.put("channel", "cn");
                if (iconRes != 0) {
                    int[] resArr = RecommendUtils.randomStyle();
                    values.put("iconRes", resArr[0]);
                    values.put("color", resArr[1]);
                }
                int ret = database.update("recommend", values, "id=" + String.valueOf(id), null);
                Logger.info("update result=" + String.valueOf(ret));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the del column and sets del = 1 on every existing recommend row.
     */
    private static void migrateRecommendDelete(SQLiteDatabase database) {
        try {
            database.execSQL("ALTER TABLE recommend ADD COLUMN del INTERGER;");
            Cursor cursor = database.rawQuery("SELECT id from recommend ", null);
            while (cursor.moveToNext()) {
                int id = cursor.getInt(0);
                ContentValues values = new ContentValues();
                values.put("del", 1);
                int ret = database.update("recommend", values, "id=" + String.valueOf(id), null);
                Logger.info("update result=" + String.valueOf(ret));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds folder, uuid and parent_uuid to bookmark, then makes every existing row a plain
     * bookmark (folder 0) under parent 111111. That is the uuid getRootFolder gives the root it
     * creates, so old bookmarks appear under that root. uuid itself is not filled in here.
     */
    private static void migrateBookmarkFolder(SQLiteDatabase database) {
        try {
            database.execSQL("ALTER TABLE bookmark ADD COLUMN   folder  INTEGER ;");
            database.execSQL("ALTER TABLE bookmark ADD COLUMN   uuid  INTEGER ;");
            database.execSQL("ALTER TABLE bookmark ADD COLUMN   parent_uuid  INTEGER ;");
            Cursor cursor = database.rawQuery("SELECT id from bookmark ", null);
            while (cursor.moveToNext()) {
                int id = cursor.getInt(0);
                ContentValues values = new ContentValues();
                values.put("parent_uuid", 111111);
                values.put("folder", 0);
                int ret = database.update("bookmark", values, "id=" + String.valueOf(id), null);
                Logger.info("update result=" + String.valueOf(ret));
            }
            cursor.close();
        } catch (Exception e) {
            Logger.info("add bookmark folder column error====" + e.toString());
        }
    }
}
