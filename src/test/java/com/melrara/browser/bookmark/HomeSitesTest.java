package com.melrara.browser.bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.melrara.browser.activity.BrowserActivity;
import com.melrara.browser.activity.recommend.AddRecommendActivity;
import com.melrara.browser.activity.weather.ChangeCityActivity;
import com.melrara.browser.bean.RecommendItem;
import com.melrara.browser.cache.RecommendDao;
import com.melrara.browser.preference.LocalCacheManager;
import com.melrara.browser.run.AppStart;
import com.melrara.browser.search.Steps;
import com.melrara.browser.service.AssistService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static org.robolectric.Shadows.shadowOf;

/** S13 speed-dial sites from the home grid; S14 the weather city. */
@RunWith(RobolectricTestRunner.class)
public class HomeSitesTest {

    private static RecommendItem site(String title) {
        for (RecommendItem item : RecommendDao.getInstance().getRecommendItems()) {
            if (title.equals(item.getTitle())) return item;
        }
        return null;
    }

    private static AddRecommendActivity openAdd(BrowserActivity main) {
        View home = AppStart.find(main, "recommend_pager_view");
        ((View) Steps.withText(home, main.getString(com.melrara.browser.R.string.recommend_add)).getParent()).performClick();
        AppStart.idle(300);
        return AppStart.<AddRecommendActivity>next(main).get();
    }

    private static void save(AddRecommendActivity add) {
        ((View) Steps.withText(AppStart.find(add, "tbv_add_recommend"), "保存").getParent()).performClick();
        AppStart.idle(300);
    }

    @Test
    public void speedDialSiteIsAddedEditedAndRemoved() throws Exception {
        BrowserActivity main = AppStart.browser().get();
        AddRecommendActivity add = openAdd(main);
        ((EditText) AppStart.find(add, "speeddial_edit_name")).setText("新闻");
        ((EditText) AppStart.find(add, "speeddial_edit_url")).setText("http://news.example.com");
        save(add);
        assertEquals("http://news.example.com", site("新闻").getUrl());
        assertTrue(add.isFinishing());
        // edit it from the "added" tab
        add = openAdd(main);
        ListView added = (ListView) AppStart.find(add, "existed_list");
        int row = -1;
        for (int i = 0; i < added.getCount(); i++) {
            if ("新闻".equals(((RecommendItem) added.getItemAtPosition(i)).getTitle())) row = i;
        }
        added.performItemClick(added.getChildAt(row), row, row);
        ((EditText) AppStart.find(add, "speeddial_edit_name")).setText("要闻");
        save(add);
        assertEquals("http://news.example.com", site("要闻").getUrl());
        // remove it with a long press
        add = openAdd(main);
        added = (ListView) AppStart.find(add, "existed_list");
        for (int i = 0; i < added.getCount(); i++) {
            if ("要闻".equals(((RecommendItem) added.getItemAtPosition(i)).getTitle())) row = i;
        }
        added.getOnItemLongClickListener().onItemLongClick(added, added.getChildAt(row), row, row);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) menu.getContentView();
        items.performItemClick(items.getChildAt(0), 0, 0);
        AppStart.idle(300);
        assertEquals(null, site("要闻"));
    }

    /** An edited site moved to another domain no longer shows the old site's icon. */
    @Test
    public void siteMovedToAnotherDomainDropsTheOldIcon() throws Exception {
        BrowserActivity main = AppStart.browser().get();
        RecommendItem old = new RecommendItem();
        old.setTitle("旧站");
        old.setUrl("http://www.old.com");
        old.setIcon("http://www.old.com/favicon.ico");
        RecommendDao.getInstance().saveAll(java.util.Collections.singletonList(old));
        AddRecommendActivity add = openAdd(main);
        ListView added = (ListView) AppStart.find(add, "existed_list");
        int row = -1;
        for (int i = 0; i < added.getCount(); i++) {
            if ("旧站".equals(((RecommendItem) added.getItemAtPosition(i)).getTitle())) row = i;
        }
        added.performItemClick(added.getChildAt(row), row, row);
        ((EditText) AppStart.find(add, "speeddial_edit_url")).setText("http://www.new.org");
        save(add);
        RecommendItem moved = null;
        for (RecommendItem item : RecommendDao.getInstance().getRecommendItems()) {
            if ("http://www.new.org".equals(item.getUrl())) moved = item;
            if ("旧站".equals(item.getTitle())) RecommendDao.getInstance().delete(item);
        }
        assertEquals(null, moved.getIcon());
    }

    /** M3 an added site's tile on the home grid offers "删除" on a long press, and it goes. */
    @Test
    public void addedSiteIsDeletedFromItsTileOnTheHome() throws Exception {
        BrowserActivity main = AppStart.browser().get();
        AddRecommendActivity add = openAdd(main);
        ((EditText) AppStart.find(add, "speeddial_edit_name")).setText("新闻");
        ((EditText) AppStart.find(add, "speeddial_edit_url")).setText("http://news.example.com");
        save(add);
        View home = AppStart.find(main, "recommend_pager_view");
        View tile = Steps.withText(home, "新闻");
        while (!(tile.getParent() instanceof RecyclerView)) tile = (View) tile.getParent();
        assertTrue(tile.performLongClick());
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(3, items.getCount());
        assertEquals("删除", items.getItemAtPosition(2));
        items.performItemClick(items.getChildAt(2), 2, 2);
        Steps.settle();
        assertEquals(null, site("新闻"));
        assertEquals(null, Steps.withText(AppStart.find(main, "recommend_pager_view"), "新闻"));
    }

    @Test
    public void anEmptyNameOrABadUrlIsRefused() throws Exception {
        BrowserActivity main = AppStart.browser().get();
        AddRecommendActivity add = openAdd(main);
        ((EditText) AppStart.find(add, "speeddial_edit_name")).setText("   ");
        ((EditText) AppStart.find(add, "speeddial_edit_url")).setText("http://ok.example.com");
        save(add);
        ((EditText) AppStart.find(add, "speeddial_edit_name")).setText("坏");
        ((EditText) AppStart.find(add, "speeddial_edit_url")).setText("http://");
        save(add);
        assertEquals(null, site("坏"));
        assertTrue(!add.isFinishing());
    }

    @Test
    public void pickedCityOpensItsWeatherAndTheServiceStoresIt() throws Exception {
        AppStart.standIns();
        Steps.Loads loads = new Steps.Loads().listen();
        ChangeCityActivity city = AppStart.<ChangeCityActivity>start(new Intent(RuntimeEnvironment.getApplication(), ChangeCityActivity.class)).get();
        ((EditText) AppStart.find(city, "et_search")).setText("深圳");
        AppStart.idle(300);
        RecyclerView found = (RecyclerView) AppStart.find(city, "rv_search_city");
        found.getChildAt(0).performClick();
        AppStart.idle(300);
        assertEquals("https://static.weather.example/web/download/wifi_browser.html?cid=101280601", loads.last());
        assertTrue(city.isFinishing());
        Steps.handle(AssistService.class, Steps.started(AssistService.class));
        for (int i = 0; i < 40 && LocalCacheManager.getValue2("key_home_weather_cache").isEmpty(); i++) {
            Thread.sleep(50);
            AppStart.idle(100);
        }
        assertTrue(LocalCacheManager.getValue2("key_home_weather_cache").contains("\"area\":\"深圳\""));
    }
}
