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

/** D8: a downloaded txt shows among the recent documents of the file manager and opens. */
@RunWith(RobolectricTestRunner.class)
public class RecentTxtTest extends PageDownload {
    @Test
    public void downloadedTxtShowsInRecentDocumentsAndOpens() throws Exception {
        DownloadActivity list = downloadFromPage("chapter1.txt");
        AppStart.find(list, "tv_sdcard_open_file_manager").performClick();
        FileBrowserActivity files = AppStart.<FileBrowserActivity>next(list).get();
        TextView recent = (TextView) AppStart.find(files, "recent_txt_file1");
        assertEquals("chapter1", recent.getText().toString());
        recent.performClick();
        HwTxtPlayActivity reader = AppStart.<HwTxtPlayActivity>next(files).get();
        assertEquals(new String(BODY, StandardCharsets.UTF_8), reader.textView.getText().toString());
    }
}
