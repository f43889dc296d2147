package com.melrara.browser.activity.settings;

import static com.melrara.browser.activity.settings.SettingsSteps.rightText;
import static com.melrara.browser.activity.settings.SettingsSteps.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.melrara.browser.R;
import com.melrara.browser.activity.BrowserActivity;
import com.melrara.browser.activity.tab.TabManager;
import com.melrara.browser.activity.tab.TabWindow;
import com.melrara.browser.preference.SettingsPreferences;
import com.melrara.browser.run.AppStart;
import com.melrara.browser.utils.SearchEngineUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** P1: the settings hub and its pages, reached from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {

    @Test
    public void choicesAreStoredAndTakeEffectInTheBrowser() throws Exception {
        BrowserActivity browser = AppStart.browser().get();
        SettingActivity s = SettingsSteps.openSettings(browser);
        SettingsPreferences prefs = SettingsPreferences.peekInstance();
        TabWindow tab = TabManager.getInstance(browser).getCurrentTab();

        String engineBefore = rightText(s, "search_engine");
        tapRow(s, "search_engine");
        tapRow(s, "google_engine");
        s.onBackPressed();
        AppStart.idle(300);
        assertTrue(prefs.getSearchEngine().equalsIgnoreCase("google"));
        assertEquals(SearchEngineUtils.getCurrentEngineTitle(), rightText(s, "search_engine"));
        assertNotEquals(engineBefore, rightText(s, "search_engine"));

        tapRow(s, "fontsize");
        View slider = AppStart.find(s, "fsv_font_size");
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, slider.getWidth(), 1, 0));
        assertEquals(6, prefs.getTextSize());
        TextView sample = (TextView) AppStart.find(s, "font_text_sample");
        assertEquals(26f * s.getResources().getDisplayMetrics().scaledDensity, sample.getTextSize(), 0.5f);
        s.onBackPressed();

        tapRow(s, "imagemode");
        tapRow(s, "noimage_on");
        s.onBackPressed();
        assertEquals(2, prefs.getBlockImagesMode());
        assertFalse(tab.webView.getWebSettings().getLoadsImagesAutomatically());
        assertEquals(200, tab.webView.getWebSettings().getTextZoom());

        tapRow(s, "ua_setting");
        tapRow(s, "ua_pc");
        s.onBackPressed();
        AppStart.idle(300);
        assertEquals(3, prefs.getAgentChoice());
        assertEquals(s.getString(R.string.ua_pc), rightText(s, "ua_setting"));
        assertTrue(tab.webView.getWebSettings().getUserAgentString().contains("Windows"));

        tapRow(s, "fullscreen");
        assertTrue(prefs.isFullscreen());
        assertTrue((browser.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        tapRow(s, "tab_style");
        tapRow(s, "lsi_list_style");
        s.onBackPressed();
        assertEquals(1, prefs.getTabShowStyle());

        tapRow(s, "homepage");
        tapRow(s, "lsi_default_style");
        s.onBackPressed();
        assertEquals(0, prefs.prefs.getInt("key_home_show_style", -1));
    }

    @Test
    public void otherPagesStoreTheirSwitches() throws Exception {
        BrowserActivity browser = AppStart.browser().get();
        SettingActivity s = SettingsSteps.openSettings(browser);
        SettingsPreferences prefs = SettingsPreferences.peekInstance();

        tapRow(s, "scrollbyvolume");
        tapRow(s, "scrollpage_switch");
        assertTrue(prefs.isScrollPageSwitch());
        s.onBackPressed();
        AppStart.idle(300);
        assertEquals(s.getString(R.string.scrollpage_by_volume), rightText(s, "scrollbyvolume"));

        boolean adBlock = prefs.isAdBlockEnabled();
        tapRow(s, "adblock");
        tapRow(s, "adblock_enable");
        assertEquals(!adBlock, prefs.isAdBlockEnabled());
        s.onBackPressed();

        tapRow(s, "download_setting");
        tapRow(s, "download_task");
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) SettingsSteps.dialogView(s, R.id.rv_dialog);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        AppStart.idle(500);
        assertEquals(3, prefs.prefs.getInt("download_task", 0));
        s.onBackPressed();

        tapRow(s, "message_notify");
        boolean feedPush = prefs.isFeedPush();
        tapRow(s, "feed_notify_switch");
        assertEquals(!feedPush, prefs.isFeedPush());
        s.onBackPressed();

        tapRow(s, "extension");
        tapRow(s, "notification_bar");
        tapRow(s, "notification_bar_switch");
        assertFalse(prefs.isNotificationBar());
        android.content.Intent stopped = org.robolectric.Shadows.shadowOf(s.getApplication()).getNextStoppedService();
        assertEquals(com.melrara.browser.service.QuickSearchService.class.getName(), stopped.getComponent().getClassName());
        s.onBackPressed();
        s.onBackPressed();

        org.robolectric.Shadows.shadowOf(s.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        tapRow(s, "privacy");
        assertEquals(s.getString(R.string.settings_privacy_opened), rightText(s, "lsi_privacy_camera"));
        assertNotEquals(s.getString(R.string.settings_privacy_opened), rightText(s, "lsi_privacy_location"));
        s.onBackPressed();

        boolean auto = prefs.prefs.getBoolean("app_auto_active", true);
        tapRow(s, "settings_app");
        tapRow(s, "auto_active");
        assertEquals(!auto, prefs.prefs.getBoolean("app_auto_active", true));
    }
}
