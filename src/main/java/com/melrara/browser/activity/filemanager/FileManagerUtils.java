/*
 * Reads the Android MediaStore external files table and sorts each row into static per-category
 * lists of FileInfo, plus one combined list, by the extension after the last dot in its path; it
 * also looks up, updates and deletes rows in that table. scanMediaFiles clears and refills every
 * list, then calls scanImages to fill the image list from the images table, drops the listener and
 * sorts six lists. Every 1000 rows a progress callback is posted to the UI thread through the
 * shared static listener. getFilesByClass and getFilesByType hand out the live lists themselves,
 * so callers see them emptied and refilled by the next scan. FileChangeObserver.hasChanged is set
 * true by deleteMediaById and reset to false when a scan finishes.
 */
package com.melrara.browser.activity.filemanager;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.melrara.api.utils.DateUtils2;
import com.melrara.browser.BrowserApp;
import com.melrara.framework.download.mime.Apk;
import com.melrara.framework.download.mime.Html;
import com.melrara.framework.download.mime.Image;
import com.melrara.framework.download.mime.Music;
import com.melrara.framework.download.mime.Other;
import com.melrara.framework.download.mime.Text;
import com.melrara.framework.download.mime.Video;
import com.melrara.framework.download.mime.Zips;
import com.melrara.framework.util.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public final class FileManagerUtils {

    /**
     * Each category pairs an extension list (lowercase, no dot) with the FileInfo list that
     * scanMediaFiles fills; matching uses contains, so it is exact and case-sensitive, and "MP4"
     * does not match "mp4".
     */
    private static ArrayList<String> apkExtensions = new ArrayList<>();
    private static ArrayList<FileInfo> apkFiles = new ArrayList<>();
    private static ArrayList<String> videoExtensions = new ArrayList<>();
    private static ArrayList<FileInfo> videoFiles = new ArrayList<>();
    private static ArrayList<String> htmlExtensions = new ArrayList<>();
    private static ArrayList<FileInfo> htmlFiles = new ArrayList<>();
    private static ArrayList<String> textExtensions = new ArrayList<>();
    private static ArrayList<FileInfo> textFiles = new ArrayList<>();
    private static ArrayList<String> zipExtensions = new ArrayList<>();
    private static ArrayList<FileInfo> zipFiles = new ArrayList<>();
    private static ArrayList<String> imageExtensions = new ArrayList<>();
    private static ArrayList<FileInfo> imageFiles = new ArrayList<>();
    private static ArrayList<String> musicExtensions = new ArrayList<>();
    private static ArrayList<FileInfo> musicFiles = new ArrayList<>();

    /**
     * Script extensions feed otherFiles with type 8; there is no separate extension list for
     * "other".
     */
    private static ArrayList<String> scriptExtensions = new ArrayList<>();
    private static ArrayList<FileInfo> otherFiles = new ArrayList<>();

    /**
     * Shared by every scan and read inside Runnables on the UI thread; clearListener and the end
     * of scanMediaFiles both set it to null.
     */
    public static ScanListener listener = null;

    /**
     * Holds every non-hidden, non-empty row with a dot in its path, including rows that match no
     * category; images found only by scanImages are not added here.
     */
    public static ArrayList<FileInfo> allFiles = new ArrayList<>();

    static {
        apkExtensions.add("apk");
        videoExtensions.add("mp4");
        videoExtensions.add("m3u8");
        htmlExtensions.add("html");
        htmlExtensions.add("htm");
        htmlExtensions.add("mht");
        textExtensions.add("txt");
        textExtensions.add("pdf");
        textExtensions.add("xlsx");
        textExtensions.add("xls");
        textExtensions.add("docx");
        textExtensions.add("doc");
        textExtensions.add("pptx");
        textExtensions.add("ppt");
        textExtensions.add("epub");
        zipExtensions.add("zip");
        zipExtensions.add("gz");
        imageExtensions.add("jpg");
        imageExtensions.add("jpeg");
        imageExtensions.add("png");
        musicExtensions.add("mp3");
        musicExtensions.add("aac");
        scriptExtensions.add("js");
    }

    /**
     * Reset at the start of scanImages and counts each image row with a non-null path, so image
     * progress callbacks fire at 1000, 2000 and so on independently of the files-table count.
     */
    static int imageScanCount = 0;

    /**
     * isAll wins over c, and c is compared by simple name only, so a class with the same simple
     * name from another package selects the same list; an unmatched class gets a new empty list
     * that no scan will fill.
     */
    public static ArrayList<FileInfo> getFilesByClass(Class c, boolean isAll) {
        if (isAll) {
            return allFiles;
        }
        if (c.getSimpleName().equals(Apk.class.getSimpleName())) {
            return apkFiles;
        }
        if (c.getSimpleName().equals(Video.class.getSimpleName())) {
            return videoFiles;
        }
        if (c.getSimpleName().equals(Html.class.getSimpleName())) {
            return htmlFiles;
        }
        if (c.getSimpleName().equals(Text.class.getSimpleName())) {
            return textFiles;
        }
        if (c.getSimpleName().equals(Zips.class.getSimpleName())) {
            return zipFiles;
        }
        if (c.getSimpleName().equals(Image.class.getSimpleName())) {
            return imageFiles;
        }
        if (c.getSimpleName().equals(Music.class.getSimpleName())) {
            return musicFiles;
        }
        if (c.getSimpleName().equals(Other.class.getSimpleName())) {
            return otherFiles;
        }
        return new ArrayList<>();
    }

    /**
     * The codes match the types set during scanning: 1 image, 2 video, 3 text, 4 apk, 5 zip, 6
     * music, 7 html, 8 other; any other value, including 0, returns allFiles.
     */
    public static ArrayList<FileInfo> getFilesByType(int type) {
        switch (type) {
            case 1:
                return imageFiles;
            case 2:
                return videoFiles;
            case 3:
                return textFiles;
            case 4:
                return apkFiles;
            case 5:
                return zipFiles;
            case 6:
                return musicFiles;
            case 7:
                return htmlFiles;
            case 8:
                return otherFiles;
            default:
                return allFiles;
        }
    }

    /**
     * 清理扫描监听
     */
    public static void clearListener() {
        listener = null;
    }

    /**
     * The title drops everything from the last dot, e.g. "page.html" gives "page", "README" stays
     * "README" and ".bashrc" gives an empty title; the row is matched by its _ID, and the file on
     * disk is not touched.
     */
    public static void updateMediaPath(String id, String fileName, String modifyPath) {
        Uri uri = MediaStore.Files.getContentUri("external");
        ContentValues values = new ContentValues();
        int pos = fileName.lastIndexOf('.');
        values.put(MediaStore.Files.FileColumns.TITLE, pos != -1 ? fileName.substring(0, pos) : fileName);
        values.put(MediaStore.Files.FileColumns.DATA, modifyPath);

        BrowserApp.getAppContext().getContentResolver().update(
                uri, values
                , MediaStore.Files.FileColumns._ID + " =?"
                , new String[]{
                        id
                }
        );
    }

    /**
     * Removes only the MediaStore row with this _ID and leaves the file on disk; the flag marks
     * the scanned lists as stale until scanMediaFiles resets it.
     */
    public static void deleteMediaById(String id) {
        Uri uri = MediaStore.Files.getContentUri("external");
        BrowserApp.getAppContext().getContentResolver().delete(uri
                , MediaStore.Files.FileColumns._ID + " =?"
                , new String[]{id}
        );
        // 清理缓存
        FileChangeObserver.hasChanged = true;
    }

    /**
     * 加载Html文件
     */
    public static void loadHtmlFiles() {
        // The WHERE clause gets one "_data like ?" per HTML extension joined by OR, so the three
        // extensions give three placeholders with arguments "%.html", "%.htm" and "%.mht". Unlike
        // scanMediaFiles, this query has no hidden-file or empty-file filter.
        htmlFiles.clear();
        Uri uri = MediaStore.Files.getContentUri("external");
        String compareStr = "";
        ArrayList<String> extensionList = new ArrayList<>();
        for (int i = 0; i < htmlExtensions.size(); i++) {
            if (i != htmlExtensions.size() - 1) {
                compareStr = compareStr + MediaStore.Files.FileColumns.DATA + " like ?  OR ";
            } else {
                compareStr = compareStr + MediaStore.Files.FileColumns.DATA + " like ? ";
            }
            extensionList.add("%." + htmlExtensions.get(i));
        }
        String[] compareArr = new String[extensionList.size()];
        extensionList.toArray(compareArr);

        String[] projection = new String[]{MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.TITLE,
                MediaStore.Files.FileColumns.DISPLAY_NAME, MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.DATE_ADDED,
                MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns._ID};
        // Rows come back newest first by date added, and htmlFiles keeps that order because
        // nothing here sorts it.
        Cursor cursor = BrowserApp.getAppContext().getContentResolver().query(uri, projection,
                compareStr, compareArr, MediaStore.Files.FileColumns.DATE_ADDED
                        + " COLLATE LOCALIZED desc");

        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                    String title = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.TITLE));
                    long modifyTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED));
                    long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE));
                    String type = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE));
                    String id = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
                    if (filePath == null) {
                        continue;
                    }
                    FileInfo info = new FileInfo();
                    info.setName(title);
                    info.setFilePath(filePath);
                    info.setCreateTime(modifyTime);
                    info.setSize(size);
                    info.setId(id);
                    String file = info.getFilePath();
                    // Rows whose path has no dot are dropped. The dot is searched in the whole
                    // path, so "/sdcard/a.b/page" yields the extension "b/page".
                    int pIndex = file.lastIndexOf('.');
                    if (pIndex != -1) {
                        String extension = file.substring(pIndex + 1);
                        // SQLite LIKE ignores ASCII case by default, so a ".HTML" path is returned
                        // too; this exact check then leaves its type unset, but the row is still
                        // added.
                        if (htmlExtensions.contains(extension)) {
                            info.setType(7);
                        }
                        info.setExtension(extension);
                        // The title gains a lowercased extension, e.g. title "index" with path
                        // ".../index.HTML" becomes "index.HTML" in extension but "index.html" in
                        // name.
                        info.setName(info.getName() + "." + extension.toLowerCase());
                        htmlFiles.add(info);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Returns the first row whose _data equals targetPath exactly, or null when no row matches,
     * its path is null, the path has no dot, or the query throws; type 3 is set only for text
     * extensions, otherwise the type stays at FileInfo's default.
     */
    public static FileInfo queryFileInfo(String targetPath) {
        Uri uri = MediaStore.Files.getContentUri("external");
        String[] compareArr = new String[1];
        compareArr[0] = targetPath;
        String compareStr = MediaStore.Files.FileColumns.DATA + "=?";
        String[] projection = new String[]{MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.TITLE,
                MediaStore.Files.FileColumns.DISPLAY_NAME, MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.DATE_ADDED,
                MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns._ID};
        Cursor cursor = BrowserApp.getAppContext().getContentResolver().query(uri, projection,
                compareStr, compareArr, null);

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                    String title = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.TITLE));
                    long modifyTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED));
                    long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE));
                    String type = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE));
                    String id = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
                    if (filePath == null) {
                        return null;
                    }
                    FileInfo info = new FileInfo();
                    info.setName(title);
                    info.setFilePath(filePath);
                    info.setCreateTime(modifyTime);
                    info.setSize(size);
                    info.setId(id);
                    String file = info.getFilePath();
                    int pIndex = file.lastIndexOf('.');
                    if (pIndex != -1) {
                        String extension = file.substring(pIndex + 1);
                        if (textExtensions.contains(extension)) {
                            info.setType(3);
                        }
                        info.setExtension(extension);
                        info.setName(info.getName() + "." + extension.toLowerCase());
                        // Returning inside the try still runs the finally block, so the cursor is
                        // closed on this path too.
                        return info;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 扫描文件
     */
    public static void scanMediaFiles() {
        // All nine lists are cleared before the query, so anyone holding one of them sees it empty
        // while the scan runs; the query has no selection and no sort order, covering the whole
        // external files table.
        apkFiles.clear();
        videoFiles.clear();
        htmlFiles.clear();
        textFiles.clear();
        zipFiles.clear();
        imageFiles.clear();
        musicFiles.clear();
        otherFiles.clear();
        allFiles.clear();
        Uri uri = MediaStore.Files.getContentUri("external");

        String[] projection = new String[]{MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.TITLE,
                MediaStore.Files.FileColumns.DISPLAY_NAME, MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.DATE_ADDED,
                MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns._ID};

        Cursor cursor = BrowserApp.getAppContext().getContentResolver().query(uri, projection,
                null, null, null);
        if (cursor != null) {
            try {
                int iCount = 0;
                while (cursor.moveToNext()) {
                    String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                    if (filePath == null) {
                        continue;
                    }
                    // Any path segment starting with a dot excludes the row, so
                    // "/sdcard/.cache/a.jpg" is skipped even though the file name itself is not
                    // hidden.
                    if (filePath.contains("/.")) {
                        // 不显示隐藏的文件
                        continue;
                    }
                    String title = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.TITLE));
                    long modifyTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED));
                    long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE));
                    String type = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE));
                    String id = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
                    FileInfo info = new FileInfo();
                    info.setName(title);
                    info.setFilePath(filePath);
                    info.setCreateTime(modifyTime);
                    info.setSize(size);
                    info.setId(id);
                    // 忽略先隐藏文件和空文件
                    if (info.getSize() <= 0 || (title != null && title.startsWith("."))) {
                        continue;
                    }

                    String file = info.getFilePath();

                    // The extension comes from the last dot in the full path, not in the file
                    // name, so "/sdcard/x.d/readme" gives "d/readme", which matches no category
                    // and lands only in allFiles.
                    int pIndex = file.lastIndexOf('.');
                    if (pIndex == -1) {
                        continue;
                    }
                    String extension = file.substring(pIndex + 1);
                    // The name keeps the extension's original case here, unlike loadHtmlFiles and
                    // queryFileInfo, which lowercase it; setExtension is called only in the text
                    // branch.
                    info.setName(info.getName() + "." + extension);
                    // The first match wins in the order apk, video, text, zip, music, html,
                    // script; image extensions are not tested here, so a .jpg row reaches only
                    // allFiles, and imageFiles is filled by scanImages.
                    if (apkExtensions.contains(extension)) {
                        info.setType(4);
                        apkFiles.add(info);
                        allFiles.add(info);
                    } else if (videoExtensions.contains(extension)) {
                        info.setType(2);
                        videoFiles.add(info);
                        allFiles.add(info);
                    } else if (textExtensions.contains(extension) && !(info.getFilePath().contains("log"))) {
                        info.setType(3);
                        info.setExtension(extension);
                        textFiles.add(info);
                        allFiles.add(info);
                    } else if (zipExtensions.contains(extension)) {
                        info.setType(5);
                        zipFiles.add(info);
                        allFiles.add(info);
                    } else if (musicExtensions.contains(extension)) {
                        info.setType(6);
                        musicFiles.add(info);
                        allFiles.add(info);
                    } else if (htmlExtensions.contains(extension)) {
                        info.setType(7);
                        htmlFiles.add(info);
                        allFiles.add(info);
                    } else if (scriptExtensions.contains(extension)) {
                        info.setType(8);
                        otherFiles.add(info);
                        allFiles.add(info);
                    } else {
                        allFiles.add(info);
                    }
                    // Only rows that got past the null, hidden, empty and no-dot filters are
                    // counted; the 1000th, 2000th and so on post a Runnable that reads listener
                    // when it runs, so a cleared listener receives nothing.
                    iCount++;
                    if (iCount % 1000 == 0) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onProgress();
                                }
                            }
                        });
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        // 扫描图片
        scanImages();
        // 清理监听
        listener = null;
        // 排序
        try {
            // The listener was set to null just before this, so progress Runnables still queued on
            // the UI thread find no listener. Only six lists are sorted by FileInfo's natural
            // order; imageFiles keeps the newest-first order from scanImages, and otherFiles and
            // allFiles keep query order. If a sort throws, the remaining sorts are skipped and
            // DateUtils2.init() runs instead.
            Collections.sort(apkFiles);
            Collections.sort(videoFiles);
            Collections.sort(htmlFiles);
            Collections.sort(textFiles);
            Collections.sort(zipFiles);
            Collections.sort(musicFiles);
        } catch (Exception e) {
            DateUtils2.init();
        }
        // Marks the lists as current again after deleteMediaById or other code flagged them as
        // stale.
        FileChangeObserver.hasChanged = false;
    }

    /**
     * 扫描图片
     */
    private static void scanImages() {
        // Queries the images table rather than the files table, newest first by date added, and
        // appends to imageFiles without clearing it, so it depends on scanMediaFiles having
        // cleared that list first.
        imageScanCount = 0;
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.TITLE,
                MediaStore.Files.FileColumns.DISPLAY_NAME, MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.DATE_ADDED,
                MediaStore.Files.FileColumns.SIZE};
        Cursor cursor = BrowserApp.getAppContext().getContentResolver().query(uri, projection, null,
                null, MediaStore.Files.FileColumns.DATE_ADDED + " COLLATE LOCALIZED desc");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                    String title = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.TITLE));
                    String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME));
                    long modifyTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED));
                    long createTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_ADDED));
                    long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE));
                    String type = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE));

                    if (filePath == null) {
                        continue;
                    }
                    FileInfo info = new FileInfo();
                    info.setName(title);
                    info.setFilePath(filePath);
                    // Image entries store the date added as createTime, while the other loaders
                    // store the date modified in the same field.
                    info.setCreateTime(createTime);
                    info.setType(1);
                    info.setSize(size);

                    // The title is replaced by the last path segment, e.g. "/sdcard/DCIM/a.jpg"
                    // gives "a.jpg"; the title is kept only when the path has no slash.
                    int sIndex = info.getFilePath().lastIndexOf('/');
                    if (sIndex != -1) {
                        String name = info.getFilePath().substring(sIndex + 1);
                        info.setName(name);
                    }

                    // Rows whose file is missing on disk or is a directory are left out of
                    // imageFiles, but they are still counted toward progress below.
                    File imgFile = new File(info.getFilePath());
                    if (imgFile.exists() && !imgFile.isDirectory()) {
                        imageFiles.add(info);
                    }
                    imageScanCount++;
                    if (imageScanCount % 1000 == 0) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onProgress();
                                }
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * fileName is a full path. The row whose _data equals it is deleted from MediaStore even when
     * File.delete fails, because that result is ignored; any exception is logged rather than
     * thrown.
     */
    public static void deleteFile(String fileName) {
        File file;
        try {
            file = new File(fileName);
            // delete file
            file.delete();
            // delete from media store
            String[] compareArr = new String[1];
            compareArr[0] = fileName;
            BrowserApp.getAppContext().getContentResolver().delete(MediaStore.Files.getContentUri("external")
                    , MediaStore.Files.FileColumns.DATA + "=?"
                    , compareArr);
        } catch (Exception e) {
            Log.e("FileManagerUtils", e.toString());
        }
    }
}
