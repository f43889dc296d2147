package com.melrara.browser.activity.filemanager;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.melrara.browser.activity.BrowserActivity;
import com.melrara.browser.activity.download.DownloadActivity;
import com.melrara.browser.run.AppStart;
import com.melrara.stubs.media.MediaStoreStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** For the files part's tests: the device's storage and media provider, and taps by text. */
public final class FilesUi {
    private FilesUi() {
    }

    /** Storage granted, the media provider and its scanner in place, as on a device. */
    public static File storage(String folder) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        filter.addDataScheme("file");
        app.registerReceiver(new MediaStoreStandIn.Scanner(), filter);
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        return dir;
    }

    /** A file placed on storage and scanned into the media provider. */
    public static File place(File dir, String name, byte[] bytes) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        MediaStoreStandIn.scan(RuntimeEnvironment.getApplication(), file);
        return file;
    }

    /** The first view under root showing exactly this text. */
    public static View withText(View root, String text) {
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
    public static void tapText(Activity activity, String text) {
        View v = withText(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        AppStart.idle(500);
    }

    /** The list row that shows this text. */
    public static View row(View screen, String text) {
        View v = withText(screen, text);
        assertNotNull("no row shows " + text, v);
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** The title bar's action on the right: its last shown child that takes taps. */
    public static View titleAction(View bar) {
        ViewGroup group = (ViewGroup) bar;
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child.hasOnClickListeners() && child.getVisibility() == View.VISIBLE) return child;
        }
        throw new AssertionError("no action on the title bar");
    }

    /** Lets the main looper and the background work run until done holds (about 5 s at most). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            AppStart.idle(100);
        }
    }

    /** From the start: the main menu, Downloads, then "all files". */
    public static FileBrowserActivity openFileManager() throws Exception {
        BrowserActivity browser = AppStart.browser().get();
        AppStart.find(browser, "rl_bottom_bar_menu").performClick();
        AppStart.idle(500);
        GridView menu = (GridView) AppStart.find(browser, "grid_view");
        menu.performItemClick(menu, 2, 2);
        DownloadActivity downloads = AppStart.<DownloadActivity>next(browser).get();
        AppStart.find(downloads, "tv_sdcard_open_file_manager").performClick();
        FileBrowserActivity files = AppStart.<FileBrowserActivity>next(downloads).get();
        await(() -> !FileManagerUtils.allFiles.isEmpty());
        return files;
    }
}
