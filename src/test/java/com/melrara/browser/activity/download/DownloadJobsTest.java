package com.melrara.browser.activity.download;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bifan.txtreaderlib.ui.HwTxtPlayActivity;
import com.melrara.browser.R;
import com.melrara.browser.activity.filemanager.FileBrowserActivity;
import com.melrara.browser.run.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** D1-D4: a page's download from the main screen, through the engine, into the list, opened by type. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest extends PageDownload {
    @Test
    public void pageDownloadRunsIntoTheListAndOpensByType() throws Exception {
        DownloadActivity list = downloadFromPage("notes.txt");
        RecyclerView rows = (RecyclerView) AppStart.find(list, "downloaded_recyclerview");
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("notes.txt", ((TextView) rows.getChildAt(0).findViewById(R.id.download_name)).getText().toString());

        // D4: a tap on the downloaded txt opens the txt reader with its path
        rows.getChildAt(0).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertNotNull(open);
        HwTxtPlayActivity reader = AppStart.<HwTxtPlayActivity>start(open).get();
        assertEquals(new String(BODY, StandardCharsets.UTF_8), reader.textView.getText().toString());
    }
}
