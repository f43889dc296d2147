package com.melrara.browser.thirdpartycall;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.bifan.txtreaderlib.ui.HwTxtPlayActivity;
import com.melrara.browser.activity.filemanager.FilesUi;
import com.melrara.browser.run.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** D9: a txt file sent from another app opens in the app's reader. */
@RunWith(RobolectricTestRunner.class)
public class TxtFromOtherAppTest {

    /** What the system does with another app's VIEW intent: the activity whose filter matches. */
    static Intent resolve(Intent view) {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertNotNull("no activity takes " + view, info);
        return new Intent(view).setClassName(info.activityInfo.packageName, info.activityInfo.name);
    }

    @Test
    public void txtFromAnotherAppOpensInTheReader() throws Exception {
        File txt = FilesUi.place(FilesUi.storage("Download"), "小说.txt", "第一章 开端\n".getBytes("UTF-8"));
        AppStart.browser();
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(txt), "text/plain");
        ThirdPartyFileReaderActivity entry = AppStart.<ThirdPartyFileReaderActivity>start(resolve(view)).get();
        HwTxtPlayActivity reader = AppStart.<HwTxtPlayActivity>next(entry).get();
        assertEquals("第一章 开端\n", reader.textView.getText().toString());
    }
}
