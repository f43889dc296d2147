/*
 * Bridges a web page's file-input requests to Android pickers. openFileChooser asks for camera and
 * storage permissions and keeps the page callback in a static field. It then launches a chooser
 * with request code 100, holding a get-content intent plus the capture intents that match the
 * accepted type. The host activity forwards that result to onActivityResult, which answers the
 * stored callback and then clears both static fields. The answer is either the preset camera photo
 * URI, after the file is downscaled and recompressed, or the picked URIs. Because the state is
 * static, a newer request answers an older pending callback with null.
 */
package com.melrara.browser.webcore;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.elbebex.webviewsdk.webview_compats.IValueCallback;
import com.elbebex.webviewsdk.webview_compats.IWebChromeClient;
import com.melrara.api.utils.FileUtils;
import com.melrara.api.utils.ScreenUtils;
import com.melrara.browser.BrowserApp;
import com.melrara.browser.R;
import com.melrara.browser.utils.PermissionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public final class FileChooser {

    /**
     * Output URI set by createImageCaptureIntent whenever the chooser offers the camera;
     * onActivityResult reads it when the result carries no data.
     */
    private static Uri pendingPhotoUri;
    /**
     * Callback of the pending chooser request; while it is null, results are dropped.
     */
    private static IValueCallback<Object> fileCallback;

    public static void onActivityResult(Activity activity, int resultCode, Intent intent) {
        IValueCallback<Object> callback = fileCallback;
        if (callback == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            try {
                // A camera capture returns neither a data URI nor clip data, and clip data is
                // checked from Jelly Bean on. So this branch treats the result as the photo
                // written to pendingPhotoUri.
                if ((intent == null || (intent.getData() == null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN || intent.getClipData() == null))) && pendingPhotoUri != null) {
                    try {
                        File file;
                        // A file URI maps straight to a path, while a content URI from
                        // FileProvider has its path resolved against external storage.
                        if ("file".equals(pendingPhotoUri.getScheme())) {
                            file = new File(pendingPhotoUri.getPath());
                        } else {
                            file = new File(Environment.getExternalStorageDirectory(), pendingPhotoUri.getPath());
                        }
                        String path = file.getAbsolutePath();
                        int dwidth = ScreenUtils.getScreenWidth();
                        int dheight = ScreenUtils.getScreenHeight();

                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        // The first pass decodes only the image bounds, so no pixels are
                        // allocated.
                        opts.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(path, opts);
                        int height = opts.outHeight;
                        int width = opts.outWidth;

                        opts.inSampleSize = 1;
                        if (height > dheight || width > dwidth) {
                            // The sample size is the smaller of the two scale ratios, truncated
                            // and raised to at least 1. Example on a 1080x1920 screen: a 4320x7680
                            // image gives 4 and 4, so inSampleSize is 4. A 2000x1000 image gives
                            // min(0.52, 1.85), which truncates to 0 and is raised to 1.
                            int heightRatio = (int) Math.min((float) height / (float) dheight, (float) width / (float) dwidth);
                            opts.inSampleSize = Math.max(1, heightRatio);
                        }
                        opts.inJustDecodeBounds = false;
                        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
                        // The downsampled bitmap is re-encoded as JPEG at quality 70 over the same
                        // file. Any failure in this block is only logged, and the flow continues
                        // to the access check below.
                        FileOutputStream out = new FileOutputStream(file);
                        try {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
                        } finally {
                            out.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Opening the URI for reading checks that the photo can be reached. If it
                        // cannot, the callback gets null and the request state is cleared.
                        ParcelFileDescriptor pfd = activity.getContentResolver().openFileDescriptor(pendingPhotoUri, "r");
                        if (pfd != null) {
                            pfd.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onReceiveValue(null);
                        fileCallback = null;
                        pendingPhotoUri = null;
                        return;
                    }

                    try {
                        // If the callback throws on a single Uri, it is called again with a
                        // one-element array.
                        callback.onReceiveValue(pendingPhotoUri);
                    } catch (Exception e) {
                        callback.onReceiveValue(new Uri[]{pendingPhotoUri});
                    }
                } else {
                    String dataString = intent.getDataString();
                    Uri[] results = null;
                    // Below Jelly Bean, results stays null, so the callback receives null even
                    // when a data URI came back.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        ClipData clipData = intent.getClipData();
                        if (clipData != null) {
                            // Multiple selection arrives as clip data with one URI per item; a
                            // single pick arrives as the data string.
                            results = new Uri[clipData.getItemCount()];
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                results[i] = clipData.getItemAt(i).getUri();
                            }
                        } else if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                    callback.onReceiveValue(results);
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.onReceiveValue(null);
            }
            fileCallback = null;
        } else {
            callback.onReceiveValue(null);
        }
        // Cleared on every path, including cancel, so the next request starts with no stale photo
        // or callback.
        fileCallback = null;
        pendingPhotoUri = null;
    }

    public static void openFileChooser(final Activity activity, final IValueCallback<?> callback, final String acceptType, final IWebChromeClient.FileChooserParams params) {
        String[] permissions = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
        PermissionUtils.requestPermissionsWithCallback(activity, permissions, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                // A previous callback is still pending, release it first.
                if (fileCallback != null) {
                    // Answering null tells the earlier page that its request ended without a file,
                    // before the field is overwritten.
                    fileCallback.onReceiveValue(null);
                }
                fileCallback = (IValueCallback<Object>) callback;
                String mimeType = acceptType;
                ArrayList<Intent> intents = new ArrayList<>();
                // An empty or blank accept type is treated as any type, which offers all three
                // capture intents.
                if (TextUtils.isEmpty(mimeType.trim())) {
                    mimeType = "*/*";
                }
                if (mimeType.equals("*/*") || mimeType.contains("image")) {
                    intents.add(createImageCaptureIntent());
                }
                if (mimeType.equals("*/*") || mimeType.contains("video")) {
                    intents.add(createVideoCaptureIntent());
                }
                if (mimeType.equals("*/*") || mimeType.contains("audio")) {
                    intents.add(createAudioCaptureIntent());
                }
                Intent chooser = createChooserIntent(activity, intents.toArray(new Intent[intents.size()]));
                // params is read only from Lollipop on, so on older versions multiple selection is
                // always off.
                boolean allowMultiple = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && params.getMode() == 1;
                // The get-content intent is the chooser's main target, while the capture intents
                // ride in EXTRA_INITIAL_INTENTS.
                chooser.putExtra(Intent.EXTRA_INTENT, createGetContentIntent(TextUtils.isEmpty(mimeType) ? "*/*" : mimeType, allowMultiple));
                // The activity's result handler receives code 100 and must pass the result to
                // onActivityResult, or the callback stays pending.
                activity.startActivityForResult(chooser, 100);
            }

            @Override
            public void onDenied() {
                // On denial the page callback is answered at once, and fileCallback is left
                // unchanged.
                callback.onReceiveValue(null);
            }
        });
    }

    public static Intent createChooserIntent(Activity activity, Intent... intents) {
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        chooser.putExtra(Intent.EXTRA_TITLE, activity.getString(R.string.web_choose_upload));
        return chooser;
    }

    public static Intent createGetContentIntent(String mimeType, boolean allowMultiple) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
        intent.setType(mimeType);
        return intent;
    }

    public static Intent createVideoCaptureIntent() {
        return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
    }

    public static Intent createAudioCaptureIntent() {
        return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
    }

    static Intent createImageCaptureIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Each call makes a new timestamp-named file under upload-photos and overwrites
        // pendingPhotoUri, so the photo location belongs to the latest chooser.
        File imageStorageDir = new File(FileUtils.getFilesDirectory(), "upload-photos");
        if (!imageStorageDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            imageStorageDir.mkdirs();
        }
        File file = new File(imageStorageDir, System.currentTimeMillis() + ".jpg");
        // From Nougat on, file URIs exposed to other apps are rejected, so a FileProvider content
        // URI under the package's .provider authority is used. The grant flags let the camera app
        // write to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            pendingPhotoUri = FileProvider.getUriForFile(BrowserApp.getAppContext(), BrowserApp.getAppContext().getPackageName() + ".provider", file);
        } else {
            pendingPhotoUri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, pendingPhotoUri);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }
}
