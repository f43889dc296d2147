package com.melrara.browser.activity.filemanager;

import android.view.View;
import android.widget.EditText;

import com.melrara.browser.run.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static com.melrara.browser.activity.filemanager.FilesUi.withText;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** D6: the title bar's search lists the files whose name holds the word. */
@RunWith(RobolectricTestRunner.class)
public class FileSearchTest {
    @Test
    public void searchListsFilesWhoseNameHoldsTheWord() throws Exception {
        File dir = FilesUi.storage("Documents");
        FilesUi.place(dir, "report.txt", "r".getBytes("UTF-8"));
        FilesUi.place(dir, "notes.txt", "n".getBytes("UTF-8"));
        FileBrowserActivity files = FilesUi.openFileManager();
        FilesUi.titleAction(AppStart.find(files, "file_browser_activity_title")).performClick();
        FileSearchResultActivity search = AppStart.<FileSearchResultActivity>next(files).get();
        ((EditText) AppStart.find(search, "file_search_input_edittext")).setText("notes");
        View screen = search.getWindow().getDecorView();
        FilesUi.await(() -> withText(screen, "notes.txt") != null);
        assertNotNull(withText(screen, "notes.txt"));
        assertNull(withText(screen, "report.txt"));
    }

    @Test
    public void clearingTheWordLeavesNoResults() throws Exception {
        File dir = FilesUi.storage("Documents");
        FilesUi.place(dir, "notes.txt", "n".getBytes("UTF-8"));
        FileBrowserActivity files = FilesUi.openFileManager();
        FilesUi.titleAction(AppStart.find(files, "file_browser_activity_title")).performClick();
        FileSearchResultActivity search = AppStart.<FileSearchResultActivity>next(files).get();
        EditText input = (EditText) AppStart.find(search, "file_search_input_edittext");
        input.setText("notes");
        input.setText("");
        View screen = search.getWindow().getDecorView();
        // the search for the typed word ends after the box was cleared: its files must not come back
        FilesUi.await(() -> withText(screen, "notes.txt") != null);
        assertNull(withText(screen, "notes.txt"));
    }
}
