package com.raltarel.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrara.browser.activity.BrowserActivity;
import com.melrara.browser.run.AppStart;
import com.melrara.browser.utils.EventBusUtils;
import com.melrara.browser.view.CustomFeedView;
import com.raltarel.feed.database.DatabaseHelper;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The news tab of the home screen, from the program's start: channels, list, an article. */
@RunWith(RobolectricTestRunner.class)
public class FeedHomeTest {

    /** M33, F1, F2, F26, F21: tabs, refresh, load more, the 5006 refresh, dislike. */
    @Test
    public void newsTabListsRefreshesLoadsMoreAndDislikes() throws Exception {
        BrowserActivity b = AppStart.browser().get();
        CustomFeedView feed = tab(b, 5008); // the bottom bar's news button
        RecyclerView list = list(feed, 0, 8);
        assertEquals("推荐", feed.getChannelView().getChannelItem(0).getTitle());
        assertTrue(texts(list).contains("新闻标题 1_0|"));
        ViewGroup tabs = (ViewGroup) AppStart.find(b, "feed_channel_tab");
        tabs.getChildAt(1).performClick(); // 热点
        RecyclerView hot = list(feed, 1, 8);
        assertTrue(texts(hot).contains("新闻标题 2_0|"));
        int n = hot.getAdapter().getItemCount();
        tabs.getChildAt(1).performClick(); // tapped again: newer items on top
        list(feed, 1, n + 3);
        assertTrue(texts(hot), texts(hot).startsWith("新闻标题 2_n1_0|"));
        EventBusUtils.postEvent(5006); // the news button while the tab shows: refresh
        list(feed, 1, n + 6);
        assertTrue(texts(hot).startsWith("新闻标题 2_n2_0|"));
        n = hot.getAdapter().getItemCount();
        hot.fling(0, 20000); // a fling to the end: the next page comes below
        list(feed, 1, n + 8);
        hot.scrollToPosition(0);
        layout(hot);
        n = hot.getAdapter().getItemCount();
        hot.getChildAt(0).findViewById(R.id.feed_item_dislike).performClick();
        android.widget.PopupWindow pop = org.robolectric.Shadows.shadowOf(b.getApplication()).getLatestPopupWindow();
        ((ViewGroup) ((ViewGroup) pop.getContentView()).getChildAt(0)).getChildAt(1).performClick();
        AppStart.idle(500);
        assertEquals(n - 1, hot.getAdapter().getItemCount());
        assertTrue(texts(hot).startsWith("新闻标题 2_n2_1|"));
    }

    /** F21: the dislike window of the last row shown stays inside the list, its button whole. */
    @Test
    public void dislikeWindowOfTheLastRowStaysInsideTheList() throws Exception {
        BrowserActivity b = AppStart.browser().get();
        RecyclerView list = list(tab(b, 5008), 0, 8);
        list.requestLayout(); // back to the size that the screen gives it
        AppStart.idle(300);
        int[] at = new int[2];
        list.getLocationOnScreen(at);
        View dislike = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View d = list.getChildAt(i).findViewById(R.id.feed_item_dislike);
            if (d != null && d.isShown() && list.getChildAt(i).getBottom() <= list.getHeight()) dislike = d;
        }
        dislike.performClick();
        AppStart.idle(300);
        android.widget.PopupWindow pop = org.robolectric.Shadows.shadowOf(b.getApplication()).getLatestPopupWindow();
        View submit = ((ViewGroup) ((ViewGroup) pop.getContentView()).getChildAt(0)).getChildAt(1);
        int[] button = new int[2];
        submit.getLocationOnScreen(button);
        assertEquals(com.raltarel.core.android.BLDensity.dp2px(40), submit.getHeight());
        assertTrue(button[1] + submit.getHeight() <= at[1] + list.getHeight());
    }

    /** F6, F18, F19, F20, F22, F23, then F22's screens: an article with its body, comments and related news; favourite, history, share. */
    @Test
    public void articleShowsBodyCommentsRelatedAndIsKept() throws Exception {
        BrowserActivity b = AppStart.browser().get();
        list(tab(b, 5008), 0, 8).getChildAt(0).performClick();
        final Activity detail = AppStart.next(b).get();
        final View root = detail.getWindow().getDecorView();
        waitFor(() -> {
            android.webkit.WebView wv = find(root, android.webkit.WebView.class);
            return wv != null && org.robolectric.Shadows.shadowOf(wv).getLastLoadDataWithBaseURL() != null;
        });
        String html = org.robolectric.Shadows.shadowOf(find(root, android.webkit.WebView.class)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("正文 1_0") && html.contains("新闻标题 1_0"));
        waitFor(() -> texts(root).contains("新闻标题 1_r30_0|"));
        root.findViewById(R.id.feed_cmt_toolbar_bubble).performClick(); // to the comments
        layout(root);
        assertTrue(texts(root).contains("读者1||评论1：说得好|"));
        waitFor(() -> DatabaseHelper.syncQueryHistoryList(1, 8, 0).size() == 1);
        root.findViewById(R.id.feed_cmt_toolbar_like).performClick();
        waitFor(() -> DatabaseHelper.syncQueryFavoriteList(1, 8, 0).size() == 1);
        assertEquals("1_0", DatabaseHelper.syncQueryFavoriteList(1, 8, 0).get(0).getID());
        // a comment: the first submit signs in, the second posts
        root.findViewById(R.id.feed_cmt_toolbar_input).performClick();
        com.raltarel.feed.comment.ui.components.CommentEditView edit = find(root, com.raltarel.feed.comment.ui.components.CommentEditView.class);
        edit.mInput.setText("写得真好");
        edit.mSubmit.performClick();
        waitFor(() -> com.raltarel.core.account.BLAccountManager.getInstance().isLogin());
        edit.mSubmit.performClick();
        waitFor(() -> texts(root).contains("写得真好"));
        root.findViewById(R.id.feed_cmt_toolbar_share).performClick();
        AppStart.idle(300);
        assertEquals("微信好友|朋友圈|复制链接|取消|", texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        // F19: a comment's thread, and a reply to it
        find(root, com.raltarel.feed.comment.ui.cells.CommentCell.class).performClick();
        AppStart.idle(500);
        final View thread = find(root, com.raltarel.feed.comment.ui.components.CommentDetailView.class);
        waitFor(() -> texts(thread).contains("写得真好|"));
        thread.findViewById(R.id.feed_cmt_toolbar_input).performClick();
        edit = find(thread, com.raltarel.feed.comment.ui.components.CommentReplyEditView.class);
        edit.mInput.setText("同意");
        edit.mSubmit.performClick();
        waitFor(() -> texts(thread).contains("同意|"));
        // F22: the menu's history and favourites screens list the article under 内容
        kept(b, 1, "history_activity_pager");
        kept(b, 0, "favorite_activity_pager");
    }

    /** F18: a comment over 2000 characters is cut after its 2000th non-space character and keeps its spaces. */
    @Test
    public void longCommentIsCutAndKeepsItsSpaces() throws Exception {
        BrowserActivity b = AppStart.browser().get();
        list(tab(b, 5008), 0, 8).getChildAt(0).performClick();
        View root = AppStart.next(b).get().getWindow().getDecorView();
        root.findViewById(R.id.feed_cmt_toolbar_input).performClick();
        com.raltarel.feed.comment.ui.components.CommentEditView edit = find(root, com.raltarel.feed.comment.ui.components.CommentEditView.class);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 1001; i++) text.append("好文 "); // 2002 non-space characters
        edit.mInput.setText(text);
        assertEquals(text.substring(0, 2999), edit.mInput.getText().toString());
    }

    /** F1: while a later channel shows, the channel list comes back shorter, then empty; the home screen still pauses and resumes. */
    @Test
    public void channelListComingBackShorterOrEmpty() throws Exception {
        org.robolectric.android.controller.ActivityController<BrowserActivity> c = AppStart.browser();
        CustomFeedView feed = tab(c.get(), 5008);
        list(feed, 0, 8);
        ViewGroup tabs = (ViewGroup) AppStart.find(c.get(), "feed_channel_tab");
        tabs.getChildAt(3).performClick(); // 视频
        list(feed, 3, 8);
        java.util.ArrayList<com.raltarel.feed.model.ChannelItem> two = new java.util.ArrayList<>(feed.pageAdapter.getList().subList(0, 2));
        feed.handleEvent(58202001, 1, 0, two); // a list as FeedChannelTask delivers it
        AppStart.idle(300);
        assertEquals(2, tabs.getChildCount());
        assertEquals("推荐", feed.getChannelView().getChannelItem(0).getTitle());
        c.pause().resume();
        feed.handleEvent(58202001, 1, 0, new java.util.ArrayList<com.raltarel.feed.model.ChannelItem>());
        c.pause().resume();
    }

    /** F1, F2: a standard-list channel (type 4) whose fresh first page is short shows it above the rows it had. */
    @Test
    public void shortFirstPageGoesAboveTheRowsShown() throws Exception {
        BrowserActivity b = AppStart.browser().get();
        CustomFeedView feed = tab(b, 5008);
        RecyclerView first = list(feed, 0, 8);
        com.raltarel.feed.model.ChannelItem standard = new com.raltarel.feed.model.ChannelItem();
        standard.setID("7");
        standard.setTitle("要闻");
        standard.setType(4);
        java.util.ArrayList<com.raltarel.feed.model.ChannelItem> channels = new java.util.ArrayList<>(feed.pageAdapter.getList().subList(0, 2));
        channels.add(standard); // after the two pages already made
        feed.handleEvent(58202001, 1, 0, channels); // a list as FeedChannelTask delivers it
        AppStart.idle(300);
        ((ViewGroup) AppStart.find(b, "feed_channel_tab")).getChildAt(2).performClick();
        RecyclerView list = list(feed, 2, 8);
        assertTrue(texts(list), texts(list).startsWith("新闻标题 7_0|"));
        java.util.ArrayList<com.raltarel.feed.model.FeedItem> fresh = new java.util.ArrayList<>(((com.raltarel.feed.ui.componets.ListPage.ItemAdapter) first.getAdapter()).getData().subList(0, 1));
        ((com.raltarel.feed.ui.componets.ListPageStandard) feed.findViewWithTag(standard)).handleEvent(MsgId.ID_FEED_LOAD_FEED_LIST, 1, 0, fresh); // page 1 with 1 item
        layout(list);
        assertTrue(texts(list), texts(list).startsWith(fresh.get(0).getTitle() + "|") && texts(list).contains("新闻标题 7_5|3图|来源7|新闻标题 7_6|"));
    }

    /** F2: rows a load-more adds are told to the list as inserted; after a fresh first page a standard list loads page 2 again. */
    @Test
    public void loadMoreAfterAFreshFirstPageBringsPageTwo() throws Exception {
        BrowserActivity b = AppStart.browser().get();
        CustomFeedView feed = tab(b, 5008);
        RecyclerView first = list(feed, 0, 8);
        int[] told = told(first);
        first.fling(0, 20000); // 推荐: the next page comes below
        list(feed, 0, 17);
        assertEquals(first.getAdapter().getItemCount(), told[0]);
        com.raltarel.feed.model.ChannelItem standard = new com.raltarel.feed.model.ChannelItem();
        standard.setID("7");
        standard.setTitle("要闻");
        standard.setType(4);
        java.util.ArrayList<com.raltarel.feed.model.ChannelItem> channels = new java.util.ArrayList<>(feed.pageAdapter.getList().subList(0, 2));
        channels.add(standard);
        feed.handleEvent(58202001, 1, 0, channels); // a list as FeedChannelTask delivers it
        AppStart.idle(300);
        ViewGroup tabs = (ViewGroup) AppStart.find(b, "feed_channel_tab");
        tabs.getChildAt(2).performClick();
        RecyclerView list = list(feed, 2, 8);
        com.raltarel.feed.ui.componets.ListPageStandard page = (com.raltarel.feed.ui.componets.ListPageStandard) feed.findViewWithTag(standard);
        for (int i = 0; i < 4 && page.adapter.loadingItem.getState() != 2; i++) { // to the end: pages 2 and 3, then no more
            list.fling(0, 20000);
            AppStart.idle(1000);
            waitFor(() -> !page.loadingMore);
        }
        assertEquals(20, page.adapter.getCount() - 1);
        // half an hour on, the tab shown again fetches a fresh first page in place of the list
        java.io.File cache = new java.io.File(FeedApp.getFeedDir(), page.channel.getTabId() + "_7.json");
        cache.setLastModified(cache.lastModified() - 31 * 60 * 1000);
        tabs.getChildAt(1).performClick();
        list(feed, 1, 8);
        tabs.getChildAt(2).performClick();
        waitFor(() -> page.adapter.getCount() == 8 && !page.isRefreshing());
        told = told(list);
        layout(list);
        list.fling(0, 20000);
        list(feed, 2, 17);
        assertEquals("新闻标题 7_8", page.adapter.getData().get(8).getTitle());
        assertEquals(list.getAdapter().getItemCount(), told[0]);
    }

    /** The number of rows the adapter has told its list of so far, from the rows it holds now. */
    static int[] told(final RecyclerView list) {
        final int[] n = {list.getAdapter().getItemCount()};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onChanged() { n[0] = list.getAdapter().getItemCount(); }
            public void onItemRangeInserted(int from, int count) { n[0] += count; }
            public void onItemRangeRemoved(int from, int count) { n[0] -= count; }
        });
        return n;
    }

    /** Opens the main menu's item at that position, turns its pager to 内容 and finds the article there. */
    static void kept(Activity b, int item, String pager) throws Exception {
        AppStart.find(b, "rl_bottom_bar_menu").performClick();
        AppStart.idle(300);
        android.widget.GridView grid = (android.widget.GridView) AppStart.find(b, "grid_view");
        grid.performItemClick(grid.getChildAt(item), item, item);
        Activity screen = AppStart.next(b).get();
        ((android.support.v4.view.ViewPager) AppStart.find(screen, pager)).setCurrentItem(1);
        waitFor(() -> texts(screen.getWindow().getDecorView()).contains("新闻标题 1_0|"));
    }

    /** F15, F25, F12, F24: a pushed feed link opens in the feed's web detail page; its script; its download prompt. */
    @Test
    public void pushedFeedLinkOpensTheWebDetail() throws Exception {
        org.robolectric.android.controller.ActivityController<BrowserActivity> c = AppStart.browser();
        String url = "http://127.0.0.1:8091/article/9_1";
        c.newIntent(new android.content.Intent("schema_action_push_feed", android.net.Uri.parse(url)));
        android.content.Intent opened = org.robolectric.Shadows.shadowOf(c.get().getApplication()).getNextStartedActivity();
        Activity detail = AppStart.start(opened).get();
        final android.webkit.WebView wv = find(detail.getWindow().getDecorView(), android.webkit.WebView.class);
        waitFor(() -> url.equals(wv.getUrl()));
        // F25: the page's script asks the app through its bridge
        org.robolectric.shadows.ShadowWebView page = org.robolectric.Shadows.shadowOf(wv);
        com.raltarel.feed.webview.jsapi.WifikeyJsBridge js = (com.raltarel.feed.webview.jsapi.WifikeyJsBridge) page.getJavascriptInterface("wifikeyJsBridge");
        assertTrue(js.call("__jsi:{\"method\":\"getJsApiVersion\"}").length() > 0);
        js.call("__jsi:{\"method\":\"getDeviceInfo\",\"param\":\"{\\\"onResult\\\":\\\"onDev\\\"}\"}");
        waitFor(() -> String.valueOf(page.getLastEvaluatedJavascript()).startsWith("javascript:onDev("));
        assertTrue(reply(page), !reply(page).contains("imei")); // not signed in through init: no device ids
        String ts = String.valueOf(System.currentTimeMillis());
        org.json.JSONObject init = new org.json.JSONObject().put("appId", "AD0003").put("timestamp", ts)
                .put("sign", com.raltarel.core.BLMessageDigest.md5("AD0003" + ts + "SIGN_SALT_PLACEHOLDER"));
        js.call("__jsi:" + new org.json.JSONObject().put("method", "init").put("param", init.toString()));
        js.call("__jsi:{\"method\":\"getDeviceInfo\",\"param\":\"{\\\"onResult\\\":\\\"onSignedDev\\\"}\"}");
        waitFor(() -> String.valueOf(page.getLastEvaluatedJavascript()).startsWith("javascript:onSignedDev("));
        assertTrue(reply(page), reply(page).contains("\"imei\""));
        js.call("__jsi:{\"method\":\"fetchInfo\",\"param\":\"{\\\"onResult\\\":\\\"onInfo\\\"}\"}"); // asked without data: the page still hears back
        waitFor(() -> String.valueOf(page.getLastEvaluatedJavascript()).startsWith("javascript:onInfo("));
        // F12: the page shows its pictures
        js.openPictures("{\"imagesUrls\":[\"http://127.0.0.1:8091/img/1.jpg\",\"http://127.0.0.1:8091/img/2.jpg\"],\"curIndex\":1}");
        AppStart.idle(300);
        assertTrue(texts(find(detail.getWindow().getDecorView(), com.raltarel.feed.ui.componets.PictureListView.class)).contains("2/2|"));
        // F24: the page offers a file: the download prompt asks first
        page.getDownloadListener().onDownloadStart("http://127.0.0.1:8091/files/a.apk", "ua", "", "application/vnd.android.package-archive", 2048);
        AppStart.idle(300);
        android.app.AlertDialog prompt = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals("确定", prompt.getButton(android.content.DialogInterface.BUTTON_POSITIVE).getText().toString());
        // a device with its storage mounted, whose download ids start at 1 (Robolectric's at 0)
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        android.app.DownloadManager dm = (android.app.DownloadManager) detail.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        dm.remove(dm.enqueue(new android.app.DownloadManager.Request(android.net.Uri.parse("http://127.0.0.1:8091/files/0"))));
        prompt.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle(300);
        assertEquals("开始下载", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(url.replace("article/9_1", "files/a.apk"), org.robolectric.Shadows.shadowOf(org.robolectric.Shadows.shadowOf(dm).getRequest(1)).getUri().toString());
    }

    /** The result that the page's script was last handed, Base64 as the bridge sends it, decoded. */
    static String reply(org.robolectric.shadows.ShadowWebView page) {
        String js = page.getLastEvaluatedJavascript();
        return new String(android.util.Base64.decode(js.substring(js.indexOf('\'') + 1, js.lastIndexOf('\'')), android.util.Base64.DEFAULT));
    }

    /** Posts the bottom bar's event and returns the feed of the home tab it shows. */
    static CustomFeedView tab(Activity b, int event) {
        EventBusUtils.postEvent(event);
        AppStart.idle(500);
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) b).getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && f.getView() != null && find(f.getView(), CustomFeedView.class) != null) return find(f.getView(), CustomFeedView.class);
        }
        return null;
    }

    static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View r = withText(((ViewGroup) v).getChildAt(i), text);
            if (r != null) return r;
        }
        return null;
    }

    /** The list of the channel at that index, once it holds at least n rows. */
    static RecyclerView list(final CustomFeedView feed, final int index, final int n) throws Exception {
        final RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> {
            View page = feed.pageAdapter.getCount() <= index ? null : feed.findViewWithTag(feed.pageAdapter.getItem(index));
            list[0] = page == null ? null : find(page, RecyclerView.class);
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() >= n
                    && !find(page, android.support.v4.widget.SwipeRefreshLayout.class).isRefreshing();
        });
        layout(list[0]);
        return list[0];
    }

    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** The texts that the view shows, each followed by |. */
    static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        StringBuilder s = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 150 && !done.call(); i++) {
            AppStart.idle(100);
            Thread.sleep(30);
        }
        assertTrue(done.call());
    }

    static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T r = find(((ViewGroup) v).getChildAt(i), type);
            if (r != null) return r;
        }
        return null;
    }
}
