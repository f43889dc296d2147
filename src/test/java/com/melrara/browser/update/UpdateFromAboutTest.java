package com.melrara.browser.update;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.melrara.browser.R;
import com.melrara.browser.activity.BrowserActivity;
import com.melrara.browser.run.AppStart;
import com.melrara.stubs.upgrade.UpgradeServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** P13: about's version row asks the upgrade server; a newer version is offered, else "latest". */
@RunWith(RobolectricTestRunner.class)
public class UpdateFromAboutTest {

    /** Menu, settings, about, then a tap on the version row; waits for the answer. */
    private Activity checkFromAbout(int versionCode, String versionName, String description) throws Exception {
        String pkg = org.robolectric.RuntimeEnvironment.getApplication().getPackageName();
        UpgradeServerStub.publish(pkg, 1, "0.1", "1", "http://127.0.0.1:18381/app.apk", "abc", "");
        BrowserActivity main = AppStart.browser().get();
        UpgradeServerStub.publish(pkg, versionCode, versionName, "1", "http://127.0.0.1:18381/app.apk", "abc", description);
        AppStart.find(main, "rl_bottom_bar_menu").performClick();
        AppStart.idle(500);
        GridView grid = (GridView) AppStart.find(main, "grid_view");
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        Activity settings = AppStart.next(main).get();
        ((ViewGroup) AppStart.find(settings, "about")).findViewById(R.id.rootLayout).performClick();
        AppStart.idle(500);
        ShadowToast.reset();
        ((ViewGroup) AppStart.find(settings, "app_version")).findViewById(R.id.rootLayout).performClick();
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null
                && (ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog().findViewById(R.id.update_title) == null); i++) {
            Thread.sleep(50);
            AppStart.idle(100);
        }
        return settings;
    }

    @Test
    public void newerVersionIsOffered() throws Exception {
        Activity settings = checkFromAbout(99999, "9.9", "更快的页面");
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.update_title);
        assertEquals(settings.getString(R.string.upgrade_dialog_title, "v9.9"), title.getText().toString());
        assertEquals("更快的页面", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.update_msg)).getText().toString());
    }

    @Test
    public void noNewerVersionSaysLatest() throws Exception {
        Activity settings = checkFromAbout(1, "0.1", "");
        assertEquals(settings.getString(R.string.settings_version_is_latest), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateButtonDownloadsTheNewVersion() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        checkFromAbout(99999, "9.9", "更快的页面");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_update).performClick();
        AppStart.idle(500);
        android.app.DownloadManager dm = (android.app.DownloadManager) app.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        org.robolectric.shadows.ShadowDownloadManager downloads = org.robolectric.Shadows.shadowOf(dm);
        assertEquals(1, downloads.getRequestCount());
        android.app.DownloadManager.Request request = downloads.getRequest(0) != null ? downloads.getRequest(0) : downloads.getRequest(1);
        assertEquals("http://127.0.0.1:18381/app.apk", org.robolectric.Shadows.shadowOf(request).getUri().toString());
        assertEquals(app.getPackageName() + "-9.9.apk", org.robolectric.Shadows.shadowOf(request).getDestination().getLastPathSegment());
    }
}
