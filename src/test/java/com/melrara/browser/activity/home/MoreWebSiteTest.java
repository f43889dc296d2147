package com.melrara.browser.activity.home;

import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.melrara.api.utils.SpUtils2;
import com.melrara.browser.R;
import com.melrara.browser.activity.BrowserActivity;
import com.melrara.browser.config.AppConfig;
import com.melrara.browser.run.AppStart;
import com.melrara.browser.search.Steps;
import com.melrara.stubs.server.AppServerStub;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** M35: the home's "更多" tile opens the more-websites page; it lists the sites of the remote config; a tap opens one and keeps it as recent. */
@RunWith(RobolectricTestRunner.class)
public class MoreWebSiteTest {

    @Test
    public void listsConfiguredSitesAndKeepsTheTappedOne() throws Exception {
        String sites = "[{\"name\":\"Maps\",\"desc\":\"Find a place\",\"url\":\"http://127.0.0.1:18389/page/Maps.html\"},"
                + "{\"name\":\"Mail\",\"desc\":\"Your letters\",\"url\":\"http://127.0.0.1:18389/page/Mail.html\"}]";
        AppServerStub.ensureStarted().configs.put("more_shortcuts", new JSONObject().put("version", 1).put("shortcut", sites));
        BrowserActivity browser = AppStart.browser().get();
        for (int i = 0; i < 100 && AppConfig.getConfig2("more_shortcuts") == null; i++) {
            Thread.sleep(20);
        }
        View tile = null; // the home's "更多" tile, once the grid has its default sites
        for (int i = 0; i < 30 && tile == null; i++) {
            Thread.sleep(100);
            AppStart.idle(100);
            tile = Steps.withText(AppStart.find(browser, "recommend_pager_view"), "更多");
        }
        while (!(tile.getParent() instanceof RecyclerView)) tile = (View) tile.getParent();
        tile.performClick();
        AppStart.idle(300);
        MoreWebSiteActivity more = AppStart.<MoreWebSiteActivity>next(browser).get();
        ListView all = more.findViewById(R.id.list_view);
        assertEquals(2, all.getAdapter().getCount());
        all.getAdapter().getView(1, null, all).performClick();
        assertTrue(more.isFinishing());
        assertTrue(SpUtils2.getString3("key_more_recent_use").contains("Mail.html"));
    }
}
