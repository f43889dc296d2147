/*
 * Keeps a local SQLite database of four tables (runtime, ral, config and look) and offers generic
 * insert, delete, query, update and replace calls on any of them by table name. Each call fetches
 * a readable or writable handle from SQLiteOpenHelper and stores it in the shared db field, which
 * close() later closes. The array-based delete, query and update turn parallel column and value
 * arrays into a "?" placeholder clause through createSQL and whereArgs. Most failures are caught
 * and logged rather than thrown, so callers see -1, null or no change instead of an exception.
 */
package com.sdk.plus.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sdk.plus.log.WusLog;

/**
 * 数据库操作工具类
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "pushwus.db";
    private static final int DB_VERSION = 1;
    /**
     * Handle from the most recent operation; every public operation overwrites it, and close()
     * acts on whichever handle was stored last.
     */
    private SQLiteDatabase db = null;
    private static final String TAG = "WUS_DBHelper";

    private static final String DROP_TABLE_RUNTIME = "drop table if exists runtime";
    private static final String CREATE_TABLE_RUNTIME = "create table if not exists runtime(key integer primary key, value text)";

    private static final String DROP_TABLE_RAL = "drop table if exists ral";
    private static final String CREATE_TABLE_RAL = "create table if not exists ral (id integer primary key  , key integer, value blob,  t integer)";

    private static final String DROP_TABLE_CONFIG = "drop table if exists config";
    private static final String CREATE_TABLE_CONFIG = "create table if not exists config (key integer primary key, value text)";

    private static final String DROP_TABLE_LOOK = "drop table if exists look";
    private static final String CREATE_TABLE_LOOK = "create table if not exists look (id integer primary key  , value text,  t datetime,type integer,status integer, stage integer)";


    public DBHelper(Context context) {
        // Raising or lowering DB_VERSION makes SQLiteOpenHelper call onUpgrade or onDowngrade, and
        // both drop and recreate every table, so all stored rows are lost.
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // If any create fails, the exception is logged, setTransactionSuccessful is skipped, and
        // endTransaction rolls back all four statements together.
        db.beginTransaction();
        try {
            db.execSQL(CREATE_TABLE_RUNTIME);

            db.execSQL(CREATE_TABLE_RAL);
            db.execSQL(CREATE_TABLE_CONFIG);
            db.execSQL(CREATE_TABLE_LOOK);

            WusLog.d(TAG, "DBHelper create tables success!");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            WusLog.log(TAG, "onCreate Error, ex = " + e.toString());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 1. 删除所有表
     * 2. 调用成create表格操作
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        WusLog.d(TAG, "DBHelper drop all tables!");
        // Each drop has its own try, so a failure on one table does not stop the others from being
        // dropped.
        try {
            db.execSQL(DROP_TABLE_RUNTIME);
        } catch (Exception e) {
            WusLog.e(e);
        }

        try {
            db.execSQL(DROP_TABLE_RAL);
        } catch (Exception e) {
            WusLog.e(e);
        }
        try {
            db.execSQL(DROP_TABLE_CONFIG);
        } catch (Exception e) {
            WusLog.e(e);
        }
        try {
            db.execSQL(DROP_TABLE_LOOK);
        } catch (Exception e) {
            WusLog.log(TAG, "onUpgrade Error, ex = " + e.toString());
        }


        // Rebuilds all four tables empty. Because of "if not exists", a table whose drop failed
        // keeps its old rows.
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The version arguments are swapped, but onUpgrade never reads them, so a downgrade also
        // drops and recreates everything.
        onUpgrade(db, newVersion, oldVersion);
    }

    /**
     * 插入
     * <p>
     * table 表名
     * values 需要插入的键值对（类型要对应）
     */
    public long insert(String table, ContentValues values) {
        // Stays -1 when an exception is caught; SQLiteDatabase.insert also returns -1 when the row
        // cannot be inserted.
        long id = -1;
        db = getWritableDatabase();
        db.beginTransaction();
        try {
            id = db.insert(table, null, values);
            db.setTransactionSuccessful();
            WusLog.d(TAG, "Insert sucess! table:" + table);
        } catch (Exception e) {
            WusLog.log(TAG, table + " insert Error, ex = " + e.toString());
        } finally {
            db.endTransaction();
        }

        return id;
    }

    /**
     * 删除
     * <p>
     * table 表名
     * whereColumns 删除条件的列
     * whereValues 删除条件的值
     * <p>
     * 备注：whereColumns 传null，则会删除表中所有数据
     */
    public void delete(String table, String[] whereColumns, String[] whereValues) {
        db = getWritableDatabase();
        db.beginTransaction();
        try {
            // 删除整个表
            if (whereColumns == null) {
                db.delete(table, null, null);
            } else if (whereColumns.length == 1) {
                if (whereValues.length == 1) {
                    // With one column and one value, the array is passed straight through as the
                    // bind arguments.
                    db.delete(table, whereColumns[0] + " = ?", whereValues);
                } else {
                    // One column with several values deletes rows matching any of them. For
                    // example, column key with values 1, 2 and 3 runs "delete from t where  key =
                    // ? or key = ? or key = ?" with args 1, 2, 3.
                    db.execSQL(delSql(table, createSQL(whereColumns, whereValues.length)),
                            whereArgs(whereValues, whereValues.length));
                }
            } else {
                // Several columns pair up by index and are joined with "and". whereValues must
                // have at least as many entries as whereColumns, or whereArgs throws an index
                // error, which is logged, and nothing is deleted.
                db.execSQL(delSql(table, createSQL(whereColumns, whereColumns.length)),
                        whereArgs(whereValues, whereColumns.length));
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            WusLog.log(TAG, table + " delete Error, ex = " + e.toString());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 删除
     * <p>
     * table 表名
     * whereClause 删除条件
     */
    public void delete(String table, String whereClause) {
        // Unlike the array form, this uses no transaction and no try, so a bad whereClause throws
        // to the caller. The clause must be complete SQL with no "?" placeholders, since no
        // arguments are bound.
        db = getWritableDatabase();
        db.delete(table, whereClause, null);
    }

    /**
     * 生成条件语句：单列时各值以 or 连接，多列时按列一一对应以 and 连接，值以 ? 占位
     */
    private String createSQL(String[] whereColumns, int length) {
        // The leading space keeps the clause apart from "where" in delSql. With length 0 the
        // result is just " ", an empty condition.
        StringBuilder sb = new StringBuilder(" ");
        // The branch depends only on how many columns there are. One column repeats that column
        // length times with "or"; otherwise the first length columns are matched with "and".
        if (whereColumns.length == 1) {
            for (int i = 0; i < length; i++) {
                sb.append(whereColumns[0]).append(" = ?");
                if (i < length - 1) {
                    sb.append(" or ");
                }
            }
        } else {
            for (int i = 0; i < length; i++) {
                sb.append(whereColumns[i]).append(" = ?");
                if (i < length - 1) {
                    sb.append(" and ");
                }
            }
        }

        return sb.toString();
    }

    /**
     * 取前 length 个条件值作为占位参数
     */
    private String[] whereArgs(String[] whereValues, int length) {
        String[] args = new String[length];
        for (int i = 0; i < length; i++) {
            // String.valueOf turns a null element into the text "null", so the condition compares
            // against that string rather than SQL NULL.
            args[i] = String.valueOf(whereValues[i]);
        }
        return args;
    }

    private String delSql(String table, String sb) {
        // The table name is pasted in as text; only the values are bound through placeholders.
        return "delete from " + table + " where " + sb;
    }


    /**
     * 替换
     * <p>
     * table 表名
     * whereClause null
     * values 需要插入的键值对（类型要对应）
     */
    public void replace(String table, String whereClause, ContentValues values) {
        db = getWritableDatabase();
        try {
            // The second argument goes to SQLiteDatabase.replace as its null-column hack, not as a
            // condition. Replace deletes any row that conflicts on a unique key such as the
            // primary key and then inserts, and it returns -1 when that fails.
            long resultId = db.replace(table, whereClause, values);
            WusLog.d(TAG, "replace resultId = " + resultId);
        } catch (Exception e) {
            WusLog.log(TAG, "replace ex = " + e.toString());
        }
    }

    /**
     * 原生SQL查询
     *
     * @param sql  select language
     * @param args sql语句中的"?"的参数
     * @return 查询结果，出错时为null
     */
    public Cursor rawQuery(String sql, String[] args) {
        Cursor cursor = null;
        db = getReadableDatabase();
        try {
            // Returns null if the statement throws. The caller must check for null and close the
            // cursor it gets.
            cursor = db.rawQuery(sql, args);
        } catch (Exception e) {
            WusLog.log(TAG, "rawQuery ex = " + e.toString());
        }

        return cursor;
    }

    /**
     * 查询
     * <p>
     * table 表名
     * whereColumns 查询条件的列
     * whereValues 查询条件的值
     * columns 查询出来的列
     * orderBy 排序规则
     * <p>
     * 备注：whereColumns 传null，则会查询表中所有数据
     */
    public Cursor query(String table, String[] whereColumns, String[] whereValues, String[] columns, String orderBy) {
        db = getReadableDatabase();
        db.beginTransaction();
        Cursor cursor = null;
        try {
            if (whereColumns == null) {
                // Null whereColumns selects every row. A failure is logged and the method returns
                // null.
                cursor = db.query(table, columns, null, null, null, null,
                        orderBy);
            } else if (whereColumns.length == 1) {
                if (whereValues.length == 1) {
                    cursor = db.query(table, columns,
                            whereColumns[0] + " = ? ", whereValues, null, null,
                            orderBy);
                } else {
                    cursor = db.query(table, columns, createSQL(whereColumns, whereValues.length),
                            whereArgs(whereValues, whereValues.length), null, null, orderBy);
                }
            } else {
                cursor = db.query(table, columns, createSQL(whereColumns, whereColumns.length),
                        whereArgs(whereValues, whereColumns.length), null, null, orderBy);
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            WusLog.log(TAG, table + " query Error!:" + e.toString());
        } finally {
            db.endTransaction();
        }

        return cursor;
    }

    /**
     * No try and no bound arguments: sql is a raw selection clause, and any exception reaches the
     * caller.
     */
    public Cursor query(String table, String[] columns, String sql) {
        db = getReadableDatabase();
        Cursor cursor = null;
        cursor = db.query(table, columns, sql, null, null, null, null);

        return cursor;
    }

    /**
     * 更新
     * <p>
     * table 表名
     * values 需要更新的键值对（类型要对应）
     * whereColumns 更新条件的列
     * whereValues 更新条件的值
     * <p>
     * 备注：whereColumns 传null，则会更新所有数据
     */
    public void update(String table, ContentValues values, String[] whereColumns, String[] whereValues) {
        db = getWritableDatabase();
        db.beginTransaction();
        try {
            if (whereColumns == null) {
                db.update(table, values, null, null);
            } else if (whereColumns.length == 1) {
                if (whereValues.length == 1) {
                    // whereArgs(whereValues, 1) copies only the first value, with a null element
                    // turned into "null".
                    db.update(table, values, whereColumns[0] + "=?", whereArgs(whereValues, 1));
                } else {
                    db.update(table, values, createSQL(whereColumns, whereValues.length),
                            whereArgs(whereValues, whereValues.length));
                }
            } else {
                db.update(table, values, createSQL(whereColumns, whereColumns.length),
                        whereArgs(whereValues, whereColumns.length));
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            WusLog.log(TAG, table + " query ext = " + e.toString());
        } finally {
            db.endTransaction();
        }

    }

    @Override
    public void close() {
        try {
            // If no operation has run yet, db is null. The resulting NullPointerException is
            // caught and logged.
            db.close();
        } catch (Exception e) {
            WusLog.log(TAG, "close ext = " + e.toString());
        }
    }

    /**
     * 关闭数据库
     */
    public void close(SQLiteDatabase db) {
        try {
            // Skips null or already-closed handles, so calling this twice on the same handle does
            // nothing the second time.
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            WusLog.log(TAG, "close ext = " + e.toString());
        }

    }
}
