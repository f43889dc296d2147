package com.melrara.browser.community;

import static com.melrara.browser.community.CommunityApp.feed;
import static com.melrara.browser.community.CommunityApp.row;
import static com.melrara.browser.community.CommunityApp.server;
import static com.melrara.browser.community.CommunityApp.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.melrara.browser.R;
import com.melrara.browser.activity.BrowserActivity;
import com.melrara.browser.activity.home.IntactHomeFragment;
import com.melrara.browser.run.AppStart;
import com.melrara.browser.standin.CommunityStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
    public void pullingDownRefreshesTheFeed() throws Exception {
        BrowserActivity main = CommunityApp.home();
        RecyclerView list = feed(main);
        CommunityStandIn.Post added = server.addPost("s9", "新用户", "刚刚发布的新帖子", "新网址", "http://127.0.0.1:18380/new", false);
        View swipe = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 600; y += 30) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
        System.out.println("refreshing " + ((android.support.v4.widget.SwipeRefreshLayout) swipe).isRefreshing());
        until(() -> added.content.equals(text(row(list, 0), R.id.text_title)));
        assertEquals(added.content, text(row(list, 0), R.id.text_title));
        TextView tip = ((View) list.getParent().getParent()).findViewById(R.id.refreshLoadTip);
        assertEquals(main.getString(R.string.community_update_count_tip), tip.getText().toString());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndTabsChooseTheList() throws Exception {
        BrowserActivity main = CommunityApp.home();
        RecyclerView list = feed(main);
        row(list, 10);
        until(() -> list.getAdapter().getItemCount() == server.posts.size() + 1);
        assertEquals(server.posts.size() + 1, list.getAdapter().getItemCount());

        ((View) list.getParent().getParent()).findViewById(R.id.rb_well).performClick();
        long essence = server.posts.values().stream().filter(p -> p.essence).count();
        until(() -> list.getAdapter().getItemCount() == essence + 1);
        assertEquals(essence + 1, list.getAdapter().getItemCount());
    }
}
