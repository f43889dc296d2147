package com.melrara.browser.community;

import static com.melrara.browser.community.CommunityApp.feed;
import static com.melrara.browser.community.CommunityApp.row;
import static com.melrara.browser.community.CommunityApp.server;
import static com.melrara.browser.community.CommunityApp.until;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melrara.browser.R;
import com.melrara.browser.activity.BrowserActivity;
import com.melrara.browser.run.AppStart;
import com.melrara.stubs.server.AppServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** C21: the posts shown and tapped on the home's feed reach the server in the data SDK's batches. */
@RunWith(RobolectricTestRunner.class)
public class CommunityStatsTest {

    private static boolean sent(AppServerStub stub, String event, String postId) {
        return stub.events.stream().anyMatch(e -> e.optString("funId").equals(event)
                && e.optJSONObject("ext").optString("ext").contains("\"bbs_id\":\"" + postId + "\""));
    }

    @Test
    public void shownAndTappedPostsAreReportedInTheDataSdksBatches() throws Exception {
        BrowserActivity main = CommunityApp.home();
        RecyclerView list = feed(main);
        View tabs = (View) list.getParent().getParent();
        java.util.List<String> added = new java.util.ArrayList<>();
        // the posts count as shown once the home is scrolled down to the feed; ten new ones a round
        ((com.melrara.browser.view.FeedOverScrollView) AppStart.find(main, "feed_scroll_view")).fling(4000);
        for (int i = 0; i < 10; i++) added.add(server.addPost("s1", "小明", "新帖" + i, "网址", "http://127.0.0.1:18380/" + i, false).id);
        tabs.findViewById(R.id.rb_new).performClick();
        AppStart.idle(500);
        row(list, 9);
        row(list, 0).findViewById(R.id.text_comment).performClick();
        // ten more shown after the tap fill the batch that holds it
        for (int i = 10; i < 20; i++) added.add(server.addPost("s1", "小明", "新帖" + i, "网址", "http://127.0.0.1:18380/" + i, false).id);
        tabs.findViewById(R.id.rb_hot).performClick();
        AppStart.idle(500);
        tabs.findViewById(R.id.rb_new).performClick();
        AppStart.idle(500);
        row(list, 9);
        AppServerStub stub = AppServerStub.ensureStarted();
        until(() -> sent(stub, "lsbr_bbs_click", added.get(9)));
        assertTrue(sent(stub, "lsbr_bbs_click", added.get(9)));
        assertTrue(sent(stub, "lsbr_bbs_show", added.get(0)));
    }
}
