/*
 * Turns an external video URI into an existing local file path and name, then opens
 * VideoPlayerActivity with them and finishes. onCreate first calls prepareVideoFile, which sets
 * filePath and fileName, the shared state that both launch paths read. If that fails, the activity
 * closes, with a toast when the file is missing or resolving throws. After logging the open, it
 * follows the same permission flow as the text reader: forward at once when storage permission is
 * held, go to the splash on first open, or else show a delayed rationale.
 */
package com.melrara.browser.thirdpartycall;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.melrara.browser.BrowserApp;
import com.melrara.browser.R;
import com.melrara.browser.VideoPlay.VideoPlayerActivity;
import com.melrara.browser.activity.SplashActivity;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.base.BaseActivity;
import com.melrara.browser.bean.EventInfo;
import com.melrara.browser.permission.PermissionManager;
import com.melrara.browser.preference.SettingsPreferences;
import com.melrara.browser.utils.PermissionUtils;
import com.melrara.framework.util.ToastUtils;

import java.io.File;

public class ThirdPartyVideoPlayActivity extends BaseActivity {

    /**
     * Set only when prepareVideoFile finds an existing file; it stays null otherwise.
     */
    protected String filePath = null;
    protected String fileName = null;
    private Activity activity;

    @Override
    public int getLayoutID() {
        return R.layout.activity_thirdpartyvideo_layout;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void onNightMode() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be assigned before prepareVideoFile, whose toasts use this field.
        activity = this;
        if (!prepareVideoFile()) {
            finish();
            return;
        }
        if (filePath == null || TextUtils.isEmpty(filePath)) {
            finish();
            return;
        }

        // Logged before the permission check, so the open is counted even when the user later
        // denies or is sent to the splash.
        Analytics.trackEvent("lsbr_app_open", "openstyle", "4");  //统计：外部打开

        if (PermissionManager.getInstance().hasPermissions(this, PermissionUtils.storagePermissions)) {
            Intent intent = new Intent(activity, VideoPlayerActivity.class);
            intent.putExtra("file", filePath);
            intent.putExtra("name", fileName);
            intent.putExtra("type", "video");
            activity.startActivity(intent);
            finish();
        } else {
            if (SettingsPreferences.peekInstance().isFirstOpen()) {
                // The resolved path is not passed to the splash, so the video is not played on a
                // first open.
                startActivity(new Intent(this, SplashActivity.class));
                finish();
            } else {
                // Same one-second delayed rationale as the text reader; granting launches the
                // player with the already resolved path.
                BrowserApp.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PermissionUtils.showPermissionRationale(activity, PermissionUtils.storagePermissions, new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                Intent intent = new Intent(activity, VideoPlayerActivity.class);
                                intent.putExtra("file", filePath);
                                intent.putExtra("name", fileName);
                                intent.putExtra("type", "video");
                                activity.startActivity(intent);
                                finish();
                            }

                            @Override
                            public void onDenied() {
                                if (activity != null) {
                                    PermissionUtils.dismissPermissionDialog();
                                    finish();
                                }
                            }
                        });
                    }
                }, 1000);
            }
        }
    }

    @Override
    public void onEvent(EventInfo info) {
        super.onEvent(info);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns true only after filePath and fileName point at a file that exists, trying the path
     * as given and then URI-decoded. For example, a raw path "/storage/emulated/0/a%20b.mp4" that
     * does not exist is decoded to "/storage/emulated/0/a b.mp4" and checked again.
     */
    private boolean prepareVideoFile() {
        Uri uri = getIntent().getData();
        if (uri == null) {
            return false;
        }
        try {
            String path = uri.toString();
            // Only content URIs go through the resolver. File URIs use their path. Other schemes
            // keep the raw URI string and rely on the "/storage/" trim below.
            if (path.toLowerCase().startsWith("content:")) {
                path = getPathFromUri(uri);
            } else if (path.toLowerCase().startsWith("file:")) {
                path = uri.getPath();
            }
            if (TextUtils.isEmpty(path)) {
                return false;
            }
            // Drops everything before the first "/storage/", so "/root/storage/emulated/0/v.mp4"
            // becomes "/storage/emulated/0/v.mp4".
            if (path.contains("/storage/")) {
                path = path.substring(path.indexOf("/storage/"));
            }
            File file = new File(path);
            if (file.exists()) {
                filePath = path;
                fileName = file.getName();
            } else {
                String decodePath = Uri.decode(path);
                file = new File(decodePath);
                if (file.exists()) {
                    filePath = decodePath;
                    fileName = file.getName();
                } else {
                    ToastUtils.showToast(activity, getString(R.string.file_not_exists));
                    return false;
                }
            }

        } catch (Exception e) {
            ToastUtils.showToast(activity, getString(R.string.video_play_fail));
            return false;
        }
        return true;
    }

    private String getPathFromUri(Uri uri) {
        String ret = null;
        Cursor cursor = null;
        try {
            if (uri.toString().toLowerCase().startsWith("content://media/")) {
                String[] arr = new String[1];
                arr[0] = MediaStore.Images.Media.DATA;
                cursor = getContentResolver().query(uri, arr, null, null, null);
                // A missing column, a null cursor or an empty result makes one of these calls
                // throw, which the catch turns into null. The caller then treats null as an
                // unusable path.
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                ret = cursor.getString(column_index);
            } else {
                ret = uri.getPath();
                if (ret.toLowerCase().startsWith("/external_files/")) {
                    ret = Environment.getExternalStorageDirectory() + "/"
                            + ret.replace("/external_files/", "");
                } else if (ret.toLowerCase().startsWith("external_files/")) {
                    ret = Environment.getExternalStorageDirectory() + "/"
                            + ret.replace("external_files/", "");
                }
            }
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on both the normal and the catch return, so the cursor is always closed.
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }
}
