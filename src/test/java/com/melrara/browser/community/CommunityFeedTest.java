package com.melrara.browser.community;

import static com.melrara.browser.community.CommunityApp.feed;
import static com.melrara.browser.community.CommunityApp.row;
import static com.melrara.browser.community.CommunityApp.server;
import static com.melrara.browser.community.CommunityApp.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melrara.browser.R;
import com.melrara.browser.activity.BrowserActivity;
import com.melrara.browser.activity.bookmark.ShareBookmarkActivity;
import com.melrara.browser.activity.home.IntactHomeFragment;
import com.melrara.browser.activity.tab.TabManager;
import com.melrara.browser.community.ui.CommunityWebActivity;
import com.melrara.browser.webcore.MixedWebView;
import com.melrara.browser.run.AppStart;
import com.melrara.browser.standin.CommunityStandIn;
import com.melrara.browser.view.FeedOverScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The community feed on the home screen: shown when the switch is on, refresh, load more, tabs. */
@RunWith(RobolectricTestRunner.class)
public class CommunityFeedTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theSwitchOnShowsTheFeedOnTheHome() throws Exception {
        BrowserActivity main = CommunityApp.home();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_home_container) instanceof IntactHomeFragment);
        RecyclerView list = feed(main);
        // the hot tab: the first page of 10 posts and a footer
        assertEquals(11, list.getAdapter().getItemCount());
        View first = row(list, 0);
        CommunityStandIn.Post newest = server.posts.values().stream().max((a, b) -> Long.compare(a.time, b.time)).get();
        assertEquals(newest.content, text(first, R.id.text_title));
        assertEquals(newest.userName, text(first, R.id.text_author));
        assertEquals(server.notice, ((TextView) AppStart.find(main, "tv_notice")).getText().toString());
    }

    @Test
    public void backFromTheFeedRefreshesIt() throws Exception {
        BrowserActivity main = CommunityApp.home();
        RecyclerView list = feed(main);
        CommunityStandIn.Post added = server.addPost("s9", "新用户", "刚刚发布的新帖子", "新网址", "http://127.0.0.1:18380/new", false);
        // a fling down the home goes to the feed; back from it returns to the top and refreshes
        ((FeedOverScrollView) AppStart.find(main, "feed_scroll_view")).fling(4000);
        main.onBackPressed();
        until(() -> added.content.equals(text(row(list, 0), R.id.text_title)));
        assertEquals(added.content, text(row(list, 0), R.id.text_title));
        TextView tip = ((View) list.getParent().getParent()).findViewById(R.id.refreshLoadTip);
        assertEquals(main.getString(R.string.community_update_count_tip), tip.getText().toString());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndTabsChooseTheList() throws Exception {
        BrowserActivity main = CommunityApp.home();
        RecyclerView list = feed(main);
        View tabs = (View) list.getParent().getParent();
        tabs.findViewById(R.id.rb_new).performClick();
        AppStart.idle(500);
        row(list, 10);
        until(() -> list.getAdapter().getItemCount() == server.posts.size() + 1);
        assertEquals(server.posts.size() + 1, list.getAdapter().getItemCount());

        tabs.findViewById(R.id.rb_well).performClick();
        long essence = server.posts.values().stream().filter(p -> p.essence).count();
        until(() -> list.getAdapter().getItemCount() == essence + 1);
        assertEquals(essence + 1, list.getAdapter().getItemCount());
    }

    @Test
    public void theFooterScrolledAwayAndBackBeforeTheNextPageArrivesLoadsThatPageOnce() throws Exception {
        BrowserActivity main = CommunityApp.home();
        RecyclerView list = feed(main);
        ((View) list.getParent().getParent()).findViewById(R.id.rb_new).performClick();
        until(() -> list.getAdapter().getItemCount() == 11);
        // the new tab's pid, counted; its next page is held until the footer was bound again
        java.lang.reflect.Field field = com.melrara.stubs.server.AppServerStub.class.getDeclaredField("pids");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        java.util.Map<String, Object> pids = (java.util.Map<String, Object>) field.get(com.melrara.stubs.server.AppServerStub.ensureStarted());
        com.melrara.stubs.server.AppServerStub.PidHandler served = (com.melrara.stubs.server.AppServerStub.PidHandler) pids.get("66650012");
        java.util.concurrent.atomic.AtomicInteger asked = new java.util.concurrent.atomic.AtomicInteger();
        java.util.concurrent.CountDownLatch rebound = new java.util.concurrent.CountDownLatch(1);
        pids.put("66650012", (com.melrara.stubs.server.AppServerStub.PidHandler) (body, h) -> {
            asked.incrementAndGet();
            rebound.await(10, java.util.concurrent.TimeUnit.SECONDS);
            return served.handle(body, h);
        });
        try {
            row(list, 10);
            until(() -> asked.get() == 1);
            row(list, 0);
            row(list, 10);
            rebound.countDown();
            until(() -> list.getAdapter().getItemCount() >= server.posts.size() + 1);
            until(() -> asked.get() > 1);
            assertEquals(1, asked.get());
            assertEquals(server.posts.size() + 1, list.getAdapter().getItemCount());
        } finally {
            rebound.countDown();
            pids.put("66650012", served);
        }
    }

    @Test
    public void aSharedLinkOpensInATabAndASharedFolderInItsScreen() throws Exception {
        BrowserActivity main = CommunityApp.home();
        RecyclerView list = feed(main);
        int link = -1, folder = -1;
        for (int i = 0; i < 4; i++) {
            String title = text(row(list, i), R.id.text_title);
            int type = server.posts.values().stream().filter(p -> p.content.equals(title)).findFirst().get().shareType;
            if (type == 4 && link < 0) link = i;
            if (type == 5 && folder < 0) folder = i;
        }
        String url = text(row(list, link), R.id.text_share_content);
        row(list, link).findViewById(R.id.rl_share_panel).performClick();
        AppStart.idle(500);
        assertEquals(url, TabManager.getInstance(main).getCurrentTab().webView.getUrl());

        row(list, folder).findViewById(R.id.rl_share_panel).performClick();
        Intent shared = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareBookmarkActivity.class.getName(), shared.getComponent().getClassName());
        String title = text(row(list, folder), R.id.text_title);
        assertEquals(server.posts.values().stream().filter(p -> p.content.equals(title)).findFirst().get().shareKey,
                shared.getStringExtra("share_key"));
    }

    @Test
    public void theCommunityWebScreenLoadsItsUrl() {
        String url = "http://127.0.0.1:18380/rules";
        CommunityWebActivity web = AppStart.<CommunityWebActivity>start(new Intent(RuntimeEnvironment.getApplication(),
                CommunityWebActivity.class).putExtra("url", url)).get();
        assertEquals(url, web.<MixedWebView>findViewById(R.id.webView).getUrl());
    }
}
