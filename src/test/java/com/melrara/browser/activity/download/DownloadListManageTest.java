package com.melrara.browser.activity.download;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melrara.browser.R;
import com.melrara.browser.activity.filemanager.FilesUi;
import com.melrara.browser.run.AppStart;
import com.melrara.framework.download.DownloadManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D3, D16: a finished download is renamed in the list (an empty name refused), then deleted with its file. */
@RunWith(RobolectricTestRunner.class)
public class DownloadListManageTest extends PageDownload {
    private static View firstRow(DownloadActivity list) {
        RecyclerView rows = (RecyclerView) AppStart.find(list, "downloaded_recyclerview");
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        return rows.getChildCount() == 0 ? null : rows.getChildAt(0);
    }

    @Test
    public void downloadIsRenamedAndDeleted() throws Exception {
        DownloadActivity list = downloadFromPage("notes.txt");
        File file = new File(DownloadManager2.getInstance().getCompletedTasks().get(0).getFilePath());

        firstRow(list).performLongClick();
        AppStart.idle(300);
        AppStart.find(list, "downloading_bottom_more").performClick();
        AppStart.idle(300);
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        more.getContentView().findViewById(R.id.download_more_rename).performClick();
        DownloadModifyNameActivity rename = AppStart.<DownloadModifyNameActivity>next(list).get();
        assertEquals("notes.txt", rename.mEtName.getText().toString());
        rename.mEtName.setText("");
        FilesUi.titleAction(AppStart.find(rename, "tbv_setting")).performClick();
        assertFalse("an empty name is refused", rename.isFinishing());
        rename.mEtName.setText("第一章.txt");
        FilesUi.titleAction(AppStart.find(rename, "tbv_setting")).performClick();
        AppStart.idle(500);
        assertTrue(rename.isFinishing());
        assertEquals("第一章.txt", ((TextView) firstRow(list).findViewById(R.id.download_name)).getText().toString());

        firstRow(list).performLongClick();
        AppStart.idle(300);
        AppStart.find(list, "downloading_delete").performClick();
        AppStart.idle(300);
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.cb_delete_select)).setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        AppStart.idle(500);
        assertTrue(DownloadManager2.getInstance().getCompletedTasks().isEmpty());
        assertEquals(null, firstRow(list));
        assertFalse(file.exists());
    }
}
