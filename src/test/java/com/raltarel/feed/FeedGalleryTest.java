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
import android.widget.TextView;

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
import com.raltarel.feed.ui.cells.ICell;
import com.raltarel.feed.ui.componets.FeedView;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A gallery item opens the detail with its pictures from the feed stand-in (a JVM of its own). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedGalleryTest {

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
    public void galleryOpensItsPictures() throws Exception {
        Message m = run(new FeedListTask("feed-test", 58202002, 1, "1", 1));
        FeedItem gallery = ((ArrayList<FeedItem>) m.obj).get(5);
        android.app.Activity list = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.raltarel.feed.ui.componets.OpenHelper.open(list, 1000, gallery);
        android.content.Intent intent = shadowOf(list).getNextStartedActivity();
        final android.app.Activity detail = org.robolectric.Robolectric.buildActivity(com.raltarel.feed.ui.DetailActivity.class, intent).setup().get();
        waitFor(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                android.support.v4.view.ViewPager pager = findType(detail.getWindow().getDecorView(), android.support.v4.view.ViewPager.class);
                return pager != null && pager.getAdapter() != null && pager.getAdapter().getCount() >= 3;
            }
        });
    }

    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(done.call());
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
