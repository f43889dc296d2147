package com.melrara.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.melrara.api.utils.SpUtils2;
import com.melrara.browser.activity.BrowserActivity;
import com.melrara.browser.activity.SplashActivity;
import com.melrara.browser.activity.fragment.TabListFragment;
import com.melrara.browser.activity.fragment.WebFragment;
import com.melrara.browser.activity.home.MinHomeFragment;
import com.melrara.browser.activity.tab.TabManager;
import com.melrara.browser.preference.SettingsPreferences;
import com.melrara.browser.utils.EventBusUtils;
import com.melrara.browser.run.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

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

    private static ActivityController<BrowserActivity> browser(Intent intent) {
        ActivityController<BrowserActivity> c = Robolectric.buildActivity(BrowserActivity.class, intent).setup();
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
    public void laterStartsOpenTheBrowserDirectly() {
        SpUtils2.putValue("key_first_open", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(800);
        assertEquals(null, dialog(splash, "PrivacyPolicyDialog"));
        assertEquals(BrowserActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
