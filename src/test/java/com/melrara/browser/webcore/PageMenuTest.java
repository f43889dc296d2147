package com.melrara.browser.webcore;

import static org.junit.Assert.*;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elbebex.core.config.AdvBlock;
import com.elbebex.core.config.ConfigurationManager;
import com.melrara.browser.R;
import com.melrara.browser.activity.BrowserActivity;
import com.melrara.browser.activity.filemanager.image.activity.ImageScanActivity;
import com.melrara.browser.activity.tab.TabManager;
import com.melrara.browser.cache.AdvManualRuleDao;
import com.melrara.browser.cache.HistoryDao;
import com.melrara.browser.config.AppConfig;
import com.melrara.browser.preference.SettingsPreferences;
import com.melrara.browser.run.AppStart;
import com.melrara.browser.standin.PageStandIn;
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

import org.json.JSONObject;

/** Long-press menu (M12), ad blocking (M23), incognito (M24) and page display settings (M30). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageEngineShadow.class)
public class PageMenuTest {

    /** Long-press on the page where the engine reports an element of that type, then the menu item. */
    static void longPress(BrowserActivity act, WebView engine, int type, String extra, int item) {
        Shadows.shadowOf(engine).setHitTestResult(ShadowWebView.createHitTestResult(type, extra));
        Shadows.shadowOf(engine).getOnLongClickListener().onLongClick(engine);
        AppStart.idle(300);
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        ListView list = (ListView) menu.getContentView();
        list.performItemClick(null, item, item);
        AppStart.idle(300);
    }

    @Test
    public void longPressAdBlockIncognitoDisplay() throws Exception {
        String base = PageStandIn.ensureStarted().base;
        BrowserActivity act = PageToolsTest.openPage("Market");
        TabManager tabs = TabManager.getInstance(act);
        MixedWebView web = tabs.getCurrentTab().webView;
        WebView engine = PageToolsTest.engine(web);
        String image = base + "/img/320x200.png";
        String link = base + "/page/Market-next.html";

        // M12 image: open image (the page's script hands its images to the viewer), save, block as ad
        longPress(act, engine, WebView.HitTestResult.IMAGE_TYPE, image, 0);
        assertTrue(Shadows.shadowOf(engine).getLastEvaluatedJavascript().contains("getImage(\"" + image + "\")"));
        String quoted = base + "/img/baker's-320x200.png"; // a quote in the address stays inside the script's string
        longPress(act, engine, WebView.HitTestResult.IMAGE_TYPE, quoted, 0);
        assertTrue(Shadows.shadowOf(engine).getLastEvaluatedJavascript().contains("getImage(\"" + quoted + "\")"));
        ((WebScriptInjector) Shadows.shadowOf(engine).getJavascriptInterface("wifikeybrowser")).openImage(image, new String[]{image});
        Intent viewer = Shadows.shadowOf(act).getNextStartedActivity();
        assertEquals(ImageScanActivity.class.getName(), viewer.getComponent().getClassName());
        longPress(act, engine, WebView.HitTestResult.IMAGE_TYPE, image, 1);
        File folder = new File(DownloadSettings.getDefaultDownloadPath(act));
        PageToolsTest.waitFor(() -> folder.list() != null && folder.list().length > 0);
        assertEquals(1, folder.list().length);
        longPress(act, engine, WebView.HitTestResult.IMAGE_TYPE, image, 2);
        Intent share = Shadows.shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(image, share.getStringExtra(Intent.EXTRA_TEXT));
        longPress(act, engine, WebView.HitTestResult.IMAGE_TYPE, image, 3);
        assertNotNull(AdvManualRuleDao.getInstance().findByUrl(image));

        // M12 link: copy, open in background
        longPress(act, engine, WebView.HitTestResult.SRC_ANCHOR_TYPE, link, 2);
        ClipboardManager clip = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clip.getPrimaryClip().getItemAt(0).getText().toString());
        int count = tabs.getTabCount();
        longPress(act, engine, WebView.HitTestResult.SRC_ANCHOR_TYPE, link, 1);
        assertEquals(count + 1, tabs.getTabCount());
        assertEquals(web, tabs.getCurrentTab().webView);

        // M23 the list that the app server's remote config names arrives, the page's ad requests are blocked and counted, its own are not
        File list = new File(act.getFilesDir(), "easylist_easylistchina/easylist.txt");
        PageToolsTest.waitFor(list::exists);
        assertTrue(list.exists());
        Object client = ReflectionHelpers.getField(web, "webViewClient");
        Shadows.shadowOf(engine).getWebViewClient().onPageStarted(engine, web.getUrl(), null);
        PageToolsTest.waitFor(() -> ((java.util.List<?>) ReflectionHelpers.getField(client, "filterRules")).size() > 0);
        assertTrue(((java.util.List<?>) ReflectionHelpers.getField(client, "filterRules")).size() > 0);
        android.webkit.WebViewClient engineClient = Shadows.shadowOf(engine).getWebViewClient();
        assertNotNull(engineClient.shouldInterceptRequest(engine, "https://pos.baidu.com/s?di=1"));
        assertNotNull(engineClient.shouldInterceptRequest(engine, image)); // blocked by hand above
        assertNull(engineClient.shouldInterceptRequest(engine, base + "/img/640x480.png"));
        assertEquals(2, web.getBlockedAdvCounts());
        assertEquals(2, SettingsPreferences.peekInstance().getAdBlockCount());
        // the address bar's ad icon shows once ads are blocked, and opens the ad-block pop-up
        android.view.View adIcon = act.findViewById(R.id.fl_address_bar_adblock);
        assertEquals(android.view.View.VISIBLE, adIcon.getVisibility());
        adIcon.performClick();
        AppStart.idle(300);
        PopupWindow adPopup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(adPopup.getContentView().findViewById(R.id.tv_adblock_pop_3));
        adPopup.dismiss();
        AppStart.idle(2100); // earlier notes gone
        Shadows.shadowOf(engine).getWebViewClient().onPageFinished(engine, web.getUrl());
        TextView note = act.getWindow().getDecorView().findViewById(R.id.tv);
        assertEquals(act.getString(R.string.adblock_toast_text, "2"), note.getText().toString());
        // M23 a new list that cannot be fetched (the network is down) leaves the list already there
        ConfigurationManager.getInstance(act).getConfig(AdvBlock.class)
                .onLoad(new JSONObject().put("filter_url", "http://127.0.0.1:9/easylist_easylistchina.zip"));
        AppConfig.getInstance().new FilterDownloadTask().doInBackground();
        assertTrue(list.exists());

        // M24 incognito from the tools menu: a page seen then writes no history; seen after, it does
        String secret = base + "/page/Secret.html";
        String open = base + "/page/Open.html";
        PageToolsTest.tool(act, R.id.grid_view2, 0);
        assertTrue(web.incognito);
        seen(act, engine, secret);
        PageToolsTest.tool(act, R.id.grid_view2, 0);
        seen(act, engine, open);
        PageToolsTest.waitFor(() -> open.equals(HistoryDao.getInstance().findByUrl(open).getUrl()));
        assertEquals(open, HistoryDao.getInstance().findByUrl(open).getUrl());
        assertNull(HistoryDao.getInstance().findByUrl(secret).getUrl());

        // M30 no images, from the tools menu
        PageToolsTest.tool(act, R.id.grid_view2, 1);
        DialogFragment modes = (DialogFragment) act.getSupportFragmentManager().findFragmentByTag("MenuNoImageSelectorDialog");
        modes.getDialog().findViewById(R.id.tv_imagemode_disable).performClick();
        AppStart.idle(300);
        assertTrue(!engine.getSettings().getLoadsImagesAutomatically());

        // M12 link: open in a new window, which comes to the front
        longPress(act, engine, WebView.HitTestResult.SRC_ANCHOR_TYPE, link, 0);
        assertEquals(count + 2, tabs.getTabCount());
        assertEquals(link, tabs.getCurrentTab().webView.getUrl());
    }

    /** The engine loads the page to its end. */
    static void seen(BrowserActivity act, WebView engine, String url) {
        TabManager.getInstance(act).getCurrentTab().webView.loadUrl(url);
        Shadows.shadowOf(engine).getWebChromeClient().onProgressChanged(engine, 100);
        AppStart.idle(300);
    }
}
