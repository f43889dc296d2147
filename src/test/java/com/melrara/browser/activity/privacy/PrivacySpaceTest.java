package com.melrara.browser.activity.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.melrara.api.utils.SpUtils2;
import com.melrara.browser.R;
import com.melrara.browser.activity.BrowserActivity;
import com.melrara.browser.activity.download.DownloadActivity;
import com.melrara.browser.activity.filemanager.FilesUi;
import com.melrara.browser.activity.tab.TabManager;
import com.melrara.browser.config.LoginState;
import com.melrara.browser.run.AppStart;
import com.melrara.browser.standin.PageStandIn;
import com.melrara.framework.download.DownloadConfig;
import com.melrara.framework.download.DownloadManager2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Collections;

/** P8: the privacy space, started by its intent (the home's own buttons for it show only on other channels), and the switch into it. */
@RunWith(RobolectricTestRunner.class)
public class PrivacySpaceTest {
    private ActivityController<BrowserActivity> browser;

    /** The user leaves the app, so the next test starts it afresh. */
    @After
    public void close() {
        browser.pause().stop().destroy();
    }

    private static PrivacyActivity open() {
        return AppStart.<PrivacyActivity>start(new Intent(RuntimeEnvironment.getApplication(), PrivacyActivity.class)).get();
    }

    private static void type(PrivacyActivity a, String code) {
        ((EditText) AppStart.find(a, "pcv_password")).setText(code);
        AppStart.idle(300);
    }

    private static void more(PrivacyActivity a, String item) throws Exception {
        ViewGroup bar = (ViewGroup) AppStart.find(a, "tbv_password");
        bar.getChildAt(bar.getChildCount() - 2).performClick();
        AppStart.idle(300);
        com.melrara.browser.activity.settings.SettingsSteps.inWindows(a, item).performClick();
        AppStart.idle(300);
    }

    @Test
    public void registerLoginChangeQuestionsAndReset() throws Exception {
        browser = AppStart.browser();
        PrivacyActivity a = open();
        type(a, "1234");
        type(a, "1234");
        AppStart.idle(1500);
        assertEquals("1234", SpUtils2.getString3("key_privacy_user"));
        assertEquals("1234", LoginState.currentUser);
        assertTrue(a.isFinishing());

        a = open();
        type(a, "9999");
        TextView dec = (TextView) AppStart.find(a, "tv_input_password_dec");
        assertEquals(a.getString(R.string.privacy_v2_input_password_error), dec.getText().toString());
        assertEquals(View.VISIBLE, dec.getVisibility());
        type(a, "1234");
        AppStart.idle(1500);
        assertTrue(a.isFinishing());

        a = open();
        more(a, "tv_privacy_v2_pop_1");
        type(a, "1234");
        type(a, "5678");
        type(a, "5678");
        AppStart.idle(1500);
        assertEquals("5678", SpUtils2.getString3("key_privacy_code"));

        a = open();
        more(a, "tv_privacy_v2_pop_3");
        type(a, "5678");
        ((EditText) AppStart.find(a, "et_birth_city")).setText("杭州");
        ((EditText) AppStart.find(a, "et_lucky_num")).setText("7");
        AppStart.find(a, "btn_secret_submit").performClick();
        AppStart.idle(500);
        com.alibaba.fastjson.JSONObject questions = com.alibaba.fastjson.JSON.parseObject(SpUtils2.getString3("key_privacy_question"));
        assertEquals("杭州", questions.getString("birth_city"));
        assertEquals("7", questions.getString("lucky_num"));

        a = open();
        more(a, "tv_privacy_v2_pop_2");
        type(a, "5678");
        com.melrara.browser.activity.settings.SettingsSteps.confirmDialog(a);
        AppStart.idle(500);
        assertEquals("", SpUtils2.getString3("key_privacy_user"));
        assertEquals("", SpUtils2.getString3("key_privacy_question"));
    }

    /** The page's download of the page stand-in's file NAME, through its sheet; returns the download list it opens. */
    private static DownloadActivity download(BrowserActivity browser, String name) throws Exception {
        WebView web = (WebView) TabManager.getInstance(browser).getCurrentTab().webView.webView.getCurrentWebView();
        shadowOf(web).getDownloadListener().onDownloadStart(PageStandIn.ensureStarted().base + "/file/" + name, "UA", "attachment", "text/plain", 10);
        AppStart.idle(500);
        DialogFragment sheet = (DialogFragment) browser.getSupportFragmentManager().findFragmentByTag("DownloadFromWeb");
        sheet.getDialog().findViewById(R.id.download_start_downloading).performClick();
        DownloadActivity list = AppStart.<DownloadActivity>next(browser).get();
        for (int i = 0; i < 100 && DownloadManager2.getInstance().getTaskStatus(PageStandIn.ensureStarted().base + "/file/" + name) != 2; i++) {
            AppStart.idle(100);
            Thread.sleep(50);
        }
        AppStart.idle(1000);
        return list;
    }

    /** After the switch into the privacy space, downloads go to the hidden folder and the list shows only the privacy user's. */
    @Test
    public void privacySpaceListsItsOwnDownloads() throws Exception {
        // the phone: storage granted, on Wi-Fi, its running task reported as on a device
        Context app = RuntimeEnvironment.getApplication();
        FilesUi.storage("Download");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, DownloadActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        browser = AppStart.browser();
        download(browser.get(), "main.txt");

        PrivacyActivity a = open();
        type(a, "1234");
        type(a, "1234");
        AppStart.idle(1500);
        RecyclerView rows = (RecyclerView) AppStart.find(download(browser.get(), "secret.txt"), "downloaded_recyclerview");
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("secret.txt", ((TextView) rows.getChildAt(0).findViewById(R.id.download_name)).getText().toString());
        assertTrue(DownloadManager2.getInstance().getCompletedTasks().get(0).getFilePath().startsWith(DownloadConfig.hiddenDownloadDir));
    }
}
