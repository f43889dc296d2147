package com.melrara.browser.thirdpartycall;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.bifan.txtreaderlib.ui.HwTxtPlayActivity;
import com.melrara.browser.R;
import com.melrara.browser.VideoPlay.VideoPlayerActivity;
import com.melrara.browser.run.AppStart;
import com.melrara.stubs.media.MediaStoreStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** D9, D13, D14: a txt file and a video sent from another app open in the app's reader and player. */
@RunWith(RobolectricTestRunner.class)
public class FilesFromOtherAppsTest {
    private Application app;
    private File dir;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        dir = new File(Environment.getExternalStorageDirectory(), "Download");
        dir.mkdirs();
        AppStart.browser();
    }

    private File place(String name, byte[] bytes) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /** What the system does with another app's VIEW intent: the activity whose filter matches. */
    private static Intent resolve(Intent view) {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertNotNull("no activity takes " + view, info);
        return new Intent(view).setClassName(info.activityInfo.packageName, info.activityInfo.name);
    }

    @Test
    public void txtFromAnotherAppOpensInTheReader() throws Exception {
        File txt = place("小说.txt", "第一章 开端\n".getBytes(StandardCharsets.UTF_8));
        Uri uri = MediaStoreStandIn.scan(app, txt);
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "text/plain");
        ThirdPartyFileReaderActivity entry = AppStart.<ThirdPartyFileReaderActivity>start(resolve(view)).get();
        HwTxtPlayActivity reader = AppStart.<HwTxtPlayActivity>next(entry).get();
        assertEquals("第一章 开端\n", reader.textView.getText().toString());
    }

    @Test
    public void videoFromAnotherAppPlays() throws Exception {
        File video = place("clip.mp4", new byte[2048]);
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("file://" + video.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        Uri uri = MediaStoreStandIn.scan(app, video);
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "video/mp4");
        ThirdPartyVideoPlayActivity entry = AppStart.<ThirdPartyVideoPlayActivity>start(resolve(view)).get();
        VideoPlayerActivity player = AppStart.<VideoPlayerActivity>next(entry).get();
        AppStart.idle(1000);
        assertEquals("clip.mp4", ((TextView) player.findViewById(R.id.jz_video).findViewById(cn.jzvd.R.id.title)).getText().toString());
    }
}
