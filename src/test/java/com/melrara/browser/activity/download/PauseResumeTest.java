package com.melrara.browser.activity.download;

import android.view.View;
import android.widget.Button;

import com.melrara.browser.R;
import com.melrara.browser.activity.filemanager.FilesUi;
import com.melrara.framework.download.db.DownloadTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** D2, D3: a running download shows progress, pauses and resumes from the list by a tap, and completes. */
@RunWith(RobolectricTestRunner.class)
public class PauseResumeTest extends PageDownload {
    @Test
    public void tapPausesAndResumesTheDownload() throws Exception {
        for (int i = 0; i < BIG.length; i++) BIG[i] = (byte) i;
        DownloadActivity list = startFromPage("/slow/big.bin", "big.bin", BIG.length);
        String pause = list.getString(R.string.pause);
        View screen = list.getWindow().getDecorView();
        FilesUi.await(() -> screen.findViewById(R.id.downloading_action) != null
                && pause.contentEquals(((Button) screen.findViewById(R.id.downloading_action)).getText()));
        Button action = (Button) screen.findViewById(R.id.downloading_action);
        assertEquals(pause, action.getText().toString());

        screen.findViewById(R.id.downloading_item_parent).performClick();
        FilesUi.await(() -> !pause.contentEquals(((Button) screen.findViewById(R.id.downloading_action)).getText()));
        assertNotEquals(pause, ((Button) screen.findViewById(R.id.downloading_action)).getText().toString());
        assertTrue(com.melrara.framework.download.DownloadManager2.getInstance().getCompletedTasks().isEmpty());

        letGo.countDown();
        // the paused transfer reads what the page sends next, sees the pause and ends; the engine drops a resume before that
        FilesUi.await(() -> Thread.getAllStackTraces().values().stream().noneMatch(stack -> Arrays.stream(stack)
                .anyMatch(f -> f.getClassName().endsWith("DownloadLaunchRunnable"))));
        screen.findViewById(R.id.downloading_item_parent).performClick();
        List<DownloadTask> done = awaitCompleted(1);
        assertEquals(1, done.size());
        assertTrue(Arrays.equals(BIG, Files.readAllBytes(new File(done.get(0).getFilePath()).toPath())));
    }
}
