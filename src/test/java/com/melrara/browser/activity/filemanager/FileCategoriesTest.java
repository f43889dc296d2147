package com.melrara.browser.activity.filemanager;

import android.view.View;

import com.bifan.txtreaderlib.ui.HwTxtPlayActivity;
import com.melrara.browser.R;
import com.melrara.browser.run.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static com.melrara.browser.activity.filemanager.FilesUi.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** D5: the file manager counts the files on storage by category and lists one category; D7/D8: a tap opens a txt. */
@RunWith(RobolectricTestRunner.class)
public class FileCategoriesTest {
    @Test
    public void categoriesCountPlacedFilesAndOpenTheirList() throws Exception {
        File dir = FilesUi.storage("Documents");
        FilesUi.place(dir, "report.txt", "第一章".getBytes("UTF-8"));
        FilesUi.place(dir, "notes.txt", "notes".getBytes("UTF-8"));
        FilesUi.place(dir, "setup.zip", "PK".getBytes("UTF-8"));
        FileBrowserActivity files = FilesUi.openFileManager();
        assertEquals(3, FileManagerUtils.allFiles.size());
        FilesUi.tapText(files, files.getString(R.string.type_text));
        CategoryDetailActivity detail = AppStart.<CategoryDetailActivity>next(files).get();
        View screen = detail.getWindow().getDecorView();
        assertNotNull(withText(screen, "report.txt"));
        assertNotNull(withText(screen, "notes.txt"));
        assertNull(withText(screen, "setup.zip"));
        FilesUi.row(screen, "report.txt").performClick(); // a plain tap reads it in the app's own reader
        org.robolectric.android.controller.ActivityController<HwTxtPlayActivity> reader = AppStart.next(detail);
        assertNotNull("opened outside the app", reader);
        assertNotNull(withText(reader.get().getWindow().getDecorView(), "第一章"));
    }
}
