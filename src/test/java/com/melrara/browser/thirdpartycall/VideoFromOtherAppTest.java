package com.melrara.browser.thirdpartycall;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.widget.TextView;

import com.melrara.browser.R;
import com.melrara.browser.VideoPlay.VideoPlayerActivity;
import com.melrara.browser.activity.filemanager.FilesUi;
import com.melrara.browser.run.AppStart;
import com.melrara.stubs.media.MediaStoreStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import static org.junit.Assert.assertEquals;

/** D13, D14: a video sent from another app (a media content uri) plays in the app's player. */
@RunWith(RobolectricTestRunner.class)
public class VideoFromOtherAppTest {
    @Test
    public void videoFromAnotherAppPlays() throws Exception {
        File dir = FilesUi.storage("Movies");
        File video = new File(dir, "clip.mp4");
        java.nio.file.Files.write(video.toPath(), new byte[2048]);
        // what the system's media framework reads from the file
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("file://" + video.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        Uri uri = MediaStoreStandIn.scan(RuntimeEnvironment.getApplication(), video);
        AppStart.browser();
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "video/mp4");
        ThirdPartyVideoPlayActivity entry = AppStart.<ThirdPartyVideoPlayActivity>start(TxtFromOtherAppTest.resolve(view)).get();
        VideoPlayerActivity player = AppStart.<VideoPlayerActivity>next(entry).get();
        AppStart.idle(1000);
        assertEquals("clip.mp4", ((TextView) player.findViewById(R.id.jz_video).findViewById(cn.jzvd.R.id.title)).getText().toString());
    }

    @Test
    public void videoSentAsAFileUriPlays() throws Exception {
        FilesUi.storage("Movies");
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "film.mp4");
        java.nio.file.Files.write(video.toPath(), new byte[2048]);
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("file://" + video.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        AppStart.browser();
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(video), "video/mp4");
        ThirdPartyVideoPlayActivity entry = AppStart.<ThirdPartyVideoPlayActivity>start(TxtFromOtherAppTest.resolve(view)).get();
        VideoPlayerActivity player = AppStart.<VideoPlayerActivity>next(entry).get();
        AppStart.idle(1000);
        assertEquals("film.mp4", ((TextView) player.findViewById(R.id.jz_video).findViewById(cn.jzvd.R.id.title)).getText().toString());
    }
}
