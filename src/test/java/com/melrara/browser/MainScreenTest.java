package com.melrara.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melrara.browser.activity.BrowserActivity;
import com.melrara.browser.activity.fragment.WebFragment;
import com.melrara.browser.activity.search.SearchActivity;
import com.melrara.browser.activity.tab.TabManager;
import com.melrara.browser.bean.HotWordItem;
import com.melrara.browser.run.AppStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** The main screen from the start: home, a typed URL, back/forward, history list, home, menu, exit, reload/stop/pull. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    static final String A = "http://127.0.0.1:8080/a.html", B = "http://127.0.0.1:8080/b.html";
    private ActivityController<BrowserActivity> controller;
    private BrowserActivity main;

    @Before
    public void start() throws Exception {
        controller = AppStart.browser();
        main = controller.get();
    }

    @org.junit.After
    public void end() {
        controller.pause().stop().destroy(); // as the system ends it: the tab manager goes with it
    }

    static WebView web(Activity main) {
        return (WebView) TabManager.getInstance(main).getCurrentTab().webView.webView.getCurrentWebView();
    }

    /** What the engine does once it has moved: a new entry (when loaded) and the client told. */
    static void engine(WebView w, boolean loaded) {
        if (loaded) shadowOf(w).pushEntryToHistory(w.getUrl());
        shadowOf(w).getWebViewClient().doUpdateVisitedHistory(w, w.getUrl(), false);
        AppStart.idle(300);
    }

    /** Taps a view as a user can: only when it shows and is enabled. */
    static void tap(Activity a, String id) {
        View v = AppStart.find(a, id);
        assertTrue(id + " shown", v.isShown());
        assertTrue(id + " enabled", v.isEnabled());
        v.performClick();
        AppStart.idle(500);
    }

    static String text(Activity a, String id) {
        return ((TextView) AppStart.find(a, id)).getText().toString();
    }

    static boolean webShown(BrowserActivity main) {
        return !main.getFragment(WebFragment.class).isHidden();
    }

    /** The home's search bar (or the page's address bar), the search screen, the typed address, its action button. */
    static void typeUrl(BrowserActivity main, String url) {
        tap(main, webShown(main) ? "rl_address_root_view" : "layout_search");
        Activity search = AppStart.next(main).get();
        assertTrue(search instanceof SearchActivity);
        ((EditText) AppStart.find(search, "et_search")).setText(url);
        AppStart.idle(300);
        tap(search, "tv_search_action");
        assertTrue(search.isFinishing());
        engine(web(main), true);
    }

    @Test
    public void typedUrlsLoadThenBackForwardAndHome() {
        typeUrl(main, A);
        typeUrl(main, B);
        assertEquals(B, shadowOf(web(main)).getLastLoadedUrl());
        assertTrue(webShown(main));
        assertEquals(B, text(main, "tv_address_title"));

        tap(main, "rl_bottom_bar_back");
        engine(web(main), false);
        assertEquals(A, web(main).getUrl());
        assertEquals(A, text(main, "tv_address_title"));
        tap(main, "rl_bottom_bar_forward");
        engine(web(main), false);
        assertEquals(B, web(main).getUrl());

        main.onBackPressed(); // hardware back: one step back in the page's history
        AppStart.idle(500);
        assertEquals(A, web(main).getUrl());

        tap(main, "rl_bottom_bar_home");
        assertEquals("file:///android_asset/page/home.html", shadowOf(web(main)).getLastLoadedUrl());
        assertFalse(webShown(main));
        assertTrue(AppStart.find(main, "search_bar").isShown());
    }

    @Test
    public void longPressOnBackListsTheHistoryAndPickingAnEntryGoesThere() {
        typeUrl(main, A);
        typeUrl(main, B);
        assertTrue(AppStart.find(main, "rl_bottom_bar_back").performLongClick());
        AppStart.idle(300);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(R.id.history_stack_view);
        assertEquals(1, list.getAdapter().getCount()); // A
        list.performItemClick(list.getChildAt(0), 0, 0);
        AppStart.idle(300);
        assertEquals(A, web(main).getUrl());
        assertFalse(popup.isShowing());
    }

    @Test
    public void shortcutOnTheHomeOpensItsPage() throws Exception {
        View first = tile(main);
        assertFalse("添加".equals(((TextView) first.findViewById(R.id.tv_recommend_item)).getText().toString()));
        first.performClick();
        AppStart.idle(500);
        assertTrue(webShown(main));
        assertTrue(shadowOf(web(main)).getLastLoadedUrl().startsWith("https://"));
    }

    @Test
    public void backTwiceOnTheHomeExits() {
        main.onBackPressed();
        AppStart.idle(100);
        assertEquals("再按一次退出浏览器", toast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** Opens the main menu and taps its entry at that place, which reads that label. */
    private void menuItem(int position, String label) {
        tap(main, "rl_bottom_bar_menu");
        GridView grid = (GridView) AppStart.find(main, "grid_view");
        View item = grid.getAdapter().getView(position, null, grid);
        assertEquals(label, ((TextView) item.findViewById(R.id.tv_menu_item)).getText().toString());
        grid.performItemClick(item, position, position);
        AppStart.idle(300);
    }

    @Test
    public void menuExitClosesTheBrowser() {
        menuItem(8, "退出");
        assertTrue(main.isFinishing());
    }

    @Test
    public void scanButtonExplainsTheCameraThenOpensTheScanner() {
        tap(main, "iv_zbar_icon");
        assertEquals("需要相机权限", text(main, "tv_dialog_title"));
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        tap(main, "iv_zbar_icon"); // allowed now: straight to the scanner
        org.robolectric.shadows.ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(com.zbar.lib.CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        scan(A); // a code holding a URL: the page opens
        assertEquals(A, shadowOf(web(main)).getLastLoadedUrl());
        assertTrue(webShown(main));
        tap(main, "rl_bottom_bar_home");
        scan("weather"); // a word: it is searched with the search engine
        assertTrue(shadowOf(web(main)).getLastLoadedUrl(), shadowOf(web(main)).getLastLoadedUrl().matches("https?://.*[?&][a-z]+=weather.*"));
    }

    /** The scan button, the scanner (its camera reading that text), its result back to the main screen, as the system hands it. */
    private void scan(String text) {
        tap(main, "iv_zbar_icon");
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        System.setProperty("scan.text", text);
        try {
            Activity scanner = org.robolectric.Robolectric.buildActivity(com.zbar.lib.CaptureActivity.class, asked.intent).setup().get();
            assertTrue(scanner.isFinishing());
            shadowOf(main).receiveResult(asked.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        } finally {
            System.clearProperty("scan.text");
        }
        AppStart.idle(500);
    }

    @Test
    public void launcherShortcutsAndTheSearchNotificationOpenTheBrowser() throws Exception {
        ShortcutManager shortcuts = main.getSystemService(ShortcutManager.class);
        Intent search = null;
        for (ShortcutInfo s : shortcuts.getDynamicShortcuts()) {
            if ("search".equals(s.getIntent().getStringExtra("shortcut"))) search = s.getIntent();
        }
        controller.newIntent(search); // singleTask: the running browser gets the launcher's intent
        AppStart.idle(500);
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        View first = tile(main);
        assertTrue(first.performLongClick());
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        items.performItemClick(items.getChildAt(0), 0, 0); // 发送到桌面
        AppStart.idle(300);
        Intent pinned = shortcuts.getPinnedShortcuts().get(0).getIntent();
        controller.newIntent(pinned);
        AppStart.idle(800);
        assertEquals(pinned.getStringExtra("needgoto"), shadowOf(web(main)).getLastLoadedUrl());
        assertTrue(webShown(main));
        // the quick-search notification's hot word, as QuickSearchService builds its intent
        controller.newIntent(new Intent(main, BrowserActivity.class).setAction("schema_action_quick_search_search")
                .putExtra("info", new HotWordItem("天气")));
        AppStart.idle(500);
        assertEquals("天气", ((HotWordItem) shadowOf(main).getNextStartedActivity().getSerializableExtra("item")).getTitle());
    }

    @Test
    public void refusedPageShowsTheErrorPageAndRetryReloadsIt() {
        typeUrl(main, "http://127.0.0.1:9/refused.html");
        WebView w = web(main);
        shadowOf(w).getWebViewClient().onReceivedError(w, android.webkit.WebViewClient.ERROR_CONNECT,
                "net::ERR_CONNECTION_REFUSED", w.getUrl()); // as the engine reports a refused connection
        AppStart.idle(300);
        assertEquals("服务器拒绝了连接", text(main, "tv_error_reason"));
        assertFalse(w.isShown());
        tap(main, "layout_refresh");
        assertTrue(w.isShown());
        assertEquals("http://127.0.0.1:9/refused.html", w.getUrl());
    }

    @Test
    public void swipeFromTheLeftEdgeGoesBack() {
        typeUrl(main, A);
        typeUrl(main, B);
        View page = AppStart.find(main, "compositor_layout");
        int y = page.getHeight() / 2;
        long t = android.os.SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, y, 0));
        for (int x = 12; x <= page.getWidth() / 2; x += 10) {
            page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, page.getWidth() / 2, y, 0));
        AppStart.idle(300);
        assertEquals(A, web(main).getUrl());
    }

    @Test
    @Config(shadows = Engine.class)
    public void reloadStopAndPullToRefresh() {
        typeUrl(main, A);
        WebView w = web(main);
        WebChromeClient chrome = shadowOf(w).getWebChromeClient();
        chrome.onProgressChanged(w, 100); // as the engine reports the page loaded
        AppStart.idle(100);
        assertEquals(R.drawable.address_bar_refresh, icon(main));
        tap(main, "fl_address_bar_refresh_stop");
        assertEquals(1, shadowOf(w).getReloadInvocations());
        assertEquals(R.drawable.address_bar_stop, icon(main));
        menuItem(7, "刷新");
        assertEquals(2, shadowOf(w).getReloadInvocations());

        SwipeRefreshLayout page = (SwipeRefreshLayout) AppStart.find(main, "swiperefreshlayout");
        pullDown(main, page, 10); // off by default
        assertFalse(page.isRefreshing());
        // no screen here turns it on: stored in the settings file, applied when the page comes back
        main.getSharedPreferences("settings", 0).edit().putBoolean("swiperefresh", true).apply();
        controller.pause().resume();
        pullDown(main, page, 10);
        assertTrue(page.isRefreshing());
        assertEquals(3, shadowOf(w).getReloadInvocations());
        chrome.onProgressChanged(w, 40);
        AppStart.idle(100);
        assertEquals(R.drawable.address_bar_stop, icon(main));
        tap(main, "fl_address_bar_refresh_stop"); // stop
        assertFalse(page.isRefreshing());
        assertEquals(R.drawable.address_bar_refresh, icon(main));
        pullDown(main, page, 10);
        assertTrue(page.isRefreshing());
        chrome.onProgressChanged(w, 100);
        AppStart.idle(100);
        assertFalse(page.isRefreshing());
        pullDown(main, page, page.getWidth() / 2); // outside the left fifth the page scrolls
        assertFalse(page.isRefreshing());
        assertEquals(4, shadowOf(w).getReloadInvocations());
    }

    @Test
    @Config(shadows = com.melrara.browser.webcore.PageEngineShadow.class)
    public void volumeKeysTurnThePageWhenPageTurningIsOn() {
        typeUrl(main, A);
        java.util.List<String> turns = ((com.melrara.browser.webcore.PageEngineShadow) Shadow.extract(web(main))).turns;
        volumeKey(android.view.KeyEvent.KEYCODE_VOLUME_DOWN); // page turning is off by default: the key keeps its use
        assertTrue(turns.isEmpty());
        // settings → 翻页: on, by the volume keys (the default choice)
        com.melrara.browser.activity.settings.SettingActivity s = com.melrara.browser.activity.settings.SettingsSteps.openSettings(main);
        com.melrara.browser.activity.settings.SettingsSteps.tapRow(s, "scrollbyvolume");
        com.melrara.browser.activity.settings.SettingsSteps.tapRow(s, "scrollpage_switch");
        volumeKey(android.view.KeyEvent.KEYCODE_VOLUME_DOWN);
        volumeKey(android.view.KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(java.util.Arrays.asList("down", "up"), turns);
    }

    /** A press of that key on the main screen, as the system hands it over. */
    private void volumeKey(int code) {
        main.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, code));
        main.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, code));
        AppStart.idle(100);
    }

    /** The engine's share of the page's view (Chromium's): it fills its place and takes the finger's touches. */
    @Implements(WebView.class)
    public static class Engine extends ShadowWebView {
        @RealObject private WebView real;

        @Implementation
        protected void onMeasure(int w, int h) {
            ReflectionHelpers.callInstanceMethod(View.class, real, "setMeasuredDimension",
                    from(int.class, View.getDefaultSize(0, w)), from(int.class, View.getDefaultSize(0, h)));
        }

        @Implementation
        protected boolean setFrame(int l, int t, int r, int b) {
            return Shadow.directlyOn(real, View.class, "setFrame", from(int.class, l),
                    from(int.class, t), from(int.class, r), from(int.class, b));
        }

        @Implementation(methodName = "onTouchEvent")
        protected boolean takeTouch(MotionEvent e) {
            return true;
        }
    }

    static int icon(Activity a) {
        return shadowOf(((ImageView) AppStart.find(a, "iv_address_bar_refresh_stop")).getDrawable()).getCreatedFromResId();
    }

    /** A finger down at x on the page's top, dragged down to its bottom, lifted. */
    static void pullDown(Activity a, View page, int x) {
        int[] at = new int[2];
        page.getLocationInWindow(at);
        x += at[0];
        long t = SystemClock.uptimeMillis();
        ShadowView.setUseRealViewAnimations(true); // run by the frames drawn below
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, at[1] + 10, 0));
        for (int y = at[1] + 20; y < at[1] + page.getHeight(); y += 10) {
            a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, at[1] + page.getHeight() - 10, 0));
        View screen = a.getWindow().getDecorView(); // the screen's frames for a second, each at its time
        Canvas frame = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 10; i++) {
            AppStart.idle(100);
            Object attached = ReflectionHelpers.getField(screen, "mAttachInfo");
            ReflectionHelpers.setField(attached, "mDrawingTime", SystemClock.uptimeMillis());
            screen.draw(frame);
        }
        ShadowView.setUseRealViewAnimations(false);
    }

    /** The first tile of the home's shortcut grid, once the stored sites have loaded (a background task). */
    static View tile(Activity a) throws InterruptedException {
        View t = AppStart.find(a, "tv_recommend_item");
        for (int i = 0; i < 30 && "添加".contentEquals(((TextView) t).getText()); i++) {
            Thread.sleep(100);
            AppStart.idle(100);
            t = AppStart.find(a, "tv_recommend_item");
        }
        while (!(t.getParent() instanceof android.support.v7.widget.RecyclerView)) t = (View) t.getParent();
        return t;
    }

    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv)).getText().toString();
    }
}
