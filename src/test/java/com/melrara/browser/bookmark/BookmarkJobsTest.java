package com.melrara.browser.bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.melrara.browser.R;
import com.melrara.browser.activity.BrowserActivity;
import com.melrara.browser.activity.bookmark.BookmarkActivity;
import com.melrara.browser.activity.bookmark.HistoryActivity;
import com.melrara.browser.activity.bookmark.ShareBookmarkActivity;
import com.melrara.browser.standin.BookmarkCloudStandIn;
import android.content.Intent;
import com.melrara.browser.activity.tab.TabManager;
import com.melrara.browser.activity.user.UserAccount;
import com.melrara.browser.bean.BookmarkItem;
import com.melrara.browser.cache.BookmarkDao;
import com.melrara.browser.cache.HistoryDao;
import com.melrara.browser.run.AppStart;
import com.melrara.browser.search.Steps;
import com.melrara.browser.webcore.MixedWebView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** S4-S9, S12: bookmarks and history from the main screen's menu, signed in at the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkJobsTest {

    private final Steps.Loads loads = new Steps.Loads();
    private BrowserActivity main;

    @Before
    public void start() throws Exception {
        main = AppStart.browser().get();
        loads.listen();
    }

    private void menu(int position) {
        AppStart.find(main, "rl_bottom_bar_menu").performClick();
        AppStart.idle(300);
        GridView grid = (GridView) AppStart.find(main, "grid_view");
        grid.performItemClick(grid.getChildAt(position), position, position);
        AppStart.idle(300);
    }

    /** The user taps "bookmarks" unsigned, accepts the sign-in tip and signs in at the stand-in. */
    private void signIn() throws Exception {
        if (UserAccount.isLoggedIn()) return;
        menu(0);
        AppStart.find(main, "bookmark_dialog_confirm").performClick();
        for (int i = 0; i < 15 && !UserAccount.isLoggedIn(); i++) Steps.settle();
        assertTrue(UserAccount.isLoggedIn());
    }

    /** The user the app's requests name (their header's uhid). */
    private static String me() {
        return com.melrara.browser.BrowserApp.getServer().getUHID();
    }

    /** The current tab shows a page, as the web engine reports it (url, then its title). */
    private void visit(String url) throws Exception {
        MixedWebView tab = TabManager.getInstance(main).getCurrentTab().webView;
        tab.loadUrl(url);
        WebView engine = (WebView) tab.getChildAt(0);
        shadowOf(engine).getWebChromeClient().onProgressChanged(engine, 100);
        shadowOf(engine).getWebChromeClient().onReceivedTitle(engine, url);
        Steps.settle();
    }

    /** The list of the screen's bookmark, history or shared-list page. */
    private static RecyclerView list(android.support.v4.app.FragmentActivity activity) {
        RecyclerView found = null;
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.melrara.browser.activity.bookmark.BaseEditAbleFragment && f.getView() != null && f.getView().isShown()) {
                found = (RecyclerView) f.getView().findViewById(R.id.recycler_view);
            }
        }
        return found;
    }

    /** The row showing that title, or null. */
    private static View row(RecyclerView list, String title) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.favorite_title);
            if (text != null && title.contentEquals(text.getText())) return list.getChildAt(i);
        }
        return null;
    }

    private static BookmarkItem folder(String title) {
        for (BookmarkItem item : BookmarkDao.getInstance().getNonRootFolders()) {
            if (title.equals(item.getTitle())) return item;
        }
        return null;
    }

    private BookmarkActivity bookmarks() throws Exception {
        menu(0);
        BookmarkActivity screen = AppStart.<BookmarkActivity>next(main).get();
        Steps.settle();
        return screen;
    }

    @Test
    public void addFromTheMenuThenOpenFromTheList() throws Exception {
        signIn();
        visit("http://127.0.0.1:1/news.html");
        menu(5);
        Steps.settle();
        BookmarkItem saved = BookmarkDao.getInstance().findByUrl("http://127.0.0.1:1/news.html");
        assertTrue(saved.getUuid() > 0);
        // it went up to the cloud; another device adds one there, which comes down with the sync
        BookmarkCloudStandIn.Cloud mine = BookmarkCloudStandIn.installed.cloud(me());
        assertEquals("http://127.0.0.1:1/news.html", mine.marks.get(mine.marks.size() - 1).url);
        BookmarkCloudStandIn.Mark other = new BookmarkCloudStandIn.Mark();
        other.id = 9001;
        other.title = "另一台手机";
        other.url = "http://127.0.0.1:1/phone.html";
        mine.marks.add(other);
        BookmarkActivity screen = bookmarks();
        assertNotNull(row(list(screen), "另一台手机"));
        row(list(screen), "http://127.0.0.1:1/news.html").performClick();
        assertEquals("http://127.0.0.1:1/news.html", loads.urls.get(loads.urls.size() - 1));
    }

    /** S9 with two accounts: each one's requests name its own user (uhid set at sign-in, cleared at logout). */
    @Test
    public void eachAccountSyncsItsOwnBookmarks() throws Exception {
        signIn();
        String first = UserAccount.getUhid(main);
        visit("http://127.0.0.1:1/first.html");
        menu(5);
        Steps.settle();
        List<BookmarkCloudStandIn.Mark> marks = BookmarkCloudStandIn.installed.cloud(first).marks;
        assertEquals("http://127.0.0.1:1/first.html", marks.get(marks.size() - 1).url);
        // log out on the account page of the Mine page, then back to the browser's home
        com.melrara.browser.utils.EventBusUtils.postEvent(5011, TabManager.HomeState.MINE);
        AppStart.idle(500);
        AppStart.find(main, "ll_account").performClick();
        Activity account = AppStart.next(main).get();
        AppStart.find(account, "bt_logout").performClick();
        AppStart.idle(300);
        AppStart.find(account, "tv_dialog_confirm").performClick();
        for (int i = 0; i < 15 && !account.isFinishing(); i++) Steps.settle();
        assertEquals("", me());
        com.melrara.browser.utils.EventBusUtils.postEvent(5011, TabManager.HomeState.DEFAULT);
        AppStart.idle(500);
        // the next sign-in is another account (the stand-in keeps the first one under another name)
        com.melrara.stubs.server.AppServerStub server = com.melrara.stubs.server.AppServerStub.ensureStarted();
        server.users.put("first", server.users.remove("user"));
        signIn();
        assertTrue(!first.equals(me()));
        visit("http://127.0.0.1:1/second.html");
        menu(5);
        Steps.settle();
        BookmarkActivity screen = bookmarks();
        assertNotNull(row(list(screen), "http://127.0.0.1:1/second.html"));
        assertEquals(null, row(list(screen), "http://127.0.0.1:1/first.html"));
    }

    /** S9 upload, then download: with no folders, a bookmark kept only here goes up and is not lost to the cloud's copy. */
    @Test
    public void syncWithoutFoldersKeepsUncategorizedBookmarks() throws Exception {
        signIn();
        BookmarkCloudStandIn.Mark other = new BookmarkCloudStandIn.Mark();
        other.id = 9002;
        other.title = "另一台手机";
        other.url = "http://127.0.0.1:1/phone.html";
        BookmarkCloudStandIn.installed.cloud(me()).marks.add(other);
        BookmarkItem here = new BookmarkItem();
        here.setTitle("本机书签");
        here.setUrl("http://127.0.0.1:1/here.html");
        BookmarkDao.getInstance().saveItem(here);
        com.melrara.api.task.TaskExecutor.getInstance().execute(new com.melrara.browser.bookmarksync.BookmarkSyncTask(main));
        for (int i = 0; i < 15 && BookmarkDao.getInstance().findByUrl("http://127.0.0.1:1/phone.html") == null; i++) Steps.settle();
        Steps.settle();
        assertNotNull(BookmarkDao.getInstance().findByUrl("http://127.0.0.1:1/phone.html"));
        assertNotNull(BookmarkDao.getInstance().findByUrl("http://127.0.0.1:1/here.html"));
    }

    @Test
    public void newFolderMoveRenameAndDelete() throws Exception {
        signIn();
        visit("http://127.0.0.1:1/a.html");
        menu(5);
        Steps.settle();
        BookmarkActivity screen = bookmarks();
        // new folder
        AppStart.find(screen, "tv_bottom_right").performClick();
        Activity handle = AppStart.next(screen).get();
        ((EditText) AppStart.find(handle, "et_add_folder")).setText("工作");
        AppStart.find(handle, "tv_folder_save").performClick();
        Steps.settle();
        BookmarkItem folder = folder("工作");
        assertTrue(folder.isFolder());
        // move the bookmark into it
        screen = bookmarks();
        row(list(screen), "http://127.0.0.1:1/a.html").performLongClick();
        AppStart.idle(300);
        AppStart.find(screen, "tv_bottom_left").performClick();
        Activity picker = AppStart.next(screen).get();
        Steps.settle();
        android.widget.ListView folders = (android.widget.ListView) AppStart.find(picker, "lv_bookmark_folder");
        int at = 0;
        for (int i = 0; i < folders.getCount(); i++) {
            if (folders.getItemAtPosition(i) instanceof BookmarkItem && "工作".equals(((BookmarkItem) folders.getItemAtPosition(i)).getTitle())) at = i;
        }
        folders.performItemClick(folders.getChildAt(at), at, at);
        Steps.settle();
        assertEquals(folder.getUuid(), BookmarkDao.getInstance().findByUrl("http://127.0.0.1:1/a.html").getParent_uuid());
        // open it: the bookmark is inside
        screen = bookmarks();
        row(list(screen), "工作").performClick();
        Steps.settle();
        assertNotNull(row(list(screen), "http://127.0.0.1:1/a.html"));
        screen.onBackPressed();
        AppStart.idle(300);
        // rename it
        row(list(screen), "工作").performLongClick();
        AppStart.idle(300);
        row(list(screen), "工作").findViewById(R.id.edit_icon).performClick();
        handle = AppStart.next(screen).get();
        ((EditText) AppStart.find(handle, "et_add_folder")).setText("学习");
        AppStart.find(handle, "tv_folder_save").performClick();
        Steps.settle();
        assertNotNull(folder("学习"));
        screen = bookmarks();
        // delete the folder
        row(list(screen), "学习").performLongClick();
        AppStart.idle(300);
        AppStart.find(screen, "tv_bottom_right").performClick();
        AppStart.idle(300);
        AppStart.find(screen, "tv_dialog_confirm").performClick();
        Steps.settle();
        assertEquals(null, folder("学习"));
        assertEquals(null, folder("工作"));
    }

    @Test
    public void folderSavedWithItsOwnNameFromItsEditPageCloses() throws Exception {
        signIn();
        BookmarkActivity screen = bookmarks();
        AppStart.find(screen, "tv_bottom_right").performClick();
        Activity handle = AppStart.next(screen).get();
        ((EditText) AppStart.find(handle, "et_add_folder")).setText("旅行");
        AppStart.find(handle, "tv_folder_save").performClick();
        Steps.settle();
        assertNotNull(folder("旅行"));
        screen = bookmarks();
        row(list(screen), "旅行").performLongClick();
        AppStart.idle(300);
        row(list(screen), "旅行").findViewById(R.id.edit_icon).performClick();
        handle = AppStart.next(screen).get();
        // the page shows the folder's own name; saving it unchanged is not refused as a duplicate
        assertEquals("旅行", ((EditText) AppStart.find(handle, "et_add_folder")).getText().toString());
        AppStart.find(handle, "tv_folder_save").performClick();
        Steps.settle();
        assertTrue(handle.isFinishing());
        assertNotNull(folder("旅行"));
    }

    @Test
    public void historyListsOpensDeletesAndClears() throws Exception {
        visit("http://127.0.0.1:1/one.html");
        visit("http://127.0.0.1:1/two.html");
        menu(1);
        HistoryActivity history = AppStart.<HistoryActivity>next(main).get();
        Steps.settle();
        row(list(history), "http://127.0.0.1:1/two.html").performClick();
        assertEquals("http://127.0.0.1:1/two.html", loads.urls.get(loads.urls.size() - 1));
        assertTrue(history.isFinishing());
        menu(1);
        history = AppStart.<HistoryActivity>next(main).get();
        Steps.settle();
        AppStart.find(history, "tv_bottom_right").performClick();
        AppStart.idle(300);
        AppStart.find(history, "tv_dialog_confirm").performClick();
        Steps.settle();
        assertTrue(HistoryDao.getInstance().getAll().isEmpty());
    }

    @Test
    public void someonesSharedBookmarksShowAndAreSaved() throws Exception {
        BookmarkCloudStandIn.Cloud theirs = BookmarkCloudStandIn.installed.cloud("share-key-7");
        BookmarkCloudStandIn.Mark mark = new BookmarkCloudStandIn.Mark();
        mark.id = 7001;
        mark.title = "开源中国";
        mark.url = "http://oschina.example/";
        theirs.marks.add(mark);
        Intent intent = new Intent(main, ShareBookmarkActivity.class).putExtra("dir_name", "老王的书签")
                .putExtra("nickname", "老王").putExtra("share_key", "share-key-7").putExtra("portrait_url", "");
        ShareBookmarkActivity share = AppStart.<ShareBookmarkActivity>start(intent).get();
        Steps.settle();
        assertNotNull(row(list(share), "开源中国"));
        if (!UserAccount.isLoggedIn()) {
            AppStart.find(share, "tv_share_b_save").performClick();
            AppStart.idle(300);
            AppStart.find(share, "bookmark_dialog_confirm").performClick();
            for (int i = 0; i < 40 && !UserAccount.isLoggedIn(); i++) Steps.settle();
        }
        AppStart.find(share, "tv_share_b_save").performClick();
        Steps.settle();
        String me = me();
        assertTrue(BookmarkCloudStandIn.installed.cloud(me).folders.containsValue("老王的书签"));
        List<BookmarkCloudStandIn.Mark> saved = BookmarkCloudStandIn.installed.cloud(me).marks;
        assertEquals("开源中国", saved.get(saved.size() - 1).title);
    }

    @Test
    public void editTitleRefuseAnEmptyOneAndSendToTheLauncher() throws Exception {
        signIn();
        visit("http://127.0.0.1:1/e.html");
        menu(5);
        Steps.settle();
        BookmarkActivity screen = bookmarks();
        row(list(screen), "http://127.0.0.1:1/e.html").performLongClick();
        AppStart.idle(300);
        row(list(screen), "http://127.0.0.1:1/e.html").findViewById(R.id.edit_icon).performClick();
        Activity edit = AppStart.next(screen).get();
        EditText title = (EditText) AppStart.find(edit, "edit_title");
        View save = (View) Steps.withText(AppStart.find(edit, "tbv_setting"), "保存").getParent();
        title.setText("");
        save.performClick();
        assertTrue(!edit.isFinishing());
        title.setText("新标题");
        AppStart.find(edit, "send_to_launcher").performClick();
        android.content.pm.ShortcutManager shortcuts = edit.getSystemService(android.content.pm.ShortcutManager.class);
        save.performClick();
        Steps.settle();
        assertTrue(edit.isFinishing());
        assertEquals("新标题", BookmarkDao.getInstance().findByUrl("http://127.0.0.1:1/e.html").getTitle());
        assertEquals(1, shortcuts.getPinnedShortcuts().size());
    }
    @Test
    public void anEditTheCloudRefusesIsNotKeptHere() throws Exception {
        signIn();
        visit("http://127.0.0.1:1/gone.html");
        menu(5);
        Steps.settle();
        BookmarkActivity screen = bookmarks();
        row(list(screen), "http://127.0.0.1:1/gone.html").performLongClick();
        AppStart.idle(300);
        row(list(screen), "http://127.0.0.1:1/gone.html").findViewById(R.id.edit_icon).performClick();
        Activity edit = AppStart.next(screen).get();
        // meanwhile another device deletes it from the cloud, which then refuses the edit
        BookmarkCloudStandIn.installed.cloud(me()).marks.removeIf(m -> "http://127.0.0.1:1/gone.html".equals(m.url));
        ((EditText) AppStart.find(edit, "edit_title")).setText("新标题");
        ((View) Steps.withText(AppStart.find(edit, "tbv_setting"), "保存").getParent()).performClick();
        Steps.settle();
        assertEquals("http://127.0.0.1:1/gone.html", BookmarkDao.getInstance().findByUrl("http://127.0.0.1:1/gone.html").getTitle());
    }

    private static View pageOf(android.support.v4.app.FragmentActivity activity, Class<?> type) {
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        return null;
    }

    /** The feed list page shown under root, or null. */
    private static com.raltarel.feed.ui.componets.ListPageLocal feedPage(View root) {
        if (root instanceof com.raltarel.feed.ui.componets.ListPageLocal) return (com.raltarel.feed.ui.componets.ListPageLocal) root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                com.raltarel.feed.ui.componets.ListPageLocal found = feedPage(((android.view.ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void feedFavouritesAndFeedHistoryHaveTheirTabs() throws Exception {
        signIn();
        BookmarkActivity screen = bookmarks();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) AppStart.find(screen, "favorite_activity_pager");
        pager.setCurrentItem(1);
        AppStart.idle(500);
        assertEquals(View.GONE, AppStart.find(screen, "rl_bottom").getVisibility());
        assertEquals("500501", feedPage(pageOf(screen, com.melrara.browser.activity.bookmark.feed.FavoriteListFragment.class)).channel.getID());
        screen.finish();
        menu(1);
        HistoryActivity history = AppStart.<HistoryActivity>next(main).get();
        pager = (android.support.v4.view.ViewPager) AppStart.find(history, "history_activity_pager");
        pager.setCurrentItem(0);
        AppStart.idle(500);
        assertEquals("500500", feedPage(pageOf(history, com.melrara.browser.activity.bookmark.feed.HistoryListFragment.class)).channel.getID());
    }

    /** S11: the feed history shows its older rows as its list reaches the end, each row added told to the list as inserted. */
    @Test
    public void feedHistoryLoadsItsOlderRowsAtTheEnd() throws Exception {
        for (int i = 0; i < 12; i++) { // twelve articles read, one after another
            com.raltarel.feed.model.NewsItem read = new com.raltarel.feed.model.NewsItem();
            read.setID("r" + i);
            read.setTitle("读过的新闻 " + i);
            read.setURL("http://127.0.0.1:1/r" + i + ".html");
            read.setTemplate(100);
            com.raltarel.feed.database.DatabaseHelper.asyncInsertHistory(read);
            for (int t = 0; t < 50 && com.raltarel.feed.database.DatabaseHelper.syncQueryHistoryList(1, 20, 0).size() <= i; t++) Thread.sleep(20);
            AppStart.idle(100);
        }
        menu(1);
        HistoryActivity history = AppStart.<HistoryActivity>next(main).get();
        ((android.support.v4.view.ViewPager) AppStart.find(history, "history_activity_pager")).setCurrentItem(0);
        Steps.settle();
        final com.raltarel.feed.ui.componets.ListPageLocal page = feedPage(pageOf(history, com.melrara.browser.activity.bookmark.feed.HistoryListFragment.class));
        assertEquals(8, page.adapter.getItemCount());
        final int[] told = {8};
        page.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onChanged() { told[0] = page.adapter.getItemCount(); }
            public void onItemRangeInserted(int from, int count) { told[0] += count; }
            public void onItemRangeRemoved(int from, int count) { told[0] -= count; }
        });
        page.recyclerView.fling(0, 20000);
        Steps.settle();
        assertEquals("读过的新闻 0", page.adapter.getData().get(11).getTitle()); // the older four, then the footer
        assertEquals(13, page.adapter.getItemCount());
        assertEquals(13, told[0]);
    }
}
