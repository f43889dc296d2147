package com.melrara.browser.activity.settings;

import static com.melrara.browser.activity.settings.SettingsSteps.rightText;
import static com.melrara.browser.activity.settings.SettingsSteps.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.melrara.browser.R;
import com.melrara.browser.activity.BrowserActivity;
import com.melrara.browser.bean.HistoryItem;
import com.melrara.browser.cache.HistoryDao;
import com.melrara.browser.preference.SettingsPreferences;
import com.melrara.browser.run.AppStart;
import com.melrara.stubs.server.AppServerStub;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** P2-P7, P20 and P21: default browser, clear data, reset, feedback, about and developer mode, legal pages, language. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActionsTest {

    @Test
    public void defaultBrowserPageOpensTheSystemChooser() throws Exception {
        SettingActivity s = SettingsSteps.openSettings(AppStart.browser().get());
        tapRow(s, "default_browser");
        DefaultBrowserActivity page = AppStart.<DefaultBrowserActivity>next(s).get();
        AppStart.find(page, "tv_set").performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chooser.getAction());
        assertTrue(chooser.hasCategory(Intent.CATEGORY_BROWSABLE));
    }

    @Test
    public void clearDataClearsTheTickedHistory() throws Exception {
        SettingActivity s = SettingsSteps.openSettings(AppStart.browser().get());
        HistoryItem item = new HistoryItem();
        item.setUrl("http://127.0.0.1/visited.html");
        item.setTitle("visited");
        HistoryDao.getInstance().recordVisit(item);
        assertEquals(1, HistoryDao.getInstance().getAll().size());

        tapRow(s, "clear_setting");
        ClearDataActivity clear = AppStart.<ClearDataActivity>next(s).get();
        SettingsSteps.tapTitleRight((ViewGroup) AppStart.find(clear, "tbv_cleardata"));
        SettingsSteps.confirmDialog(clear);
        AppStart.idle(2500);
        assertEquals(0, HistoryDao.getInstance().getAll().size());
    }

    @Test
    public void resetBringsTheDefaultsBack() throws Exception {
        SettingActivity s = SettingsSteps.openSettings(AppStart.browser().get());
        tapRow(s, "ua_setting");
        tapRow(s, "ua_iphone");
        s.onBackPressed();
        tapRow(s, "fullscreen");
        assertEquals(1, SettingsPreferences.peekInstance().getAgentChoice());

        AppStart.find(s, "reset").performClick();
        AppStart.idle(300);
        SettingsSteps.confirmDialog(s);
        AppStart.idle(1500);
        assertEquals(0, SettingsPreferences.peekInstance().getAgentChoice());
        assertFalse(SettingsPreferences.peekInstance().isFullscreen());
        assertEquals(s.getString(R.string.ua_android), rightText(s, "ua_setting"));
    }

    @Test
    public void feedbackHandsTheTextToTheUpload() throws Exception {
        SettingActivity s = SettingsSteps.openSettings(AppStart.browser().get());
        tapRow(s, "feedback");
        FeedbackActivity feedback = AppStart.<FeedbackActivity>next(s).get();
        RecyclerView categories = (RecyclerView) AppStart.find(feedback, "recycle_view");
        categories.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppStart.idle(500);
        ((EditText) AppStart.find(feedback, "feedback_content")).setText("page does not open");
        SettingsSteps.tapTitleRight((ViewGroup) AppStart.find(feedback, "tbv_feedback"));
        AppServerStub server = AppServerStub.ensureStarted();
        for (int i = 0; i < 100 && !feedback.isFinishing(); i++) {
            Thread.sleep(50);
            AppStart.idle(100);
        }
        JSONObject sent = server.feedbacks.get(0);
        String category = feedback.getResources().getStringArray(R.array.feedback_title)[0];
        assertEquals(category + ">page does not open", sent.getString("content"));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void aboutShowsTheVersionAndSevenTapsOpenDeveloperMode() throws Exception {
        SettingActivity s = SettingsSteps.openSettings(AppStart.browser().get());
        tapRow(s, "about");
        assertEquals("1.0", rightText(s, "app_version"));
        tapRow(s, "app_version");
        for (int i = 0; i < 50 && org.robolectric.shadows.ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(100);
            AppStart.idle(100);
        }
        assertEquals(s.getString(R.string.settings_version_is_latest), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        tapRow(s, "share_to_friends");
        Intent share = shadowOf(s).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://a.browser.example/index.html"));
        for (int i = 0; i < 7; i++) {
            AppStart.find(s, "headimage").performClick();
        }
        AppStart.idle(300);
        assertTrue(SettingsPreferences.peekInstance().isDevMode());
        tapRow(s, "developermode");
        Fragment top = s.getSupportFragmentManager().findFragmentById(R.id.settingmain);
        assertTrue(top instanceof DeveloperModeFragment);
        tapRow(s, "dev_inspect");
        assertTrue(SettingsPreferences.peekInstance().isInspect());
    }

    @Test
    public void legalPagesLoadTheirAgreement() throws Exception {
        SettingActivity s = SettingsSteps.openSettings(AppStart.browser().get());
        tapRow(s, "privacy_guide");
        AboutTermsActivity terms = AppStart.<AboutTermsActivity>next(s).get();
        FrameLayout content = (FrameLayout) AppStart.find(terms, "terms_content");
        com.melrara.browser.webcore.MixedWebView web = (com.melrara.browser.webcore.MixedWebView) content.getChildAt(0);
        assertEquals("https://a.browser.example/agreement/privacy/cn.html", shadowOf((android.webkit.WebView) web.webView.getCurrentWebView()).getLastLoadedUrl());
    }

    @Test
    public void storagePermissionIsAskedBeforeTheDownloadsOpen() throws Exception {
        BrowserActivity browser = AppStart.browser().get();
        AppStart.find(browser, "rl_bottom_bar_menu").performClick();
        AppStart.idle(500);
        ((android.widget.GridView) AppStart.find(browser, "grid_view")).performItemClick(null, 2, 2);
        AppStart.idle(300);
        SettingsSteps.confirmDialog(browser);
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(browser).getLastRequestedPermission();
        assertTrue(java.util.Arrays.asList(request.requestedPermissions).contains(android.Manifest.permission.WRITE_EXTERNAL_STORAGE));

        shadowOf(browser.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        browser.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        AppStart.idle(300);
        Intent next;
        do {
            next = shadowOf(browser).getNextStartedActivity();
        } while (next.getComponent() == null);
        assertEquals(com.melrara.browser.activity.download.DownloadActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void screensRunInSimplifiedChinese() throws Exception {
        SettingActivity s = SettingsSteps.openSettings(AppStart.browser().get());
        assertEquals(java.util.Locale.SIMPLIFIED_CHINESE, s.getResources().getConfiguration().getLocales().get(0));
    }
}
