package com.melrara.browser.activity.download;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melrara.browser.R;
import com.melrara.browser.activity.media.PhotoActivity;
import com.melrara.browser.run.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.melrara.browser.activity.filemanager.FilesUi.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** D12: a downloaded image opens from the download list in the photo viewer. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class PhotoViewerTest extends PageDownload {
    @Test
    public void downloadedImageOpensInThePhotoViewer() throws Exception {
        DownloadActivity list = downloadFromPage("cat.png");
        RecyclerView rows = (RecyclerView) AppStart.find(list, "downloaded_recyclerview");
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        rows.getChildAt(0).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals("com.melrara.browser.media.photo", open.getAction());
        ResolveInfo info = list.getPackageManager().resolveActivity(open, 0);
        assertNotNull(info);
        open.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        PhotoActivity viewer = AppStart.<PhotoActivity>start(open).get();
        View screen = viewer.getWindow().getDecorView();
        assertNotNull("the viewer shows 1/1", withText(screen, "1/1"));
    }
}
