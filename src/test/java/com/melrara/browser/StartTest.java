package com.melrara.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.melrara.browser.MainScreenTest.A;
import static com.melrara.browser.MainScreenTest.B;
import static com.melrara.browser.MainScreenTest.tap;
import static com.melrara.browser.MainScreenTest.text;
import static com.melrara.browser.MainScreenTest.typeUrl;
import static com.melrara.browser.MainScreenTest.web;
import static com.melrara.browser.MainScreenTest.webShown;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melrara.api.utils.SpUtils2;
import com.melrara.browser.activity.BrowserActivity;
import com.melrara.browser.activity.SimpleBrowserActivity;
import com.melrara.browser.activity.SplashActivity;
import com.melrara.browser.activity.home.WifiConnectFragment;
import com.melrara.browser.activity.privacy.PrivacyActivity;
import com.melrara.browser.activity.settings.SettingActivity;
import com.melrara.browser.activity.settings.SettingsSteps;
import com.melrara.browser.activity.tab.TabManager;
import com.melrara.browser.config.LoginState;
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
        assertEquals(3, main.getSystemService(ShortcutManager.class).getDynamicShortcuts().size()); // initProcess ran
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
        ((android.view.ViewGroup) AppStart.find(policy, "title_bar")).getChildAt(0).performClick(); // the title bar's back
        assertTrue(policy.isFinishing());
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

    /** M28/M1 a link from another app on first open passes the consent first; agreeing sets up the app and opens it. */
    @Test
    public void linkOnFirstOpenAsksConsentFirstThenOpensIt() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:8080/shared.html"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        ActivityController<BrowserActivity> first = Robolectric.buildActivity(BrowserActivity.class,
                link.setClassName(found.activityInfo.packageName, found.activityInfo.name)).setup();
        idle(800);
        assertTrue(first.get().isFinishing()); // nothing loaded: the consent comes first
        Intent next = shadowOf(first.get()).getNextStartedActivity();
        first.pause().stop().destroy(); // as the system ends a finished activity
        SplashActivity splash = AppStart.<SplashActivity>start(next).get();
        DialogFragment consent = dialog(splash, "PrivacyPolicyDialog");
        assertTrue(consent.getDialog().isShowing());
        assertEquals(null, BrowserApp.getServer());
        consent.getDialog().findViewById(R.id.agree).performClick();
        idle(500);
        assertNotNull(BrowserApp.getServer()); // initProcess ran
        BrowserActivity main = browser(shadowOf(splash).getNextStartedActivity()).get();
        assertEquals("http://127.0.0.1:8080/shared.html", shadowOf(web(main)).getLastLoadedUrl());
        assertTrue(webShown(main));
    }

    /** M28/M1 a link handed to the splash without a component still opens in this browser after the consent. */
    @Test
    public void linkWithoutComponentOnFirstOpenOpensInTheBrowser() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:8080/shared.html"));
        SplashActivity splash = AppStart.<SplashActivity>start(new Intent(RuntimeEnvironment.getApplication(),
                SplashActivity.class).putExtra("link", link)).get();
        dialog(splash, "PrivacyPolicyDialog").getDialog().findViewById(R.id.agree).performClick();
        idle(500);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(new android.content.ComponentName(splash, BrowserActivity.class), next.getComponent());
        assertEquals("http://127.0.0.1:8080/shared.html", next.getDataString());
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
        // closed for now: the next start within a day does not ask again
        offer.findViewById(R.id.update_close).performClick();
        started.remove(0).pause().stop().destroy();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(800);
        started.add(AppStart.next(splash));
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            idle(100);
        }
        assertEquals(offer, org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());
    }

    /** M3 the home's header strip opens the private space; M29 the menu then offers to leave it. */
    @Test
    public void headerStripOpensThePrivateSpaceAndTheMenuLeavesIt() throws Exception {
        BrowserActivity main = started(AppStart.browser());
        assertEquals("隐私空间", text(main, "tv_privacy_mode"));
        tap(main, "header_strip");
        PrivacyActivity space = AppStart.<PrivacyActivity>next(main).get();
        for (int i = 0; i < 2; i++) { // a new passcode, then once more to confirm it
            ((EditText) AppStart.find(space, "pcv_password")).setText("1234");
            idle(300);
        }
        idle(1500);
        assertTrue(space.isFinishing());
        assertEquals(main.getString(R.string.home_privacy_mode), text(main, "tv_privacy_mode"));
        View leave = menu(main, 8);
        assertEquals(main.getString(R.string.menu_privacy_on), ((TextView) leave.findViewById(R.id.tv_menu_item)).getText().toString());
        assertFalse(LoginState.isCustomUser());
        assertEquals("隐私空间", text(main, "tv_privacy_mode"));
        assertFalse(main.isFinishing());
    }

    /** M5 a typed word is searched with the current engine in the web view. */
    @Test
    public void typedWordIsSearchedInTheWebView() throws Exception {
        BrowserActivity main = started(AppStart.browser());
        typeUrl(main, "天气");
        assertEquals("https://m.baidu.com/s?word=%E5%A4%A9%E6%B0%94", shadowOf(web(main)).getLastLoadedUrl());
        assertTrue(webShown(main));
    }

    /** M7 with no page to go back to: a tab opened with a page closes, back on the first tab. */
    @Test
    public void backWithNoEarlierPageClosesATabOpenedInTheBackground() throws Exception {
        BrowserActivity main = started(AppStart.browser());
        for (int i = 0; i < 2; i++) {
            assertTrue(MainScreenTest.tile(main).performLongClick());
            ListView items = (ListView) popup().getContentView();
            items.performItemClick(items.getChildAt(1), 1, 1); // 后台打开
            idle(300);
        }
        TabManager tabs = TabManager.getInstance(main);
        TabsTest.cards(main).findViewHolderForAdapterPosition(1).itemView.performClick();
        idle(500);
        assertTrue(webShown(main));
        tap(main, "rl_bottom_bar_back"); // its close icon
        assertEquals(2, tabs.getTabCount());
        TabsTest.cards(main).findViewHolderForAdapterPosition(1).itemView.performClick();
        idle(500);
        main.onBackPressed(); // hardware back
        idle(500);
        assertEquals(1, tabs.getTabCount());
        assertFalse(webShown(main));
        assertTrue(AppStart.find(main, "search_bar").isShown());
    }

    /** M8 a long press on forward lists the pages ahead; picking one goes there. */
    @Test
    public void longPressOnForwardListsThePagesAhead() throws Exception {
        BrowserActivity main = started(AppStart.browser());
        typeUrl(main, A);
        typeUrl(main, B);
        tap(main, "rl_bottom_bar_back");
        MainScreenTest.engine(web(main), false);
        assertTrue(AppStart.find(main, "rl_bottom_bar_forward").performLongClick());
        idle(300);
        ListView list = popup().getContentView().findViewById(R.id.history_stack_view);
        assertEquals(1, list.getAdapter().getCount()); // B
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle(300);
        assertEquals(B, web(main).getUrl());
        assertEquals(B, text(main, "tv_address_title"));
    }

    /** M25 a session left more than two hours ago is offered for 7 s, and "恢复" brings its tabs back. */
    @Test
    public void olderSessionIsOfferedAndRestoredOnRequest() throws Exception {
        ActivityController<BrowserActivity> first = AppStart.browser();
        typeUrl(first.get(), A);
        TabsTest.cards(first.get());
        tap(first.get(), "iv_add");
        typeUrl(first.get(), B);
        first.pause().stop().destroy();
        com.alibaba.fastjson.JSONObject saved = com.alibaba.fastjson.JSON.parseObject(SpUtils2.getString3("open_recovery_tips"));
        saved.put("timeStamp", saved.getLongValue("timeStamp") - 3 * 3600 * 1000L); // as three hours later
        SpUtils2.putValue("open_recovery_tips", saved.toJSONString());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(800);
        BrowserActivity main = started(AppStart.next(splash));
        TabManager tabs = TabManager.getInstance(main);
        assertEquals(1, tabs.getTabCount());
        PopupWindow offer = popup();
        assertTrue(offer.isShowing());
        idle(5000);
        assertTrue(offer.isShowing()); // the offer stays 7 s
        TextView restore = offer.getContentView().findViewById(R.id.btn_pop_bottom);
        assertEquals("恢复", restore.getText().toString());
        restore.performClick();
        idle(500);
        assertEquals(2, tabs.getTabCount());
        assertEquals(B, web(main).getUrl());
    }

    /** M27 the launcher's WiFi shortcut and the WiFi notification open the WiFi page. */
    @Test
    public void wifiShortcutAndWifiNotificationOpenTheWifiPage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<BrowserActivity> c = AppStart.browser();
        BrowserActivity main = started(c);
        Intent wifi = null;
        for (ShortcutInfo s : main.getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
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
        // the hot-topic notification's intent, as WebSpiderService builds it
        c.newIntent(new Intent(main, BrowserActivity.class).setAction("schema_action_default_spider")
                .putExtra("info", new com.melrara.browser.bean.SpiderItem("热点", A)));
        idle(800);
        assertEquals(A, shadowOf(web(main)).getLastLoadedUrl());
        assertTrue(webShown(main));
    }

    private static Fragment wifiPage(BrowserActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof WifiConnectFragment) return f;
        }
        throw new AssertionError("no WiFi page");
    }

    /** M28 a web search from another app opens the current engine's results. */
    @Test
    public void webSearchFromAnotherAppOpensTheResults() throws Exception {
        ActivityController<BrowserActivity> c = AppStart.browser();
        started.add(c);
        fromOutside(c, new Intent(Intent.ACTION_WEB_SEARCH).putExtra(android.app.SearchManager.QUERY, "天气"));
        assertEquals("https://m.baidu.com/s?word=%E5%A4%A9%E6%B0%94", shadowOf(web(c.get())).getLastLoadedUrl());
        assertTrue(webShown(c.get()));
    }

    /** M28 default browser: the settings page's chooser hands its test link back, and the browser says it is the default. */
    @Test
    public void defaultBrowserChoiceComesBackAndIsConfirmed() throws Exception {
        ActivityController<BrowserActivity> c = AppStart.browser();
        started.add(c);
        SettingActivity settings = SettingsSteps.openSettings(c.get());
        SettingsSteps.tapRow(settings, "default_browser");
        Activity page = AppStart.next(settings).get();
        AppStart.find(page, "tv_set").performClick();
        fromOutside(c, shadowOf(page).getNextStartedActivity()); // the user picks this browser in the system's chooser
        assertEquals(c.get().getString(R.string.set_default_browser_success), MainScreenTest.toast());
        assertTrue(SettingsPreferences.isDefaultBrowserSet());
        assertFalse(webShown(c.get()));
    }

    /** M29 the menu's share hands the page to the system's share sheet. */
    @Test
    public void menuShareHandsThePageToTheShareSheet() throws Exception {
        BrowserActivity main = started(AppStart.browser());
        typeUrl(main, A);
        menu(main, 6); // 分享
        Intent sheet = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, sheet.getAction());
        Intent send = sheet.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(A));
    }

    /** Taps the main menu's cell at pos; returns the cell. */
    private static View menu(BrowserActivity main, int pos) {
        tap(main, "rl_bottom_bar_menu");
        GridView grid = (GridView) AppStart.find(main, "grid_view");
        View cell = grid.getAdapter().getView(pos, null, grid);
        grid.performItemClick(cell, pos, pos);
        idle(300);
        return cell;
    }

    /** As the system hands an intent from outside to the app its filters name: the running browser (singleTask). */
    private static void fromOutside(ActivityController<BrowserActivity> c, Intent intent) {
        ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(BrowserActivity.class.getName(), found.activityInfo.name);
        c.newIntent(intent.setClassName(found.activityInfo.packageName, found.activityInfo.name));
        idle(500);
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private BrowserActivity started(ActivityController<BrowserActivity> c) {
        started.add(c);
        return c.get();
    }
}
