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
}
