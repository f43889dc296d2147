package com.melrara.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.melrara.api.utils.SpUtils2;
import com.melrara.browser.activity.BrowserActivity;
import com.melrara.browser.activity.SimpleBrowserActivity;
import com.melrara.browser.activity.SplashActivity;
import com.melrara.browser.view.dialog.PrivacyPolicyDialog;
import com.melrara.browser.activity.home.MinHomeFragment;
import com.melrara.browser.preference.SettingsPreferences;
import com.melrara.browser.run.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The start (splash, consent) and the main screen: home, a typed URL, tabs, a VIEW intent. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @org.junit.Before
    public void bindDownloadService() {
        AppStart.bindDownloadService();
    }

    private static void idle(long ms) {
        AppStart.idle(ms);
    }

    private static DialogFragment dialog(SplashActivity splash, String tag) {
        return (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private final java.util.List<ActivityController<BrowserActivity>> started = new java.util.ArrayList<>();

    @org.junit.After
    public void end() {
        for (ActivityController<BrowserActivity> c : started) c.pause().stop().destroy(); // the tab manager goes with it
    }

    private ActivityController<BrowserActivity> browser(Intent intent) {
        ActivityController<BrowserActivity> c = Robolectric.buildActivity(BrowserActivity.class, intent).setup();
        started.add(c);
        idle(1500);
        return c;
    }

    @Test
    public void firstOpenAsksConsentAndAgreeOpensTheHomeScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(500);
        DialogFragment consent = dialog(splash, "PrivacyPolicyDialog");
        assertTrue(consent.getDialog().isShowing());
        consent.getDialog().findViewById(R.id.agree).performClick();
        idle(500);
        assertFalse(SettingsPreferences.isFirstOpen());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        BrowserActivity main = browser(next).get();
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.fragment_home_container);
        assertTrue(home instanceof MinHomeFragment);
        assertTrue(home.isVisible());
    }

    @Test
    public void declineAsksAgainThenShowsTheConsentOnceMore() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(500);
        dialog(splash, "PrivacyPolicyDialog").getDialog().findViewById(R.id.disagree).performClick();
        idle(500);
        assertTrue(SettingsPreferences.isFirstOpen());
        DialogFragment ask = null;
        for (Fragment f : splash.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.melrara.browser.view.dialog.CustomDialog) ask = (DialogFragment) f;
        }
        assertNotNull(ask);
        ask.getDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        idle(500);
        assertTrue(dialog(splash, "PrivacyPolicyDialog").getDialog().isShowing());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void declineThenExitLeavesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(500);
        dialog(splash, "PrivacyPolicyDialog").getDialog().findViewById(R.id.disagree).performClick();
        idle(500);
        AppStart.find(splash, "tv_dialog_cancle").performClick(); // 退出应用
        assertTrue(splash.isFinishing());
        assertTrue(SettingsPreferences.isFirstOpen());
    }

    @Test
    public void laterStartsOpenTheBrowserDirectly() {
        SpUtils2.putValue("key_first_open", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(800);
        assertEquals(null, dialog(splash, "PrivacyPolicyDialog"));
        assertEquals(BrowserActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
    @Test
    public void policyLinkInTheConsentOpensThePolicyPage() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(500);
        android.widget.TextView content = dialog(splash, "PrivacyPolicyDialog").getDialog().findViewById(R.id.tv_agree_content);
        android.text.Spanned text = (android.text.Spanned) content.getText();
        android.text.style.ClickableSpan[] links = text.getSpans(0, text.length(), android.text.style.ClickableSpan.class);
        assertEquals(2, links.length);
        links[1].onClick(content); // 《隐私政策》, as the link movement hands on a tap
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SimpleBrowserActivity policy = AppStart.<SimpleBrowserActivity>start(page).get();
        assertEquals(PrivacyPolicyDialog.PRIVACY_URL, shadowOf((android.webkit.WebView) AppStart.find(policy, "web_view")).getLastLoadedUrl());
        assertTrue(SettingsPreferences.isFirstOpen());
    }

    @Test
    public void linkFromAnotherAppOpensInTheRunningBrowser() throws Exception {
        ActivityController<BrowserActivity> c = AppStart.browser();
        started.add(c);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:8080/shared.html"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        android.content.pm.ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(BrowserActivity.class.getName(), found.activityInfo.name); // the manifest's filter
        c.newIntent(link.setClassName(found.activityInfo.packageName, found.activityInfo.name)); // singleTask
        idle(500);
        assertEquals("http://127.0.0.1:8080/shared.html", shadowOf(MainScreenTest.web(c.get())).getLastLoadedUrl());
        assertTrue(MainScreenTest.webShown(c.get()));
    }

    @Test
    public void updateCheckOnStartOffersANewerVersion() throws Exception {
        com.melrara.stubs.upgrade.UpgradeServerStub.publish(RuntimeEnvironment.getApplication().getPackageName(),
                99, "9.9", "1", "http://127.0.0.1/app.apk", "abc", "网页打开更快");
        started.add(AppStart.browser());
        android.app.AlertDialog offer = null;
        for (int i = 0; i < 50 && (offer == null || !offer.isShowing()); i++) {
            Thread.sleep(100); // the check runs on a background thread against the local stand-in
            idle(100);
            offer = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        }
        assertTrue(offer.isShowing());
        assertEquals("网页打开更快", ((android.widget.TextView) offer.findViewById(R.id.update_msg)).getText().toString());
    }

    /** M3 the home's header strip opens the private space; M29 the menu then offers to leave it. */
    @Test
    public void headerStripOpensThePrivateSpaceAndTheMenuLeavesIt() throws Exception {
        BrowserActivity main = started(AppStart.browser());
        assertEquals("私密空间", MainScreenTest.text(main, "tv_privacy_mode"));
        MainScreenTest.tap(main, "header_strip");
        com.melrara.browser.activity.privacy.PrivacyActivity space = AppStart.<com.melrara.browser.activity.privacy.PrivacyActivity>next(main).get();
        for (int i = 0; i < 2; i++) { // a new passcode, then once more to confirm it
            ((android.widget.EditText) AppStart.find(space, "pcv_password")).setText("1234");
            idle(300);
        }
        idle(1500);
        assertTrue(space.isFinishing());
        assertEquals(main.getString(R.string.home_privacy_mode), MainScreenTest.text(main, "tv_privacy_mode"));
        MainScreenTest.tap(main, "rl_bottom_bar_menu");
        android.widget.GridView grid = (android.widget.GridView) AppStart.find(main, "grid_view");
        android.view.View leave = grid.getAdapter().getView(8, null, grid);
        assertEquals(main.getString(R.string.menu_privacy_on), ((android.widget.TextView) leave.findViewById(R.id.tv_menu_item)).getText().toString());
        grid.performItemClick(leave, 8, 8);
        idle(300);
        assertFalse(com.melrara.browser.config.LoginState.isCustomUser());
        assertEquals("私密空间", MainScreenTest.text(main, "tv_privacy_mode"));
        assertFalse(main.isFinishing());
    }

    /** M5 a typed word is searched with the current engine in the web view. */
    @Test
    public void typedWordIsSearchedInTheWebView() throws Exception {
        BrowserActivity main = started(AppStart.browser());
        MainScreenTest.typeUrl(main, "天气");
        assertEquals("https://m.baidu.com/s?word=%E5%A4%A9%E6%B0%94", shadowOf(MainScreenTest.web(main)).getLastLoadedUrl());
        assertTrue(MainScreenTest.webShown(main));
    }

    /** M7 with no page to go back to: a tab opened with a page closes, back on the first tab. */
    @Test
    public void backWithNoEarlierPageClosesATabOpenedInTheBackground() throws Exception {
        BrowserActivity main = started(AppStart.browser());
        for (int i = 0; i < 2; i++) {
            assertTrue(MainScreenTest.tile(main).performLongClick());
            android.widget.ListView items = (android.widget.ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            items.performItemClick(items.getChildAt(1), 1, 1); // 后台打开
            idle(300);
        }
        com.melrara.browser.activity.tab.TabManager tabs = com.melrara.browser.activity.tab.TabManager.getInstance(main);
        TabsTest.cards(main).findViewHolderForAdapterPosition(1).itemView.performClick();
        idle(500);
        assertTrue(MainScreenTest.webShown(main));
        MainScreenTest.tap(main, "rl_bottom_bar_back"); // its close icon
        assertEquals(2, tabs.getTabCount());
        TabsTest.cards(main).findViewHolderForAdapterPosition(1).itemView.performClick();
        idle(500);
        main.onBackPressed(); // hardware back
        idle(500);
        assertEquals(1, tabs.getTabCount());
        assertFalse(MainScreenTest.webShown(main));
        assertTrue(AppStart.find(main, "search_bar").isShown());
    }

    /** M25 a session left more than two hours ago is offered, and "恢复" brings its tabs back. */
    @Test
    public void olderSessionIsOfferedAndRestoredOnRequest() throws Exception {
        ActivityController<BrowserActivity> first = AppStart.browser();
        MainScreenTest.typeUrl(first.get(), MainScreenTest.A);
        TabsTest.cards(first.get());
        MainScreenTest.tap(first.get(), "iv_add");
        MainScreenTest.typeUrl(first.get(), MainScreenTest.B);
        first.pause().stop().destroy();
        com.alibaba.fastjson.JSONObject saved = com.alibaba.fastjson.JSON.parseObject(SpUtils2.getString3("open_recovery_tips"));
        saved.put("timeStamp", saved.getLongValue("timeStamp") - 3 * 3600 * 1000L); // as three hours later
        SpUtils2.putValue("open_recovery_tips", saved.toJSONString());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(800);
        BrowserActivity main = started(AppStart.next(splash));
        com.melrara.browser.activity.tab.TabManager tabs = com.melrara.browser.activity.tab.TabManager.getInstance(main);
        assertEquals(1, tabs.getTabCount());
        android.widget.PopupWindow offer = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(offer.isShowing());
        android.widget.TextView restore = offer.getContentView().findViewById(R.id.btn_pop_bottom);
        assertEquals("恢复", restore.getText().toString());
        restore.performClick();
        idle(500);
        assertEquals(2, tabs.getTabCount());
        assertEquals(MainScreenTest.B, MainScreenTest.web(main).getUrl());
    }

    /** M27 the launcher's WiFi shortcut and the WiFi notification open the WiFi page. */
    @Test
    public void wifiShortcutAndWifiNotificationOpenTheWifiPage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<BrowserActivity> c = AppStart.browser();
        BrowserActivity main = started(c);
        Intent wifi = null;
        for (android.content.pm.ShortcutInfo s : main.getSystemService(android.content.pm.ShortcutManager.class).getDynamicShortcuts()) {
            if ("wifi".equals(s.getIntent().getStringExtra("shortcut"))) wifi = s.getIntent();
        }
        c.newIntent(wifi);
        idle(800);
        assertTrue(wifiPage(main).isVisible());
        main.onBackPressed();
        idle(500);
        assertFalse(wifiPage(main).isVisible());
        // the WiFi notification's intent, as QuickSearchService builds it
        c.newIntent(new Intent(main, BrowserActivity.class).setAction("schema_action_wifi_connect"));
        idle(800);
        assertTrue(wifiPage(main).isVisible());
    }

    private static Fragment wifiPage(BrowserActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.melrara.browser.activity.home.WifiConnectFragment) return f;
        }
        throw new AssertionError("no WiFi page");
    }

    /** M28 a web search from another app opens the current engine's results. */
    @Test
    public void webSearchFromAnotherAppOpensTheResults() throws Exception {
        ActivityController<BrowserActivity> c = AppStart.browser();
        started.add(c);
        Intent search = new Intent(Intent.ACTION_WEB_SEARCH).putExtra(android.app.SearchManager.QUERY, "天气");
        android.content.pm.ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(search, 0);
        assertEquals(BrowserActivity.class.getName(), found.activityInfo.name);
        c.newIntent(search.setClassName(found.activityInfo.packageName, found.activityInfo.name));
        idle(500);
        assertEquals("https://m.baidu.com/s?word=%E5%A4%A9%E6%B0%94", shadowOf(MainScreenTest.web(c.get())).getLastLoadedUrl());
        assertTrue(MainScreenTest.webShown(c.get()));
    }

    /** M28 default browser: the settings page's chooser hands its test link back, and the browser says it is the default. */
    @Test
    public void defaultBrowserChoiceComesBackAndIsConfirmed() throws Exception {
        ActivityController<BrowserActivity> c = AppStart.browser();
        started.add(c);
        com.melrara.browser.activity.settings.SettingActivity settings = com.melrara.browser.activity.settings.SettingsSteps.openSettings(c.get());
        com.melrara.browser.activity.settings.SettingsSteps.tapRow(settings, "default_browser");
        android.app.Activity page = AppStart.next(settings).get();
        AppStart.find(page, "tv_set").performClick();
        Intent chosen = shadowOf(page).getNextStartedActivity(); // the user picks this browser in the system's chooser
        android.content.pm.ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(chosen, 0);
        c.newIntent(chosen.setClassName(found.activityInfo.packageName, found.activityInfo.name));
        idle(500);
        assertEquals(c.get().getString(R.string.set_default_browser_success), MainScreenTest.toast());
        assertTrue(SettingsPreferences.isDefaultBrowserSet());
        assertFalse(MainScreenTest.webShown(c.get()));
    }

    /** M29 the menu's share hands the page to the system's share sheet. */
    @Test
    public void menuShareHandsThePageToTheShareSheet() throws Exception {
        BrowserActivity main = started(AppStart.browser());
        MainScreenTest.typeUrl(main, MainScreenTest.A);
        MainScreenTest.tap(main, "rl_bottom_bar_menu");
        android.widget.GridView grid = (android.widget.GridView) AppStart.find(main, "grid_view");
        grid.performItemClick(grid.getAdapter().getView(6, null, grid), 6, 6); // 分享
        idle(300);
        Intent sheet = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, sheet.getAction());
        Intent send = sheet.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(MainScreenTest.A));
    }

    private BrowserActivity started(ActivityController<BrowserActivity> c) {
        started.add(c);
        return c.get();
    }
}
