package com.melrara.browser;

import static com.melrara.browser.MainScreenTest.A;
import static com.melrara.browser.MainScreenTest.B;
import static com.melrara.browser.MainScreenTest.engine;
import static com.melrara.browser.MainScreenTest.tap;
import static com.melrara.browser.MainScreenTest.text;
import static com.melrara.browser.MainScreenTest.tile;
import static com.melrara.browser.MainScreenTest.toast;
import static com.melrara.browser.MainScreenTest.typeUrl;
import static com.melrara.browser.MainScreenTest.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.melrara.browser.activity.BrowserActivity;
import com.melrara.browser.activity.SplashActivity;
import com.melrara.browser.activity.tab.TabManager;
import com.melrara.browser.preference.SettingsPreferences;
import com.melrara.browser.run.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Tabs from the main screen: the card list, switch, close, add, the limit, a background tab, restore. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    private final java.util.List<ActivityController<BrowserActivity>> started = new java.util.ArrayList<>();

    @org.junit.After
    public void end() {
        for (ActivityController<BrowserActivity> c : started) c.pause().stop().destroy(); // the tab manager goes with it
        SettingsPreferences.peekInstance().setTabShowStyle(0); // the settings object outlives a test
    }

    private BrowserActivity browser() throws Exception {
        ActivityController<BrowserActivity> c = AppStart.browser();
        started.add(c);
        return c.get();
    }

    static RecyclerView cards(BrowserActivity main) {
        tap(main, "rl_bottom_bar_tab");
        RecyclerView list = (RecyclerView) AppStart.find(main, "recycle_view");
        assertTrue(list.isShown());
        return list;
    }

    @Test
    public void secondTabShowsInTheListSwitchesAndClosingOneLeavesTheOther() throws Exception {
        BrowserActivity main = browser();
        typeUrl(main, A);
        cards(main);
        tap(main, "iv_add");
        assertEquals("2", text(main, "tv_bottom_bar_count"));
        assertEquals("file:///android_asset/page/home.html", web(main).getUrl());

        RecyclerView list = cards(main);
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick(); // the first card
        AppStart.idle(500);
        assertEquals(A, web(main).getUrl());

        cards(main).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_delete).performClick();
        AppStart.idle(500);
        assertEquals(1, TabManager.getInstance(main).getTabCount());
        assertEquals(A, web(main).getUrl());
    }

    @Test
    public void sixteenTabsAtMost() throws Exception {
        BrowserActivity main = browser();
        for (int i = 1; i < 16; i++) {
            cards(main);
            tap(main, "iv_add");
        }
        assertEquals("16", text(main, "tv_bottom_bar_count"));
        cards(main);
        AppStart.find(main, "iv_add").performClick();
        AppStart.idle(300);
        assertEquals("最多只能打开16个窗口", toast());
        assertEquals(16, TabManager.getInstance(main).getTabCount());
    }

    @Test
    public void shortcutOpensInABackgroundTab() throws Exception {
        BrowserActivity main = browser();
        View tile = tile(main);
        assertTrue(tile.performLongClick());
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) menu.getContentView();
        items.performItemClick(items.getChildAt(1), 1, 1); // 后台打开
        AppStart.idle(300);
        TabManager tabs = TabManager.getInstance(main);
        assertEquals(2, tabs.getTabCount());
        assertEquals(0, tabs.currentIndex);
        assertEquals("已在后台打开", toast());

    }

    @Test
    public void popUpOpensInANewTabAndBackClosesIt() throws Exception {
        BrowserActivity main = browser();
        typeUrl(main, A);
        WebView opener = web(main);
        WebView.WebViewTransport transport = opener.new WebViewTransport();
        Message request = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
        // with pop-ups blocked (the default), a script's window.open without a tap opens nothing
        assertFalse(shadowOf(opener).getWebChromeClient().onCreateWindow(opener, false, false, request));
        assertEquals(1, TabManager.getInstance(main).getTabCount());
        // window.open from a tap on the page, as the engine asks for the new window
        assertTrue(shadowOf(opener).getWebChromeClient().onCreateWindow(opener, false, true, request));
        AppStart.idle(300);
        assertEquals(2, TabManager.getInstance(main).getTabCount());
        assertSame(web(main), transport.getWebView()); // the engine gets the new tab's view, in front
        assertEquals("2", text(main, "tv_bottom_bar_count"));
        WebView popUp = web(main);
        popUp.loadUrl(B);
        engine(popUp, true);
        shadowOf(popUp).getWebChromeClient().onReceivedTitle(popUp, "B");
        AppStart.idle(300);
        assertTrue(MainScreenTest.webShown(main));
        assertEquals("B", text(main, "tv_address_title"));

        tap(main, "rl_bottom_bar_back"); // no history: the back slot closes the pop-up
        assertEquals(1, TabManager.getInstance(main).getTabCount());
        assertEquals(A, web(main).getUrl());
    }

    @Test
    public void listStyleShowsTheTabsAndClosesAll() throws Exception {
        BrowserActivity main = browser();
        SettingsPreferences.peekInstance().setTabShowStyle(1); // as the tab-style setting stores it
        typeUrl(main, A);
        tap(main, "rl_bottom_bar_tab");
        RecyclerView list = (RecyclerView) AppStart.find(main, "rv_tab_list");
        assertTrue(list.isShown());
        tap(main, "rl_tab_add");
        assertEquals(2, list.getAdapter().getItemCount()); // the list stays open with both
        tap(main, "tv_tab_close_all");
        assertEquals(1, TabManager.getInstance(main).getTabCount());
        assertEquals("file:///android_asset/page/home.html", web(main).getUrl());
    }

    @Test
    public void tabsComeBackOnTheNextStart() throws Exception {
        ActivityController<BrowserActivity> first = AppStart.browser();
        typeUrl(first.get(), A);
        cards(first.get());
        tap(first.get(), "iv_add");
        typeUrl(first.get(), B);
        first.pause().stop().destroy();
        ActivityController<BrowserActivity> second = restart();
        assertEquals(2, TabManager.getInstance(second.get()).getTabCount());
        second.pause().stop().destroy(); // the background tab was never opened: it comes back again

        ActivityController<BrowserActivity> third = restart();
        started.add(third);
        BrowserActivity main = third.get();
        TabManager tabs = TabManager.getInstance(main);
        assertEquals(2, tabs.getTabCount());
        assertEquals(B, web(main).getUrl());
        cards(main).findViewHolderForAdapterPosition(0).itemView.performClick();
        AppStart.idle(500);
        assertEquals(A, web(main).getUrl());
    }

    private static ActivityController<BrowserActivity> restart() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppStart.idle(800);
        return AppStart.next(splash);
    }
}
