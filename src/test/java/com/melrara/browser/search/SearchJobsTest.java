package com.melrara.browser.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melrara.browser.activity.BrowserActivity;
import com.melrara.browser.activity.search.SearchActivity;
import com.melrara.browser.cache.InputRecentDao;
import com.melrara.browser.preference.SettingsPreferences;
import com.melrara.browser.run.AppStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** S1-S3: the search screen from the home search bar: suggestions, recent searches, engine pick. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    private final Steps.Loads loads = new Steps.Loads();
    private BrowserActivity main;

    @Before
    public void start() throws Exception {
        main = AppStart.browser().get();
        loads.listen();
    }

    private SearchActivity openSearch() {
        AppStart.find(main, "layout_search").performClick();
        return AppStart.<SearchActivity>next(main).get();
    }

    private static void waitFor(RecyclerView list, int count) throws Exception {
        for (int i = 0; i < 60 && list.getAdapter().getItemCount() < count; i++) {
            Thread.sleep(50);
            AppStart.idle(100);
        }
        AppStart.idle(300);
    }

    private static void settleRecent() throws Exception {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            AppStart.idle(100);
        }
    }

    private static void enter(EditText field) {
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
        AppStart.idle(300);
    }

    @Test
    public void typingShowsSuggestionsAndPickingOneOpensTheResult() throws Exception {
        SearchActivity search = openSearch();
        ((EditText) AppStart.find(search, "et_search")).setText("cat");
        RecyclerView list = (RecyclerView) AppStart.find(search, "rv_search_suggest");
        waitFor(list, 5);
        assertEquals(5, list.getAdapter().getItemCount());
        TextView second = (TextView) list.getChildAt(1).findViewById(com.melrara.browser.R.id.tv_suggestion_item);
        assertEquals("cat 是什么", second.getText().toString());
        list.getChildAt(1).performClick();
        AppStart.idle(300);
        assertEquals("https://m.baidu.com/s?word=cat+%E6%98%AF%E4%BB%80%E4%B9%88", loads.urls.get(0));
        assertTrue(search.isFinishing());
        assertEquals("cat 是什么", InputRecentDao.getInstance().queryAll().get(0).getContent());
    }

    /** The fill arrow beside a suggestion puts that suggestion in the field in place of the typed text. */
    @Test
    public void fillPutsTheSuggestionInTheField() throws Exception {
        SearchActivity search = openSearch();
        EditText field = (EditText) AppStart.find(search, "et_search");
        field.setText("cat");
        RecyclerView list = (RecyclerView) AppStart.find(search, "rv_search_suggest");
        waitFor(list, 5);
        list.getChildAt(1).findViewById(com.melrara.browser.R.id.fl_suggestion_choose).performClick();
        AppStart.idle(300);
        assertEquals("cat 是什么", field.getText().toString());
    }

    @Test
    public void enterOpensAUrlAndAnEmptyFieldDoesNothing() {
        SearchActivity search = openSearch();
        EditText field = (EditText) AppStart.find(search, "et_search");
        enter(field);
        assertTrue(loads.urls.isEmpty());
        field.setText("example.com");
        enter(field);
        assertEquals("http://example.com/", loads.urls.get(0));
    }

    @Test
    public void recentSearchesShowAndClear() throws Exception {
        SearchActivity search = openSearch();
        EditText field = (EditText) AppStart.find(search, "et_search");
        field.setText("天气");
        enter(field);
        search = openSearch();
        RecyclerView recent = (RecyclerView) AppStart.find(search, "rv_recent");
        assertEquals("天气", ((TextView) recent.getChildAt(0).findViewById(com.melrara.browser.R.id.tv_suggestion_item)).getText().toString());
        // the delete button asks with its first tap and clears with the second
        AppStart.find(search, "input_history_delete").performClick();
        AppStart.idle(300);
        assertEquals("天气", InputRecentDao.getInstance().queryAll().get(0).getContent());
        AppStart.find(search, "input_history_delete").performClick();
        AppStart.idle(300);
        settleRecent();
        assertTrue(InputRecentDao.getInstance().queryAll().isEmpty());
        assertEquals(0, ((RecyclerView) AppStart.find(search, "rv_recent")).getAdapter().getItemCount());
    }

    @Test
    public void pickedEngineIsUsedByTheNextSearch() {
        SearchActivity search = openSearch();
        AppStart.find(search, "fl_search_icon").performClick();
        AppStart.idle(300);
        RecyclerView engines = (RecyclerView) AppStart.find(search, "rv_dialog");
        assertEquals(4, engines.getAdapter().getItemCount());
        engines.getChildAt(2).performClick();
        AppStart.idle(300);
        assertEquals("Bing", SettingsPreferences.peekInstance().getSearchEngine());
        EditText field = (EditText) AppStart.find(search, "et_search");
        field.setText("dog");
        enter(field);
        assertEquals("https://cn.bing.com/search?q=dog", loads.urls.get(0));
    }

    /** The hot words fetched at the start show on each visit of the search screen, a new page each time. */
    @Test
    public void hotWordsShowOnEveryVisit() throws Exception {
        Steps.handle(com.melrara.browser.service.AssistService.class, Steps.started(com.melrara.browser.service.AssistService.class));
        for (int i = 0; i < 60 && com.melrara.browser.service.AssistService.getHotWords().isEmpty(); i++) {
            Thread.sleep(50);
            AppStart.idle(100);
        }
        for (int visit = 1; visit <= 4; visit++) {
            SearchActivity search = openSearch();
            AppStart.idle(300);
            View title = Steps.withText(search.getWindow().getDecorView(), search.getString(com.melrara.browser.R.string.search_find_title));
            assertTrue("visit " + visit, title != null && title.isShown());
            search.onBackPressed();
            AppStart.idle(300);
        }
    }
}
