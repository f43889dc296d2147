package com.melrara.browser.activity.filemanager;

import android.content.Intent;
import android.view.View;

import com.melrara.browser.R;
import com.melrara.browser.run.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.melrara.browser.activity.filemanager.FilesUi.row;
import static com.melrara.browser.activity.filemanager.FilesUi.titleAction;
import static com.melrara.browser.activity.filemanager.FilesUi.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D7, D16: a selected file is shared, renamed (an empty name refused) and deleted. */
@RunWith(RobolectricTestRunner.class)
public class FileActionsTest {
    @Test
    public void selectedFileIsSharedRenamedAndDeleted() throws Exception {
        File dir = FilesUi.storage("Documents");
        FilesUi.place(dir, "report.txt", "r".getBytes("UTF-8"));
        FilesUi.place(dir, "notes.txt", "n".getBytes("UTF-8"));
        FileBrowserActivity files = FilesUi.openFileManager();
        FilesUi.tapText(files, files.getString(R.string.type_text));
        CategoryDetailActivity detail = AppStart.<CategoryDetailActivity>next(files).get();
        View screen = detail.getWindow().getDecorView();

        row(screen, "report.txt").performLongClick();
        AppStart.idle(300);
        AppStart.find(detail, "file_manager_share").performClick();
        AppStart.idle(300);
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertNotNull("share: " + ShadowToast.getTextOfLatestToast(), share);
        assertEquals(Intent.ACTION_SEND, share.getAction());

        AppStart.find(detail, "file_manager_bottom_more").performClick();
        AppStart.idle(300);
        AppStart.find(detail, "file_manager_more_operation_rename_parent").performClick();
        FileModifyNameActivity rename = AppStart.<FileModifyNameActivity>next(detail).get();
        rename.mEtName.setText("  ");
        titleAction(AppStart.find(rename, "tbv_setting")).performClick();
        assertFalse("an empty name is refused", rename.isFinishing());
        assertTrue(new File(dir, "report.txt").exists());
        rename.mEtName.setText("plan.txt");
        titleAction(AppStart.find(rename, "tbv_setting")).performClick();
        AppStart.idle(300);
        assertTrue(rename.isFinishing());
        assertTrue(new File(dir, "plan.txt").exists());
        assertFalse(new File(dir, "report.txt").exists());

        row(screen, "notes.txt").performLongClick();
        AppStart.idle(300);
        AppStart.find(detail, "file_manager_delete").performClick();
        AppStart.idle(300);
        AppStart.find(detail, "tv_dialog_confirm").performClick();
        AppStart.idle(300);
        assertFalse(new File(dir, "notes.txt").exists());
        assertNull(withText(screen, "notes.txt"));
    }
}
