package com.melrara.browser.VideoPlay;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import cn.jzvd.Jzvd;

import com.melrara.api.utils.ResourceUtils;
import com.melrara.browser.R;
import com.melrara.browser.base.BaseActivity;
import com.melrara.browser.view.dialog.CustomDialog;

import java.util.HashMap;
import java.util.List;

public class VideoPlayerActivity extends BaseActivity {

    /**
     * Kept for the failure dialog, which is built later inside a posted Runnable.
     */
    private Context activityContext;
    /**
     * Remains null when onCreate returns early, so the null checks in onPause and onResume skip
     * the player in that case.
     */
    private CustomedJzvdStd videoPlayer = null;

    /**
     * Used only when scanning running tasks; the launch in onBackPressed uses this app's own
     * package name instead.
     */
    private final String browserPackage = "com.link.browser.app";
    private final String browserActivityClass = "com.melrara.browser.activity.BrowserActivity";

    @Override
    public void initView(View view) {

    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_mediaplayer_layout;
    }

    @Override
    public void onNightMode() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activityContext = this;

        Intent intent = getIntent();
        String localFilePath = (String) intent.getSerializableExtra("file");
        // A missing or empty path closes the activity at once, without showing the failure dialog.
        if (TextUtils.isEmpty(localFilePath))
        {
            finish();
            return;
        }

        String videoRealUrl = "";
        if (localFilePath.toLowerCase().startsWith("https:/") || localFilePath.toLowerCase().startsWith("http:/"))
            videoRealUrl = localFilePath;
        else
            videoRealUrl = "file://" + localFilePath;

        String videoPlayName = "";
        try {
            // An absent extra yields null here. A value that is not a String throws
            // ClassCastException and leaves the empty name in place.
            videoPlayName = (String) intent.getSerializableExtra("name");
        } catch (Exception e) {}

        boolean isPlayable = true;
        String videoResourceType = "video";
        // Defaults to "video" when the extra is absent, while a value that is not a String marks
        // the source as unplayable.
        try {
            String typeExtra = (String) intent.getSerializableExtra("type");
            if (typeExtra != null)
                videoResourceType = typeExtra;
        } catch (Exception e) {
            isPlayable = false;
        }
        try {
            if (isPlayable)
            {
                // Only the "video" type is probed; any other type string skips the check and goes
                // straight to the player.
                if (!TextUtils.isEmpty(videoResourceType) && videoResourceType.equalsIgnoreCase("video"))
                {
                    // a video only counts as playable once its duration could be read
                    isPlayable = false;
                    MediaMetadataRetriever mediaInfoRetriever = new MediaMetadataRetriever();
                    // an http or https address is read through the URI form; the path form takes files only
                    if (!videoRealUrl.startsWith("file://"))
                        mediaInfoRetriever.setDataSource(localFilePath, new HashMap<String, String>());
                    else
                        mediaInfoRetriever.setDataSource(localFilePath);
                    // Any exception from setDataSource or extractMetadata lands in the empty catch
                    // below while isPlayable is still false. So an unreadable source ends in the
                    // failure dialog.
                    if (!TextUtils.isEmpty(mediaInfoRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)))
                        isPlayable = true;
                }
            }
        } catch (Exception e) {}
        if (!isPlayable)
        {
            showPlayFailDialog();
            return;
        }

        try {
            // Both branches call setUp before startVideo; only the video branch switches to
            // fullscreen in between.
            if (videoResourceType.equalsIgnoreCase("video"))
            {
                videoPlayer = findViewById(R.id.jz_video);
                videoPlayer.setUp(videoRealUrl, videoPlayName);
                videoPlayer.gotoScreenFullscreen();
                videoPlayer.startVideo();
            }
            else
            {
                videoPlayer = findViewById(R.id.jz_video);
                videoPlayer.setUp(videoRealUrl, videoPlayName);
                videoPlayer.startVideo();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            showPlayFailDialog();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // goOnPlayOnPause is static, so this guard is the only link to the player set up in
        // onCreate.
        if(videoPlayer != null)
            CustomedJzvdStd.goOnPlayOnPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(videoPlayer != null)
            CustomedJzvdStd.goOnPlayOnResume();
    }

    @Override
    public void onBackPressed() {
        boolean foundBrowserActivity = false;

        ActivityManager anActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Looks at no more than 30 tasks. A task matches when either its top or its base activity
        // is the browser activity from browserPackage.
        List<ActivityManager.RunningTaskInfo> runningTasks = anActivityManager.getRunningTasks(30);
        for (int index = 0; index < runningTasks.size(); index++){
            ActivityManager.RunningTaskInfo currRunningTask = runningTasks.get(index);

            if ((TextUtils.equals(currRunningTask.topActivity.getPackageName(), browserPackage) &&
                    TextUtils.equals(currRunningTask.topActivity.getClassName(), browserActivityClass)) ||
                    ((TextUtils.equals(currRunningTask.baseActivity.getPackageName(), browserPackage) &&
                            TextUtils.equals(currRunningTask.baseActivity.getClassName(), browserActivityClass))))
            {
                foundBrowserActivity = true;
                break;
            }
        }

        // When the browser is already in a task, finishing is enough to go back to it. Releasing
        // all videos first stops playback.
        if (foundBrowserActivity)
        {
            Jzvd.releaseAllVideos();
            videoPlayer = null;
            finish();
        }
        else
        {
            try
            {
                // The browser is started with the extra startfrom=video. If the launch fails, the
                // error is printed and the player is still released and finished.
                Intent intent = new Intent();
                intent.putExtra("startfrom", "video");
                intent.setAction(Intent.ACTION_VIEW);
                intent.setComponent(new ComponentName(getPackageName(), browserActivityClass));
                startActivity(intent);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            Jzvd.releaseAllVideos();
            videoPlayer = null;
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Only drops the reference; the player itself is released in onBackPressed or by the back
        // button.
        videoPlayer = null;
    }

    /**
     * Posts the dialog 2000 ms later on a Handler created on the calling thread, which is the main
     * thread when called from onCreate. Confirming dismisses the dialog and finishes the activity.
     * Touching outside does not cancel it.
     */
    private void showPlayFailDialog() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                new CustomDialog.Builder(activityContext).setTitle(R.string.video_play_fail_unsupport).setConfirmButton(
                        R.string.base_got_it, new CustomDialog.OnDialogConfirmClickListener() {
                            @Override
                            public final void confirm(CustomDialog dialog) {
                                dialog.dismiss();
                                VideoPlayerActivity.this.finish();
                            }
                        }).setConfirmButtonSize(ResourceUtils
                        .getResources().getDimensionPixelOffset(R.dimen.text_size18)).setGravity(Gravity.CENTER)
                        .setCanceledOnTouchOutside(false).setOnDialogDismissListener(new CustomDialog.OnDialogDismissListener() {
                    @Override
                    public final void onDismiss(CustomDialog customDialog) {
                        if (customDialog != null) {
                            customDialog.dismiss();
                        }
                    }
                }).create().show();
            }
        }, 2000);
    }
}
