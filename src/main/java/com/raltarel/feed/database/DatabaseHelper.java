/*
 * Stores feed items in two SQLite tables, history and favorite, in the file feedsdk.db, and reads
 * them back as FeedItem objects. Each public static entry point builds a fresh helper from the
 * application context. The async ones hand a write or delete to MsgApplication's slave executor
 * and discard the result, while the sync ones query on the calling thread. Every private operation
 * opens its own database handle and closes it before returning. Writes turn an item into column
 * values, with video details packed into a JSON extra column, and cursorToItem reverses that for
 * each queried row.
 */
package com.raltarel.feed.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raltarel.core.BLLog;
import com.raltarel.core.msg.MsgApplication;
import com.raltarel.feed.model.FeedItem;
import com.raltarel.feed.model.NewsItem;
import com.raltarel.feed.model.VideoItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        // Opens feedsdk.db at schema version 1 with the default cursor factory. onCreate runs on
        // first open of the file, and onUpgrade runs only if this number is raised.
        super(context, "feedsdk.db", null, 1);
    }

    /**
     * Builds one item from the current cursor row by column position, so the query must return
     * columns in the order read here: id, type, template and title, then pics, url, extra and date
     * at positions 5 to 8. Position 4 is not read. Any parse failure is logged and yields null,
     * which the list queries skip.
     */
    private FeedItem cursorToItem(Cursor cursor) {
        FeedItem feedItem = null;
        try {
            String newsId = cursor.getString(0);
            int type = cursor.getInt(1);
            int template = cursor.getInt(2);
            String title = cursor.getString(3);
            String pics = cursor.getString(5);
            String url = cursor.getString(6);
            String extra = cursor.getString(7);
            long date = cursor.getLong(8);

            // Types 3 and 1 become VideoItem and need extra to be a JSON object with "src" and
            // "dura". For example, extra {"src":"v.mp4","dura":90} gives video URL v.mp4 and total
            // time 90. A missing key or a null extra throws, and the whole row is dropped.
            if (type == 3 || type == 1) {
                feedItem = new VideoItem();
                JSONObject object = new JSONObject(extra);
                ((VideoItem) feedItem).setVideoUrl(object.getString("src"));
                ((VideoItem) feedItem).setTotalTime(object.getLong("dura"));

            } else {
                // Every other type becomes a NewsItem, and its extra column is ignored.
                feedItem = new NewsItem();

            }

            feedItem.setID(newsId);
            feedItem.setType(type);
            feedItem.setTemplate(template);
            feedItem.setTitle(title);
            feedItem.setURL(url);
            // The stored date column, which is set at insert time, becomes the item's feed date.
            feedItem.setFeedDate(date);

            // pics holds a JSON array of strings, as written by getPicsAsJSONArray on insert. Each
            // entry is added in order, and a null or malformed value drops the row.
            JSONArray picsArr = new JSONArray(pics);
            int count = picsArr.length();
            for (int i = 0; i < count; i++) {
                feedItem.addPic(picsArr.getString(i));
            }
            return feedItem;
        } catch (Exception e) {
            BLLog.e(e);
            return null;
        }
    }

    /**
     * The page number, count and timestamp are handed to HistoryTable to build the SQL. Returns
     * null if the database can't be opened or the query fails. Otherwise the list may be shorter
     * than count, because rows that fail to parse are left out.
     */
    private ArrayList<FeedItem> queryHistory(int pageNo, int count, long ts) {
        BLLog.d("queryHistoryList pageNo:%s count:%s ts:%s", Integer.valueOf(pageNo), Integer.valueOf(count), Long.valueOf(ts));
        SQLiteDatabase readableDatabase = getReadableDatabase();
        if (readableDatabase == null) {
            return null;
        }
        String sql = HistoryTable.makeQueryCommand(pageNo, count, ts);
        BLLog.d("sql:" + sql);
        try {
            // The placeholders in the SQL are filled from args that HistoryTable builds from the
            // same three values.
            Cursor cursor = readableDatabase.rawQuery(sql, HistoryTable.makeQueryArgs(pageNo, count, ts));
            if (cursor == null) {
                return null;
            }
            ArrayList<FeedItem> items = new ArrayList<>();
            // Rows that cursorToItem cannot parse are skipped, so one bad row does not fail the
            // whole page.
            while (cursor.moveToNext()) {
                FeedItem item = cursorToItem(cursor);
                if (item != null) {
                    items.add(item);
                }
            }
            cursor.close();
            return items;
        } catch (Exception e) {
            BLLog.e(e);
            return null;
        } finally {
            // Runs on every exit after the handle is opened, including the null-cursor return and
            // the exception path.
            readableDatabase.close();
        }
    }

    /**
     * Deletes every history row. Returns true only when at least one row was removed, so an
     * already empty table gives false.
     */
    private boolean clearHistory() {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        if (writableDatabase == null) {
            return false;
        }
        int deleted = writableDatabase.delete("history", null, null);
        writableDatabase.close();
        return deleted > 0;
    }

    /**
     * Reports whether a favorite row exists with the item's id. A null item, a database that can't
     * be opened or a failed query all give false.
     */
    private boolean isFavorite(FeedItem feedItem) {
        boolean favorite = false;
        if (feedItem == null) {
            return false;
        }
        SQLiteDatabase readableDatabase = getReadableDatabase();
        if (readableDatabase == null) {
            return false;
        }
        try {
            Cursor cursor = readableDatabase.rawQuery("SELECT * FROM favorite WHERE newsid=?", new String[]{feedItem.getID()});
            if (cursor == null) {
                return false;
            }
            // Any matching row counts, so duplicates would still give true.
            if (cursor.getCount() > 0) {
                favorite = true;
            }
            cursor.close();
            return favorite;
        } catch (Exception e) {
            BLLog.e(e);
            return false;
        } finally {
            readableDatabase.close();
        }
    }

    /**
     * Queues clearing of the whole favorite table on the slave executor and returns at once. The
     * boolean result is dropped and any exception is only logged, never reported to the caller.
     */
    public static void asyncDeleteAllFavorite() {
        MsgApplication.getSlaveExecutor().execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    new DatabaseHelper(MsgApplication.getAppContext()).clearFavorites();
                } catch (Exception e) {
                    BLLog.e(e);
                }
            }
        });
    }

    /**
     * Follows the same pattern as asyncDeleteAllFavorite, for the history table.
     */
    public static void asyncDeleteAllHistory() {
        MsgApplication.getSlaveExecutor().execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    new DatabaseHelper(MsgApplication.getAppContext()).clearHistory();
                } catch (Exception e) {
                    BLLog.e(e);
                }
            }
        });
    }

    /**
     * Queues removal of the favorite row with the item's id. The item reference is captured and
     * read only when the task runs.
     */
    public static void asyncDeleteFavorite(final FeedItem feedItem) {
        MsgApplication.getSlaveExecutor().execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    new DatabaseHelper(MsgApplication.getAppContext()).deleteFavorite(feedItem);
                } catch (Exception e) {
                    BLLog.e(e);
                }
            }
        });
    }

    /**
     * Queues removal of the history row with the item's id.
     */
    public static void asyncDeleteHistory(final FeedItem feedItem) {
        MsgApplication.getSlaveExecutor().execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    new DatabaseHelper(MsgApplication.getAppContext()).deleteHistory(feedItem);
                } catch (Exception e) {
                    BLLog.e(e);
                }
            }
        });
    }

    /**
     * Queues storing the item as a favorite. A repeat call for an id already stored leaves that
     * row unchanged.
     */
    public static void asyncInsertFavorite(final FeedItem feedItem) {
        MsgApplication.getSlaveExecutor().execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    new DatabaseHelper(MsgApplication.getAppContext()).insertFavorite(feedItem);
                } catch (Exception e) {
                    BLLog.e(e);
                }
            }
        });
    }

    /**
     * Queues recording the item in history, replacing any earlier row with the same id.
     */
    public static void asyncInsertHistory(final FeedItem feedItem) {
        MsgApplication.getSlaveExecutor().execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    new DatabaseHelper(MsgApplication.getAppContext()).insertHistory(feedItem);
                } catch (Exception e) {
                    BLLog.e(e);
                }
            }
        });
    }

    /**
     * Favorite counterpart of queryHistory: the same paging inputs go to FavoriteTable, failure
     * gives null, and rows that fail to parse are left out.
     */
    private ArrayList<FeedItem> queryFavorites(int pageNo, int count, long ts) {
        BLLog.d("queryFavoriteList pageNo:%s count:%s ts:%s", Integer.valueOf(pageNo), Integer.valueOf(count), Long.valueOf(ts));
        SQLiteDatabase readableDatabase = getReadableDatabase();
        if (readableDatabase == null) {
            return null;
        }
        String sql = FavoriteTable.makeQueryCommand(pageNo, count, ts);
        BLLog.d("sql:" + sql);
        try {
            Cursor cursor = readableDatabase.rawQuery(sql, FavoriteTable.makeQueryArgs(pageNo, count, ts));
            if (cursor == null) {
                return null;
            }
            ArrayList<FeedItem> items = new ArrayList<>();
            while (cursor.moveToNext()) {
                FeedItem item = cursorToItem(cursor);
                if (item != null) {
                    items.add(item);
                }
            }
            cursor.close();
            return items;
        } catch (Exception e) {
            BLLog.e(e);
            return null;
        } finally {
            // Closes the handle on every exit after it is opened.
            readableDatabase.close();
        }
    }

    /**
     * Deletes every favorite row. Returns true only if at least one row existed.
     */
    private boolean clearFavorites() {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        if (writableDatabase == null) {
            return false;
        }
        int deleted = writableDatabase.delete("favorite", null, null);
        writableDatabase.close();
        return deleted > 0;
    }

    /**
     * Writes the item as the newest history entry and returns whether the insert produced a row
     * id.
     */
    private boolean insertHistory(FeedItem feedItem) {
        if (feedItem == null) {
            return false;
        }
        SQLiteDatabase writableDatabase = getWritableDatabase();
        if (writableDatabase == null) {
            return false;
        }
        // Removing any row with the same id first keeps one history row per item. The fresh date
        // below then moves an item viewed again to the newest position.
        writableDatabase.delete("history", "newsid = ?", new String[]{feedItem.getID()});
        ContentValues contentValues = new ContentValues();
        contentValues.put("newsid", feedItem.getID());
        contentValues.put("type", Integer.valueOf(feedItem.getType()));
        int template = feedItem.getTemplate();
        // Templates 123, 108 and 114 are stored as 105, so reading the row back yields 105 rather
        // than the item's own template.
        if (template == 123 || template == 108 || template == 114) {
            template = 105;
        }
        contentValues.put("template", Integer.valueOf(template));
        contentValues.put("title", feedItem.getTitle());
        contentValues.put("url", feedItem.getURL());
        contentValues.put("pics", feedItem.getPicsAsJSONArray().toString());
        // The date column records when the item was written, not the item's own feed date.
        contentValues.put("date", Long.valueOf(System.currentTimeMillis()));
        // Only video items get an extra column. If building the JSON throws, the row is still
        // inserted without it.
        if (feedItem instanceof VideoItem) {
            VideoItem videoItem = (VideoItem) feedItem;
            String videoUrl = videoItem.getVideoUrl();
            long totalTime = videoItem.getTotalTime();
            try {
                JSONObject extra = new JSONObject();
                extra.put("src", videoUrl);
                extra.put("dura", totalTime);
                contentValues.put("extra", extra.toString());
            } catch (Exception e) {
                BLLog.e(e);
            }
        }
        long rowId = writableDatabase.insert("history", null, contentValues);
        writableDatabase.close();
        // SQLiteDatabase.insert returns -1 on failure, so any positive id means success.
        return rowId > 0;
    }

    /**
     * Returns true only if a history row with the item's id was removed.
     */
    private boolean deleteHistory(FeedItem feedItem) {
        if (feedItem == null) {
            return false;
        }
        SQLiteDatabase writableDatabase = getWritableDatabase();
        if (writableDatabase == null) {
            return false;
        }
        int deleted = writableDatabase.delete("history", "newsid = ?", new String[]{feedItem.getID()});
        writableDatabase.close();
        return deleted > 0;
    }

    /**
     * Returns true only if a favorite row with the item's id was removed.
     */
    private boolean deleteFavorite(FeedItem feedItem) {
        if (feedItem == null) {
            return false;
        }
        SQLiteDatabase writableDatabase = getWritableDatabase();
        if (writableDatabase == null) {
            return false;
        }
        int deleted = writableDatabase.delete("favorite", "newsid = ?", new String[]{feedItem.getID()});
        writableDatabase.close();
        return deleted > 0;
    }

    /**
     * Adds the item to favorites unless a row with its id is already there.
     */
    private boolean insertFavorite(FeedItem feedItem) {
        if (feedItem == null) {
            return false;
        }
        SQLiteDatabase writableDatabase = getWritableDatabase();
        if (writableDatabase == null) {
            return false;
        }
        Cursor cursor = writableDatabase.rawQuery("SELECT * FROM favorite WHERE newsid=?", new String[]{feedItem.getID()});
        // An existing favorite counts as success and is left untouched, so its date is not
        // refreshed, unlike in insertHistory.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            writableDatabase.close();
            return true;
        } else {
            if (cursor != null) {
                cursor.close();
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put("newsid", feedItem.getID());
            contentValues.put("type", Integer.valueOf(feedItem.getType()));
            int template = feedItem.getTemplate();
            // Applies the same template remapping as insertHistory, so both tables hold the same
            // values.
            if (template == 123 || template == 108 || template == 114) {
                template = 105;
            }
            contentValues.put("template", Integer.valueOf(template));
            contentValues.put("title", feedItem.getTitle());
            contentValues.put("url", feedItem.getURL());
            contentValues.put("pics", feedItem.getPicsAsJSONArray().toString());
            contentValues.put("date", Long.valueOf(System.currentTimeMillis()));
            if (feedItem instanceof VideoItem) {
                VideoItem videoItem = (VideoItem) feedItem;
                String videoUrl = videoItem.getVideoUrl();
                long totalTime = videoItem.getTotalTime();
                try {
                    JSONObject extra = new JSONObject();
                    extra.put("src", videoUrl);
                    extra.put("dura", totalTime);
                    contentValues.put("extra", extra.toString());
                } catch (Exception e) {
                    BLLog.e(e);
                }
            }
            long rowId = writableDatabase.insert("favorite", null, contentValues);
            writableDatabase.close();
            return rowId > 0;
        }
    }

    /**
     * Checks the favorite table on the calling thread. Any failure, including one while
     * constructing the helper, gives false.
     */
    public static boolean syncQueryFavorite(FeedItem feedItem) {
        try {
            return new DatabaseHelper(MsgApplication.getAppContext()).isFavorite(feedItem);
        } catch (Exception e) {
            BLLog.e(e);
            return false;
        }
    }

    /**
     * Queries a page of favorites on the calling thread. Null means failure, while an empty list
     * means there were no matching rows.
     */
    public static ArrayList<FeedItem> syncQueryFavoriteList(int pageNo, int count, long ts) {
        try {
            return new DatabaseHelper(MsgApplication.getAppContext()).queryFavorites(pageNo, count, ts);
        } catch (Exception e) {
            BLLog.e(e);
            return null;
        }
    }

    /**
     * History counterpart of syncQueryFavoriteList, with the same rule of null for failure and an
     * empty list for no rows.
     */
    public static ArrayList<FeedItem> syncQueryHistoryList(int pageNo, int count, long ts) {
        try {
            return new DatabaseHelper(MsgApplication.getAppContext()).queryHistory(pageNo, count, ts);
        } catch (Exception e) {
            BLLog.e(e);
            return null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both tables are created together on the first open of the file.
        db.execSQL(HistoryTable.makeCreateTableCommand());
        db.execSQL(FavoriteTable.makeCreateTableCommand());
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The base implementation refuses downgrades by throwing.
        super.onDowngrade(db, oldVersion, newVersion);
        BLLog.i("onDowngrade old:%s new:%s", Integer.valueOf(oldVersion), Integer.valueOf(newVersion));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Reruns the same table creation as onCreate instead of migrating existing rows.
        onCreate(db);
        BLLog.i("onUpgrade old:%s new:%s", Integer.valueOf(oldVersion), Integer.valueOf(newVersion));
    }
}
