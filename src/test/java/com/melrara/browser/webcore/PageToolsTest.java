package com.melrara.browser.webcore;

import static org.junit.Assert.*;

import android.Manifest;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.melrara.browser.R;
import com.melrara.browser.activity.BrowserActivity;
import com.melrara.browser.activity.tab.TabManager;
import com.melrara.browser.run.AppStart;
import com.melrara.browser.standin.PageStandIn;
import com.melrara.browser.view.screenshot.ScreenShotActivity;
import com.melrara.framework.download.DownloadSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;

/** The tools menu on a page: find in page, screenshot, save page, read mode, sniff media (M13-M17). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageEngineShadow.class)
public class PageToolsTest {

    static WebView engine(MixedWebView w) {
        return (WebView) w.webView.getCurrentWebView();
    }

    /** Bottom bar menu, "more tools", then the cell at pos of the given grid. */
    static void tool(BrowserActivity act, int grid, int pos) {
        AppStart.find(act, "rl_bottom_bar_menu").performClick();
        AppStart.idle(300);
        DialogFragment menu = (DialogFragment) act.getSupportFragmentManager().findFragmentByTag("MenuPopupLikeQDialog");
        ((GridView) menu.getDialog().findViewById(R.id.grid_view)).performItemClick(null, 3, 3);
        AppStart.idle(300);
        DialogFragment tools = (DialogFragment) act.getSupportFragmentManager().findFragmentByTag("MenuToolsPopupLikeQDialog");
        ((GridView) tools.getDialog().findViewById(grid)).performItemClick(null, pos, pos);
        AppStart.idle(500);
    }

    /** Lets the main looper run until the work of a background thread shows, at most 5 s. */
    static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            AppStart.idle(100);
        }
    }

    /** The app opened on a page of the page stand-in, in a tab of its own. */
    static BrowserActivity openPage(String name) throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        BrowserActivity act = AppStart.browser().get();
        String url = PageStandIn.ensureStarted().base + "/page/" + name + ".html";
        TabManager.getInstance(act).addTab(url);
        AppStart.idle(500);
        WebView engine = engine(TabManager.getInstance(act).getCurrentTab().webView);
        PageEngineShadow.title = name;
        Shadows.shadowOf(engine).getWebViewClient().onPageStarted(engine, url, null);
        Shadows.shadowOf(engine).getWebChromeClient().onProgressChanged(engine, 100);
        Shadows.shadowOf(engine).getWebViewClient().onPageFinished(engine, url);
        AppStart.idle(500);
        return act;
    }

    @Test
    public void findScreenshotSaveReadSniff() throws Exception {
        BrowserActivity act = openPage("Harbour");
        MixedWebView web = TabManager.getInstance(act).getCurrentTab().webView;
        ShadowWebView engine = Shadows.shadowOf(engine(web));

        // M13 find: the query goes to the engine, its count shows as n/m, next steps on
        tool(act, R.id.grid_view1, 3);
        View bar = act.findViewById(R.id.find_query);
        assertTrue(bar.isShown());
        ((EditText) bar).setText("news");
        WebView.FindListener found = ReflectionHelpers.getField(engine(web), "mFindListener");
        found.onFindResultReceived(0, 3, true);
        TextView status = act.findViewById(R.id.find_status);
        assertEquals("1/3", status.getText().toString());
        act.findViewById(R.id.find_next_button).performClick();
        found.onFindResultReceived(1, 3, true);
        assertEquals("2/3", status.getText().toString());
        AppStart.idle(100);
        ((View) bar.getParent()).findViewById(R.id.tv_cancel).performClick();
        assertFalse(bar.isShown());

        // M14 screenshot: whole page, save: a picture file in the download folder
        tool(act, R.id.grid_view1, 1);
        ScreenShotActivity shot = AppStart.<ScreenShotActivity>next(act).get();
        shot.findViewById(R.id.tv_cut_all).performClick();
        AppStart.idle(300);
        shot.findViewById(R.id.tv_save).performClick();
        File folder = new File(DownloadSettings.getDefaultDownloadPath(act));
        waitFor(shot::isFinishing);
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        byte[] head = new byte[2];
        try (java.io.FileInputStream in = new java.io.FileInputStream(saved[0])) {
            in.read(head);
        }
        assertEquals(0xFFD8, (head[0] & 0xff) << 8 | head[1] & 0xff);

        // M16 save page: <title>.mht in the download folder
        tool(act, R.id.grid_view1, 2);
        AppStart.idle(300);
        assertTrue(Arrays.toString(folder.list()), new File(folder, "Harbour.mht").length() > 0);

        // M15 read mode: Readability runs, its article goes to read.html, tapping again leaves
        tool(act, R.id.grid_view2, 3);
        assertTrue(engine.getLastEvaluatedJavascript().contains("loadReadMode"));
        WebScriptInjector page = (WebScriptInjector) engine.getJavascriptInterface("wifikeybrowser");
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 6; i++) text.append("The harbour opened its new quay to ships today. ");
        page.loadReadMode("{\"title\":\"Harbour\",\"content\":\"<p>" + text + "</p>\",\"textContent\":\"" + text + "\"}");
        AppStart.idle(300);
        assertEquals("file:///android_asset/read.html", engine.getLastLoadedUrl());
        Shadows.shadowOf(engine(web)).getWebChromeClient().onProgressChanged(engine(web), 100);
        AppStart.idle(300);
        assertTrue(engine.getLastEvaluatedJavascript().contains("The harbour opened its new quay"));

        // M17 sniff: on mobile data the user confirms first; cr.js runs, the resources it hands back are listed
        tool(act, R.id.grid_view1, 0);
        DialogFragment ask = (DialogFragment) act.getSupportFragmentManager().findFragmentByTag(BrowserActivity.class.getName());
        ask.getDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        AppStart.idle(300);
        ValueCallback<String> back = engine.getLastEvaluatedJavascriptCallback();
        back.onReceiveValue("[{\"url\":\"" + PageStandIn.ensureStarted().base + "/file/Harbour.mp4\",\"type\":\"video\"},"
                + "{\"url\":\"" + PageStandIn.ensureStarted().base + "/file/tide.mp3\",\"type\":\"audio\",\"title\":\"Tide\"}]");
        AppStart.idle(300);
        DialogFragment sniff = (DialogFragment) act.getSupportFragmentManager().findFragmentByTag(BrowserActivity.class.getName());
        assertNotNull(sniff);
        RecyclerView list = sniff.getDialog().findViewById(R.id.rv_dialog);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void screenshotIsSavedAfterItsScreenIsRecreated() throws Exception {
        BrowserActivity act = openPage("Harbour");
        // M14 screenshot, then a configuration change (such as a new system language) recreates its screen
        tool(act, R.id.grid_view1, 1);
        ScreenShotActivity shot = AppStart.<ScreenShotActivity>next(act).recreate().get();
        AppStart.idle(300);
        shot.findViewById(R.id.tv_cut_all).performClick();
        AppStart.idle(300);
        File folder = new File(DownloadSettings.getDefaultDownloadPath(act));
        int before = folder.exists() ? folder.list().length : 0;
        shot.findViewById(R.id.tv_save).performClick();
        waitFor(shot::isFinishing);
        assertEquals(before + 1, folder.list().length);
    }
}
