package com.melrara.browser.feedsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltarel.core.android.BLConfigFactory;
import com.raltarel.feed.standin.FeedStandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The share sheet that FeedSdkManager hands the feed: the system share sheet, or the link copied. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedSdkManagerTest {

    private FeedStandInServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = new FeedStandInServer(Uri.parse(BLConfigFactory.getAssetConfig(app, "feedsdk_config.dat").getString("feed_url", "")).getPort());
        com.melrara.api.AppContext.getInstance().context = app; // as BrowserApp.onCreate
        FeedSdkManager.init(app);
        // as BrowserApp does next: the WiFi SDK holds the context that HostApp reads the recommend switch from
        com.melrara.browser.wkapi.WkApiInitializer.initWkApi(app, "app-key");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void shareSheetSendsTheArticleOrCopiesItsLink() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.raltarel.feed.model.NewsItem news = new com.raltarel.feed.model.NewsItem();
        news.setTitle("新闻标题 1_3");
        news.setURL("http://127.0.0.1/news/1_3");
        com.raltarel.feed.share.ShareDialog.showShareDialog(activity, news);
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        sheet.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        sheet.layout(0, 0, 1080, sheet.getMeasuredHeight());
        RecyclerView firstRow = find(sheet, RecyclerView.class);
        find(firstRow.getChildAt(0), TextView.class).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("新闻标题 1_3 http://127.0.0.1/news/1_3", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        com.raltarel.feed.share.ShareDialog.showShareDialog(activity, news);
        shadowOf(Looper.getMainLooper()).idle();
        sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        sheet.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        sheet.layout(0, 0, 1080, sheet.getMeasuredHeight());
        TextView copy = (TextView) sheet.findViewWithTag(com.raltarel.feed.R.string.araapp_video_header_share_copy);
        copy.performClick();
        android.content.ClipboardManager cm = (android.content.ClipboardManager) activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("http://127.0.0.1/news/1_3", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T r = find(((ViewGroup) v).getChildAt(i), type);
                if (r != null) return r;
            }
        }
        return null;
    }
}
