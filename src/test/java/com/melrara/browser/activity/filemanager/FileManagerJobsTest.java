package com.melrara.browser.activity.filemanager;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.melrara.browser.activity.BrowserActivity;
import com.melrara.browser.activity.download.DownloadActivity;
import com.melrara.browser.run.AppStart;
import com.melrara.stubs.media.MediaStoreStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D5-D8: the file manager from the main menu, over files placed on the device's storage. */
@RunWith(RobolectricTestRunner.class)
public class FileManagerJobsTest {
    private Application app;
    private File storage;

    @Before
    public void placeFiles() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        storage = new File(Environment.getExternalStorageDirectory(), "Documents");
        storage.mkdirs();
        place("report.txt", "第一章\n正文");
        place("notes.txt", "notes");
        place("setup.zip", "PK zip");
    }

    private File place(String name, String text) throws Exception {
        File file = new File(storage, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        MediaStoreStandIn.scan(app, file);
        return file;
    }

    /** The first view under root showing exactly this text. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Taps the view showing this text, or the nearest parent of it that takes taps. */
    static void tapText(Activity activity, String text) {
        View v = withText(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        AppStart.idle(500);
    }

    private FileBrowserActivity openFileManager() throws Exception {
        BrowserActivity browser = AppStart.browser().get();
        AppStart.find(browser, "rl_bottom_bar_menu").performClick();
        AppStart.idle(500);
        GridView menu = (GridView) AppStart.find(browser, "grid_view");
        menu.performItemClick(menu, 2, 2);
        DownloadActivity downloads = AppStart.<DownloadActivity>next(browser).get();
        AppStart.find(downloads, "tv_sdcard_open_file_manager").performClick();
        FileBrowserActivity files = AppStart.<FileBrowserActivity>next(downloads).get();
        for (int i = 0; i < 50 && FileManagerUtils.allFiles.size() < 3; i++) {
            Thread.sleep(20);
            AppStart.idle(100);
        }
        return files;
    }

    @Test
    public void categoriesCountPlacedFilesAndOpenTheirList() throws Exception {
        FileBrowserActivity files = openFileManager();
        assertEquals(3, FileManagerUtils.allFiles.size());
        tapText(files, files.getString(com.melrara.browser.R.string.type_text));
        CategoryDetailActivity detail = AppStart.<CategoryDetailActivity>next(files).get();
        AppStart.idle(1000);
        assertNotNull(withText(detail.getWindow().getDecorView(), "report.txt"));
        assertNotNull(withText(detail.getWindow().getDecorView(), "notes.txt"));
        assertTrue(withText(detail.getWindow().getDecorView(), "setup.zip") == null);
    }
}
