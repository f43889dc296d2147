/*
 * Saves web images to the default download folder, either for sharing or when the user saves an
 * image. Both entry points first ask for write-storage permission. They then do the network and
 * file work on a background thread and return to the UI thread to report the result. GIF URLs are
 * stored byte for byte so the animation survives, and other images are decoded and re-encoded as
 * JPEG at quality 60. A denied permission does nothing, and a failed save in the share path gives
 * no callback.
 */
package com.melrara.browser.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.raltarel.core.BLHttp;
import com.raltarel.core.BLLog;
import com.raltarel.feed.util.DateUtil;
import com.melrara.api.utils.FileUtils;
import com.melrara.api.utils.ResourceUtils;
import com.melrara.api.utils.SpUtils2;
import com.melrara.browser.R;
import com.melrara.browser.activity.filemanager.image.activity.EditAbleListActivity;
import com.melrara.browser.constant.EventConstants;
import com.melrara.browser.view.screenshot.ICallBack;
import com.melrara.framework.download.DownloadSettings;
import com.melrara.framework.util.Logger;
import com.melrara.framework.util.ThreadUtils;
import com.melrara.framework.util.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bases: 图片保存工具类
 */
public final class ImageSaver {

    /**
     * 分享图片调取图片库时需要准备本地图片，本地图片地址通过回调返回
     *
     * @param context  上下文对象
     * @param url      图片地址
     * @param callback 调起图片库所需的设定
     */
    public static void prepareShareImage(final Context context, final String url,
                                         final ImageSaveCallback callback) {
        // An empty URL returns without calling the callback.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The context is cast to Activity, so callers must pass an Activity.
        PermissionUtils.requestPermissionsWithCallback((Activity) context,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        ThreadUtils.runOnBackground(new Runnable() {
                            @Override
                            public void run() {
                                // Fixed file names mean each share overwrites the previous
                                // temporary file of the same type.
                                String name = "share_temp.jpg";
                                if (UrlUtils.isGifUrl(url)) {
                                    name = "share_temp.gif";
                                }
                                final String filePath = DownloadSettings.getDefaultDownloadPath(context) + File.separator + name;
                                final File dirFile = new File(DownloadSettings.getDefaultDownloadPath(context));
                                if (!dirFile.exists()) {
                                    dirFile.mkdirs();
                                }

                                // mkdirs may fail, so existence is checked again before anything
                                // is written.
                                if (dirFile.exists()) {
                                    final String resultPath;
                                    if (UrlUtils.isGifUrl(url)) {
                                        resultPath = downloadAndSaveGif(filePath, url);
                                    } else {
                                        resultPath = downloadAndSaveJpeg(url, filePath);
                                    }
                                    // The callback runs on the UI thread, and only when a file was
                                    // written.
                                    if (!TextUtils.isEmpty(resultPath)) {
                                        ThreadUtils.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (callback != null) {
                                                    callback.onLoaded(resultPath);
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onDenied() {
                    }
                });
    }

    /**
     * Downloads the bytes, decodes them and re-encodes them as JPEG at quality 60 at filePath; any
     * failure, including a failed download or bytes that do not decode, is logged and yields null.
     */
    static String downloadAndSaveJpeg(String url, String filePath) {
        ByteArrayOutputStream responseOS = null;
        try {
            byte[] data = BLHttp.get(url);
            Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);

            responseOS = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 60, responseOS);
            byte[] resData = responseOS.toByteArray();
            if (resData == null) {
                return null;
            }

            if (!FileUtils.writeBytes(new File(filePath), resData)) {
                return null;
            }

            return filePath;

        } catch (Exception e) {
            BLLog.e(e);
        } finally {
            // The in-memory stream is closed in every outcome.
            if (responseOS != null) {
                try {
                    responseOS.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 保存图片
     *
     * @param activity  上下文对象
     * @param url       图片地址
     * @param bitmap    图片
     * @param backPress 保存结束后调用 onBackPressed 的回调
     */
    public static void saveImage(final Activity activity, final String url, final Bitmap bitmap, final ICallBack backPress) {
        // The application context supplies strings and the download path, while the activity
        // itself is used for the broadcast, the toast and starting the image list.
        final Context appContext = activity.getApplicationContext();
        PermissionUtils.requestPermissionsWithCallback(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        ThreadUtils.runOnBackground(new Runnable() {
                            @Override
                            public void run() {
                                // The timestamp name has no extension; the save helpers append
                                // one, so the returned path, not filePath, names the real file.
                                String name = DateUtil.formatLongTime(System.currentTimeMillis(), "yyyy-MM-dd--HH_mm_ss");
                                final String filePath = DownloadSettings.getDefaultDownloadPath(appContext) + File.separator + name;
                                final Bitmap bm = bitmap;
                                final File path = new File(DownloadSettings.getDefaultDownloadPath(appContext));
                                // A plain file where the download folder should be is deleted so
                                // mkdirs can create the directory.
                                if (path.exists() && !path.isDirectory()) {
                                    path.delete();
                                }
                                path.mkdirs();
                                String resultPath = null;
                                boolean hasSaved = false;
                                if (path.exists()) {
                                    if (UrlUtils.isGifUrl(url)) {
                                        resultPath = downloadAndSaveGif(filePath, url);
                                    } else {
                                        resultPath = compressAndSaveBitmap(bm, filePath, url);
                                    }
                                    hasSaved = !TextUtils.isEmpty(resultPath);
                                }
                                // The media scanner broadcast makes the new file visible to
                                // gallery apps.
                                if (hasSaved) {
                                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    intent.setData(Uri.fromFile(new File(resultPath)));
                                    activity.sendBroadcast(intent);
                                }
                                final boolean resultSaved = hasSaved;
                                ThreadUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (resultSaved) {
                                            ToastUtils.showClickToast(activity,
                                                    appContext.getString(R.string.web_menu_save_image_success),
                                                    appContext.getString(R.string.app_click_to_view),
                                                    new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            Intent intent = new Intent(activity, EditAbleListActivity.class);
                                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                            intent.putExtra("title", ResourceUtils.getResources().getString(R.string.type_image));
                                                            intent.putExtra("page_type", "photo_global");
                                                            activity.startActivity(intent);
                                                        }
                                                    });
                                        } else {
                                            ToastUtils.showToast(appContext, R.string.web_menu_save_image_fail);
                                        }
                                        // backPress runs after the toast whether or not the save
                                        // succeeded.
                                        if (backPress != null) {
                                            backPress.onBackPressed();
                                        }
                                        // The first-save guide event is posted only once; the flag
                                        // defaults to true and is stored as false right after
                                        // posting.
                                        if (SpUtils2.getBoolean2("KEY_HOME_SAVE_IMAGE_GUIDE", true)) {
                                            EventBusUtils.postEvent(EventConstants.EVT_PAGE_FIRST_SAVE_IMAGE, null, null, null);
                                            SpUtils2.putValue("KEY_HOME_SAVE_IMAGE_GUIDE", Boolean.FALSE);
                                        }
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onDenied() {
                    }
                });
    }

    /**
     * Uses the given bitmap when present, otherwise downloads and decodes url; the image is
     * written as JPEG at quality 60, and the path with its added extension is returned, or null on
     * failure.
     */
    static String compressAndSaveBitmap(final Bitmap bitmap, String filePath, String url) {
        byte[] bytes = null;
        ByteArrayOutputStream responseOS = null;
        try {
            Bitmap bm = bitmap;
            if (bm == null) {
                byte[] data = BLHttp.get(url);
                bm = BitmapFactory.decodeByteArray(data, 0, data.length);
            }
            responseOS = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 60, responseOS);
            bytes = responseOS.toByteArray();
        } catch (Exception e) {
            bytes = null;
        } finally {
            if (responseOS != null) {
                try {
                    responseOS.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (bytes == null) {
            return null;
        }
        File f = new File(filePath);
        boolean res = FileUtils.writeBytes(f, bytes);
        Logger.logf("res " + res, new Object[0]);
        if (!res) {
            return null;
        }
        // Decoding bounds only reads the written file's MIME type without loading its pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 首先设置 inJustDecodeBounds=true 来获取图片信息
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // 得到图片的 MimeType
        String mt = options.outMimeType;
        // mt= image/png,image/jpeg, image/gif
        String fn = filePath + (TextUtils.isEmpty(mt) ? "" : "." + mt.substring(6));
        // The part after "image/" becomes the extension, e.g. "image/jpeg" turns ".../name" into
        // ".../name.jpeg"; with no MIME type the name stays as written and nothing is renamed.
        if (!fn.equals(filePath)) {
            f.renameTo(new File(fn));
        }
        return fn;
    }

    /**
     * Writes the downloaded bytes unchanged so the animation is kept; a null or empty download
     * returns null before any file is created.
     */
    static String downloadAndSaveGif(String path, String url) {
        byte[] data = BLHttp.get(url);
        if (data == null || data.length == 0) {
            return null;
        }
        File f = new File(path);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(f);
            fos.write(data);
            // saveImage's timestamp names lack ".gif" and are renamed here, while the share path
            // already ends in ".gif".
            if (!path.endsWith(".gif")) {
                path = path + ".gif";
                f.renameTo(new File(path));
            }
            return path;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Receives the local path of the prepared share image on the UI thread.
     */
    public interface ImageSaveCallback {
        void onLoaded(String filePath);
    }
}
