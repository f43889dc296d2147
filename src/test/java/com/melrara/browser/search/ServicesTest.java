package com.melrara.browser.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrara.browser.R;
import com.melrara.browser.activity.BrowserActivity;
import com.melrara.browser.activity.search.SearchActivity;
import com.melrara.browser.run.AppStart;
import com.melrara.browser.service.AssistService;
import com.melrara.browser.service.ConfigFetcher;
import com.melrara.browser.service.HomeNoticeFetcher;
import com.melrara.browser.service.QuickSearchService;
import com.melrara.browser.standin.SearchStandIn;
import com.melrara.api.utils.SpUtils2;
import com.melrara.proto.ConfigResponses;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** S15 the quick-search notification; S18 the home notice and the user's counts. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    @Test
    public void hotWordsShowInTheQuickSearchBarAndATapSearchesThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppStart.browser();
        Intent assist = Steps.started(AssistService.class);
        assertNotNull(assist);
        Steps.handle(AssistService.class, assist);
        Intent quick = null;
        for (int i = 0; i < 60 && quick == null; i++) {
            Thread.sleep(50);
            AppStart.idle(100);
            quick = Steps.started(QuickSearchService.class);
        }
        assertEquals(SearchStandIn.HOT_WORDS[0], AssistService.getHotWords().get(0));
        Robolectric.buildService(QuickSearchService.class, quick).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification bar = shadowOf(manager).getNotification(2);
        View shown = bar.contentView.apply(app, new FrameLayout(app));
        TextView word = (TextView) shown.findViewById(R.id.tv_quick_search);
        assertEquals(SearchStandIn.HOT_WORDS[0], word.getText().toString());
        word.performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("schema_action_quick_search_search", open.getAction());
        Steps.Loads loads = new Steps.Loads().listen();
        BrowserActivity main = AppStart.<BrowserActivity>start(open).get();
        AppStart.idle(1000);
        SearchActivity search = AppStart.<SearchActivity>next(main).get();
        assertTrue(search.isFinishing());
        assertTrue(loads.last().contains("word=" + java.net.URLEncoder.encode(SearchStandIn.HOT_WORDS[0], "UTF-8")));
    }

    @Test
    public void homeNoticeAndCountsComeFromTheServer() throws Exception {
        AppStart.browser();
        final Object[] got = new Object[2];
        HomeNoticeFetcher.fetchHomeNotice((code, msg, data) -> got[0] = data);
        ConfigFetcher.fetchConfig((code, msg, data) -> got[1] = data);
        for (int i = 0; i < 60 && (got[0] == null || got[1] == null); i++) {
            Thread.sleep(50);
            AppStart.idle(100);
        }
        assertEquals(AppStart.community.notice, got[0]);
        assertEquals(AppStart.community.notice, SpUtils2.getString3("key_home_notice_cache"));
        assertEquals(0, ((ConfigResponses.ConfigResponse) got[1]).getFavoriteCount());
    }

    /**
     * S16: with the cloud config's spider switch on, the assist service queues the hot-topic crawl
     * in a hidden WebView. Robolectric's WebView loads no page and runs no script, so the crawl's
     * result (the JSON array the page script returns) is handed to its callback here.
     */
    @Test
    public void spiderQueuesTheHotListCrawlAndItsResultIsNotifiedAndOpened() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppStart.browser();
        com.melrara.stubs.server.AppServerStub.ensureStarted().configs.put("notification",
                new org.json.JSONObject().put("version", 1).put("spider_enable", 0));
        com.elbebex.core.config.ConfigurationManager.getInstance(app).update(true);
        assertTrue(com.melrara.browser.config.AppConfig.isSpiderEnabled());
        Steps.handle(AssistService.class, new Intent(app, AssistService.class).putExtra("status", AssistService.AssistStatus.WEIBO));
        AppStart.idle(300);
        com.melrara.browser.webcore.spider.CrawlRequest crawl = null;
        for (com.melrara.browser.webcore.spider.CrawlRequest r : com.melrara.browser.webcore.spider.WebSpiderManager.Companion.getInstance().requests) {
            if (r.url.startsWith("https://s.weibo.com/top/summary")) crawl = r;
        }
        assertEquals(crawl.url, shadowOf(crawl.webView).getLastLoadedUrl());
        crawl.callback.onResult("[{\"title\":\"" + SearchStandIn.HOT_WORDS[3] + "\",\"url\":\"https://s.weibo.com/weibo?q=4\",\"img\":\"\",\"amount\":\"91000\"}]");
        com.melrara.browser.service.QuickSearchService.NotificationHelper.INSTANCE.showWebSpiderNotification();
        AppStart.idle(300);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification topic = shadowOf(manager).getNotification(3);
        View shown = topic.contentView.apply(app, new FrameLayout(app));
        assertEquals(SearchStandIn.HOT_WORDS[3], ((TextView) shown.findViewById(R.id.tv_notification_title)).getText().toString());
        shown.findViewById(R.id.ll_notification_spider_item).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("schema_action_local_spider", open.getAction());
        Steps.Loads loads = new Steps.Loads().listen();
        AppStart.start(open);
        AppStart.idle(1000);
        assertEquals("https://s.weibo.com/weibo?q=4", loads.last());
    }
}
