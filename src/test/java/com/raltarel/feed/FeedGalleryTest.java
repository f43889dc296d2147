package com.raltarel.feed;

import static com.raltarel.feed.FeedHomeTest.find;
import static com.raltarel.feed.FeedHomeTest.list;
import static com.raltarel.feed.FeedHomeTest.tab;
import static com.raltarel.feed.FeedHomeTest.waitFor;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.melrara.browser.activity.BrowserActivity;
import com.melrara.browser.run.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The news list's other kinds of item: gallery, ad, question and answer, H5 video. */
@RunWith(RobolectricTestRunner.class)
public class FeedGalleryTest {

    /** F11: a gallery opens its pictures from the feed stand-in. */
    @Test
    public void galleryOpensItsPictures() throws Exception {
        BrowserActivity b = AppStart.browser().get();
        RecyclerView list = list(tab(b, 5008), 0, 8);
        list.getChildAt(5).performClick(); // the sixth item of the stand-in's page is a gallery
        final Activity detail = AppStart.next(b).get();
        waitFor(() -> {
            ViewPager pager = find(detail.getWindow().getDecorView(), ViewPager.class);
            return pager != null && pager.getAdapter() != null && pager.getAdapter().getCount() >= 3;
        });
        org.junit.Assert.assertTrue(FeedHomeTest.texts(detail.getWindow().getDecorView()).contains("图1 新闻标题 1_5|作者1_5|"));
    }

    /** F13: an ad (no app to download) opens its landing page. */
    @Test
    public void adOpensItsLandingPage() throws Exception {
        BrowserActivity b = AppStart.browser().get();
        list(tab(b, 5008), 0, 8).getChildAt(6).performClick();
        assertUrl(AppStart.next(b).get(), "http://127.0.0.1:8091/article/1_6?comment=1&related=1");
    }

    /** F13: in 热点, an ad's attach button downloads its app; a tap on the ad asks first. */
    @Test
    public void adDownloadsItsApp() throws Exception {
        BrowserActivity b = AppStart.browser().get();
        com.melrara.browser.view.CustomFeedView feed = tab(b, 5008);
        android.view.View ad = startAdDownload(b, feed);
        android.app.DownloadManager dm = (android.app.DownloadManager) b.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        org.junit.Assert.assertEquals("开始下载", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        org.junit.Assert.assertEquals("http://127.0.0.1:8091/files/2_6.apk",
                org.robolectric.Shadows.shadowOf(org.robolectric.Shadows.shadowOf(dm).getRequest(1)).getUri().toString());
        ad.performClick();
        AppStart.idle(300);
        org.junit.Assert.assertTrue(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /** F13: in 热点, a download of an ad's app that fails half way shows no percentage beside the title. */
    @Test
    public void failedAdDownloadShowsNoPercentage() throws Exception {
        BrowserActivity b = AppStart.browser().get();
        com.melrara.browser.view.CustomFeedView feed = tab(b, 5008);
        android.view.View ad = startAdDownload(b, feed);
        android.app.DownloadManager dm = (android.app.DownloadManager) b.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        // the download fails at 512 of 2048 bytes: DownloadImpl's message as on a device (Robolectric's download cursor gives no sizes)
        org.robolectric.shadows.ShadowDownloadManager.ShadowRequest r = org.robolectric.Shadows.shadowOf(org.robolectric.Shadows.shadowOf(dm).getRequest(1));
        com.raltarel.core.download.BLDownloadManager.DownloadItem failed = new com.raltarel.core.download.BLDownloadManager.DownloadItem(
                1, r.getUri().toString(), r.getDescription().toString(), android.app.DownloadManager.STATUS_FAILED, null);
        failed.mCurrentSize = 512;
        failed.mTotalSize = 2048;
        ad = list(feed, 1, 8).getChildAt(6); // on screen again
        com.raltarel.core.msg.Messager.sendRawObject(88801001, 0, 0, failed);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        String shown = FeedHomeTest.texts((android.view.View) ad.findViewById(R.id.feed_item_attach_info_layout).getParent());
        org.junit.Assert.assertTrue(shown, shown.contains("应用2_6|") && !shown.contains("%"));
    }

    /** F13: in 热点, once an ad's app has downloaded, a tap on the attach button hands the APK to the installer through the app's file provider. */
    @Test
    public void downloadedAdAppOpensTheInstaller() throws Exception {
        BrowserActivity b = AppStart.browser().get();
        com.melrara.browser.view.CustomFeedView feed = tab(b, 5008);
        startAdDownload(b, feed);
        android.app.DownloadManager dm = (android.app.DownloadManager) b.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        org.robolectric.shadows.ShadowDownloadManager.ShadowRequest r = org.robolectric.Shadows.shadowOf(org.robolectric.Shadows.shadowOf(dm).getRequest(1));
        java.io.File apk = new java.io.File(b.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "应用2_6.apk"); // where the download engine saves it
        // as on a device, the app's own folder lies under the external storage (Robolectric keeps the two apart)
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(java.nio.file.Paths.get(apk.getPath().substring(0, apk.getPath().indexOf("/Android/"))));
        com.raltarel.core.download.BLDownloadManager.DownloadItem done = new com.raltarel.core.download.BLDownloadManager.DownloadItem(
                1, r.getUri().toString(), r.getDescription().toString(), android.app.DownloadManager.STATUS_SUCCESSFUL, android.net.Uri.fromFile(apk).toString());
        android.view.View ad = list(feed, 1, 8).getChildAt(6);
        com.raltarel.core.msg.Messager.sendRawObject(88801001, 0, 0, done);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        Thread.sleep(600); // the list's fast-click guard
        ad.findViewById(R.id.feed_item_attach_info_layout).performClick();
        AppStart.idle(300);
        android.content.Intent install = org.robolectric.Shadows.shadowOf(b.getApplication()).getNextStartedActivity();
        org.junit.Assert.assertEquals("application/vnd.android.package-archive", install.getType());
        org.junit.Assert.assertEquals("content", install.getData().getScheme());
    }

    /** Turns the feed to 热点 and taps its ad's attach button, on a device with its storage mounted whose download ids start at 1 (Robolectric's at 0). */
    private static android.view.View startAdDownload(BrowserActivity b, com.melrara.browser.view.CustomFeedView feed) throws Exception {
        list(feed, 0, 8);
        ((android.view.ViewGroup) AppStart.find(b, "feed_channel_tab")).getChildAt(1).performClick();
        android.view.View ad = list(feed, 1, 8).getChildAt(6);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        android.app.DownloadManager dm = (android.app.DownloadManager) b.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        dm.remove(dm.enqueue(new android.app.DownloadManager.Request(android.net.Uri.parse("http://127.0.0.1:8091/files/0"))));
        ad.findViewById(R.id.feed_item_attach_info_layout).performClick();
        AppStart.idle(300);
        return ad;
    }

    /** F5, F4: seven taps on an article's title switch the developer options on; the next start lists their channel and the web channel. */
    @Test
    public void titleTapsAddTheDeveloperChannel() throws Exception {
        BrowserActivity b = AppStart.browser().get();
        list(tab(b, 5008), 0, 8).getChildAt(0).performClick();
        Activity detail = AppStart.next(b).get();
        android.view.ViewGroup bar = (android.view.ViewGroup) AppStart.find(detail, "actiontopbar");
        for (int i = 0; i < 7; i++) ((android.view.ViewGroup) bar.getChildAt(1)).getChildAt(1).performClick();
        AppStart.idle(300);
        org.junit.Assert.assertEquals("再点1次打开开发者选项", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        Activity splash = org.robolectric.Robolectric.buildActivity(com.melrara.browser.activity.SplashActivity.class).setup().get();
        AppStart.idle(3000); // the next start from the launcher
        b = AppStart.<BrowserActivity>next(splash).get();
        com.melrara.browser.view.CustomFeedView feed = tab(b, 5008);
        list(feed, 0, 8);
        int last = feed.pageAdapter.getCount() - 1;
        org.junit.Assert.assertEquals("开发者选项", feed.getChannelView().getChannelItem(last).getTitle());
        android.view.ViewGroup tabs = (android.view.ViewGroup) AppStart.find(b, "feed_channel_tab");
        tabs.getChildAt(last).performClick();
        AppStart.idle(500);
        waitFor(() -> FeedHomeTest.texts(feed).contains("1030"));
        // F4: the web channel, now known from the stand-in, shows its page
        org.junit.Assert.assertEquals("本地", feed.getChannelView().getChannelItem(last - 1).getTitle());
        tabs.getChildAt(last - 1).performClick();
        AppStart.idle(500);
        final android.view.View page = feed.findViewWithTag(feed.pageAdapter.getItem(last - 1));
        waitFor(() -> "http://127.0.0.1:8091/article/channel6".equals(find(page, android.webkit.WebView.class).getUrl()));
    }

    /** F17, F16: in 科技, a question opens its answer page and an H5 video its player page. */
    @Test
    public void questionAndH5VideoOpenTheirPages() throws Exception {
        BrowserActivity b = AppStart.browser().get();
        com.melrara.browser.view.CustomFeedView feed = tab(b, 5008);
        list(feed, 0, 8);
        ((android.view.ViewGroup) AppStart.find(b, "feed_channel_tab")).getChildAt(2).performClick();
        RecyclerView list = list(feed, 2, 8);
        list.getChildAt(0).performClick();
        assertUrl(AppStart.next(b).get(), "http://127.0.0.1:8091/article/3_0?comment=1&related=1");
        Thread.sleep(600); // the list's fast-click guard
        list.getChildAt(1).performClick();
        assertUrl(AppStart.next(b).get(), "http://127.0.0.1:8091/article/3_1?comment=1&related=1&_wksspno=1&smallwin=1");
    }

    static void assertUrl(Activity detail, String url) throws Exception {
        final android.webkit.WebView wv = find(detail.getWindow().getDecorView(), android.webkit.WebView.class);
        waitFor(() -> url.equals(wv.getUrl()));
    }
}
