package com.raltarel.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.raltarel.core.BLApp;
import com.raltarel.core.BLConfig;
import com.raltarel.core.android.BLConfigFactory;
import com.raltarel.core.msg.Messager;
import com.raltarel.core.msg.MsgHandler;
import com.raltarel.feed.comment.model.CommentItem;
import com.raltarel.feed.comment.task.CommentListTask;
import com.raltarel.feed.comment.task.CommentSubmitTask;
import com.raltarel.feed.model.FeedItem;
import com.raltarel.feed.model.GalleyItem;
import com.raltarel.feed.model.NewsItem;
import com.raltarel.feed.model.VideoItem;
import com.raltarel.feed.report.ReportManager;
import com.raltarel.feed.standin.FeedStandInServer;
import com.raltarel.feed.task.FeedListTask;
import com.raltarel.feed.ui.DefaultContentHandler;
import com.raltarel.feed.ui.componets.FeedView;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The rules under the feed's jobs: typed items, failed requests, the error view, comment likes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedStandInTest {

    private FeedStandInServer server;
    private final ArrayList<Message> received = new ArrayList<Message>();
    private final MsgHandler handler = new MsgHandler("feed-test") {
        @Override
        public void handleMessage(Message msg) {
            received.add(Message.obtain(msg));
        }
    };

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FeedApp.init(app, new BLApp() {
            public BLApp init(Object... a) { return this; }
            public Object call(String key, Object... a) { return "getDHID".equals(key) ? "dhid-test" : null; }
            public BLConfig getConfig() { return null; }
            public void onCreate() { }
            public void onConfigurationChanged(Configuration c) { }
            public void onLowMemory() { }
            public void onTerminate() { }
            public void onTrimMemory(int l) { }
        }, "TEST", "test");
        FeedApp.getSingleton().getContentManager().addHandler(new DefaultContentHandler(app));
        ReportManager.initSingleton(app);
        com.raltarel.feed.preload.PreloadManager.initSingleton(app);
        BLConfig cfg = BLConfigFactory.getAssetConfig(app, "feedsdk_config.dat");
        server = new FeedStandInServer(Uri.parse(cfg.getString("feed_url", "")).getPort());
        Messager.addListener(handler);
    }

    @After
    public void tearDown() {
        Messager.removeListener(handler);
        server.stop();
    }

    private Message run(Runnable task) {
        received.clear();
        task.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        return received.get(0);
    }

    @Test
    public void listPageFromStandInHoldsTypedItems() {
        Message m = run(new FeedListTask("feed-test", 58202002, 1, "1", 1));
        @SuppressWarnings("unchecked")
        ArrayList<FeedItem> items = (ArrayList<FeedItem>) m.obj;
        assertEquals(1, m.arg1);
        assertEquals(8, items.size());
        assertTrue(items.get(0) instanceof NewsItem);
        assertEquals("1_0", items.get(0).getID());
        assertEquals(101, items.get(0).getTemplate());
        assertTrue(items.get(4) instanceof VideoItem);
        assertTrue(items.get(5) instanceof GalleyItem);
        assertEquals(4, items.get(6).getType());
    }

    /** F10: a row of hot small videos whose own entry has no picture keeps each video's cover. */
    @Test
    public void hotSmallVideoRowKeepsItsCovers() throws Exception {
        org.json.JSONObject video = new org.json.JSONObject().put("itemId", "3_2_0").put("video", new org.json.JSONObject().put("src", "http://127.0.0.1/v.mp4"))
                .put("imgs", new org.json.JSONArray().put(new org.json.JSONObject().put("url", "http://127.0.0.1/c.png")));
        String row = new org.json.JSONObject().put("id", "3_2").put("template", 129).put("item", new org.json.JSONArray().put(video)).toString();
        com.raltarel.feed.model.FeedHotSmallVideoItem item = (com.raltarel.feed.model.FeedHotSmallVideoItem) FeedApp.getSingleton().getContentManager().createItem(1, row);
        assertEquals("http://127.0.0.1/c.png", item.getFeedHotSmallVideos().get(0).getPicUrl(0));
    }

    /** Pumps the main looper until the condition holds, as the background tasks answer. */
    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }

    @Test
    public void failedListShowsTheErrorViewAndRetries() throws Exception {
        server.setFailing(true);
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        final FeedView feed = new FeedView(activity);
        activity.setContentView(feed);
        feed.onCreate(new android.os.Bundle());
        feed.selectChannel();
        final java.util.concurrent.Callable<View> page = new java.util.concurrent.Callable<View>() {
            public View call() {
                return feed.pageAdapter.getCount() == 0 ? null : feed.findViewWithTag(feed.pageAdapter.getItem(0));
            }
        };
        waitFor(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() throws Exception {
                return page.call() != null && findType(page.call(), com.raltarel.feed.ui.componets.DetailErrorView.class).getVisibility() == View.VISIBLE;
            }
        });
        server.setFailing(false);
        findType(page.call(), com.raltarel.feed.ui.componets.DetailErrorView.class).performClick();
        waitFor(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() throws Exception {
                return findType(page.call(), android.support.v7.widget.RecyclerView.class).getAdapter().getItemCount() >= 8;
            }
        });
    }

    /** F2 on the ListView page: a failed load-more waits for the retry tap instead of asking again and again. */
    @Test
    public void failedLoadMoreWaitsForTheRetryTap() throws Exception {
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        final FeedView feed = new FeedView(activity);
        feed.enableListView(true);
        activity.setContentView(feed);
        feed.onCreate(new android.os.Bundle());
        feed.selectChannel();
        final com.raltarel.feed.ui.componets.ListPageNew[] page = new com.raltarel.feed.ui.componets.ListPageNew[1];
        waitFor(() -> {
            page[0] = feed.pageAdapter.getCount() == 0 ? null : (com.raltarel.feed.ui.componets.ListPageNew) feed.findViewWithTag(feed.pageAdapter.getItem(0));
            return page[0] != null && page[0].adapter.getCount() >= 8 && !page[0].loadingMore;
        });
        server.setFailing(true);
        page[0].listView.setSelection(page[0].adapter.getCount() - 1);
        waitFor(() -> page[0].adapter.loadingItem.getState() == 1);
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
            assertEquals(1, page[0].adapter.loadingItem.getState());
        }
        server.setFailing(false);
        final int n = page[0].adapter.getCount();
        page[0].listView.setSelection(n - 1);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        page[0].listView.getChildAt(page[0].listView.getChildCount() - 1).performClick(); // the footer: tap to retry
        waitFor(() -> page[0].adapter.getCount() > n);
    }

    @Test
    public void failedRequestSendsNoList() {
        server.setFailing(true);
        Message m = run(new FeedListTask("feed-test", 58202002, 1, "1", 1));
        assertNull(m.obj);
    }

    @Test
    public void postedCommentIsListedFirst() {
        NewsItem news = new NewsItem();
        news.setID("3_1");
        CommentItem c = new CommentItem();
        c.setContent("很好的文章");
        Message posted = run(new CommentSubmitTask("feed-test", 58202021, news, c));
        assertEquals(1, posted.arg1);
        Message listed = run(new CommentListTask("feed-test", 58202004, news, 1));
        @SuppressWarnings("unchecked")
        ArrayList<CommentItem> list = (ArrayList<CommentItem>) listed.obj;
        assertEquals(4, list.size());
        assertEquals("很好的文章", list.get(0).getContent());
        assertNotNull(list.get(0).getCmtId());
        run(new com.raltarel.feed.comment.task.CommentLikeTask("feed-test", 58202012, news, list.get(0)));
        CommentItem liked = ((ArrayList<CommentItem>) run(new CommentListTask("feed-test", 58202004, news, 1)).obj).get(0);
        assertEquals(1, liked.getLikeCount());
    }

    static <T> T findType(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T r = findType(((android.view.ViewGroup) v).getChildAt(i), type);
                if (r != null) return r;
            }
        }
        return null;
    }
}
