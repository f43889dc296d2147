package com.melrara.stubs.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * Stands in for the system's media provider (authority "media") and its media scanner, which a
 * JVM host lacks: rows live in an in-memory SQLite table, the way MediaStore keeps them.
 * {@link #scan(Context, File)} adds a row computed from a file on storage, as the scanner does.
 * Files: content://media/external/file; images: content://media/external/images/media (the
 * rows whose media_type is image); a uri ending in a row's id names that row.
 */
public class MediaStoreStandIn extends ContentProvider {

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT,"
                        + " _display_name TEXT, date_modified INTEGER, date_added INTEGER, mime_type TEXT,"
                        + " _size INTEGER, media_type INTEGER DEFAULT 0, bucket_display_name TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** What the media scanner does for a file: one row with its path, names, size, dates and type. */
    public static Uri scan(Context context, File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Files.FileColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.Files.FileColumns.TITLE, dot < 0 ? name : name.substring(0, dot));
        values.put(MediaStore.Files.FileColumns.DISPLAY_NAME, name);
        values.put(MediaStore.Files.FileColumns.DATE_MODIFIED, file.lastModified() / 1000);
        values.put(MediaStore.Files.FileColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Files.FileColumns.SIZE, file.length());
        values.put(MediaStore.Files.FileColumns.MIME_TYPE, mime);
        values.put("bucket_display_name", file.getParentFile() == null ? "" : file.getParentFile().getName());
        return context.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
    }

    /** The media scanner's answer to ACTION_MEDIA_SCANNER_SCAN_FILE: the file's row. */
    public static class Scanner extends android.content.BroadcastReceiver {
        @Override
        public void onReceive(Context context, android.content.Intent intent) {
            if (intent.getData() != null && intent.getData().getPath() != null) {
                scan(context, new File(intent.getData().getPath()));
            }
        }
    }

    private static boolean isImages(Uri uri) {
        return uri.getPath() != null && uri.getPath().contains("/images/");
    }

    /** Without the system's localized collation: the order the caller names, by plain text. */
    private static String order(String sortOrder) {
        return sortOrder == null ? null : sortOrder.replace("COLLATE LOCALIZED", "");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String where = isImages(uri) ? "media_type = " + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE : null;
        String id = uri.getLastPathSegment();
        if (id != null && id.matches("\\d+")) {
            where = (where == null ? "" : where + " AND ") + "_id = " + id;
        }
        if (selection != null) {
            where = where == null ? selection : where + " AND (" + selection + ")";
        }
        return helper.getReadableDatabase().query("files", projection, where, selectionArgs, null, null, order(sortOrder));
    }

    /** A row's content: the file its _data names. */
    @Override
    public android.os.ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
        try (Cursor c = query(uri, new String[]{MediaStore.Files.FileColumns.DATA}, null, null, null)) {
            if (!c.moveToFirst() || c.getString(0) == null) {
                throw new java.io.FileNotFoundException(uri.toString());
            }
            return android.os.ParcelFileDescriptor.open(new File(c.getString(0)), android.os.ParcelFileDescriptor.parseMode(mode));
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        String mime = row.getAsString(MediaStore.Files.FileColumns.MIME_TYPE);
        if (isImages(uri) || mime != null && mime.startsWith("image/")) {
            row.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        } else if (mime != null && mime.startsWith("video/")) {
            row.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
        } else if (mime != null && mime.startsWith("audio/")) {
            row.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO);
        }
        long id = helper.getWritableDatabase().insertOrThrow("files", null, row);
        getContext().getContentResolver().notifyChange(uri, null);
        return Uri.withAppendedPath(MediaStore.Files.getContentUri("external"), String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int n = helper.getWritableDatabase().delete("files", selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int n = helper.getWritableDatabase().update("files", values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }
}
