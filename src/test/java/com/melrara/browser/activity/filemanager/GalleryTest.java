package com.melrara.browser.activity.filemanager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.melrara.browser.R;
import com.melrara.browser.run.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** D10, D11: the gallery lists the images on storage; the full-screen viewer pages through them. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    @Test
    public void galleryListsImagesAndTheViewerPagesThroughThem() throws Exception {
        File dir = FilesUi.storage("Pictures");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        FilesUi.place(dir, "one.png", png.toByteArray());
        FilesUi.place(dir, "two.png", png.toByteArray());
        FileBrowserActivity files = FilesUi.openFileManager();
        FilesUi.tapText(files, files.getString(R.string.type_image));
        Activity gallery = AppStart.next(files).get();
        View screen = gallery.getWindow().getDecorView();
        FilesUi.await(() -> screen.findViewById(R.id.iv_image) != null);
        View image = screen.findViewById(R.id.iv_image);
        assertNotNull("the gallery shows an image", image);
        while (!(image.getParent() instanceof android.support.v7.widget.RecyclerView)) image = (View) image.getParent();
        image.performClick();
        Activity viewer = AppStart.next(gallery).get();
        ViewPager pager = (ViewPager) AppStart.find(viewer, "view_pager");
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        AppStart.idle(300);
        assertEquals(1, pager.getCurrentItem());
    }
}
