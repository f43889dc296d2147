package com.melrara.browser.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.melrara.api.AppContext;
import com.melrara.browser.bean.CityItem;
import com.melrara.browser.db.DBExternalManager;
import com.melrara.browser.standin.SearchStandIn;
import com.melrara.browser.view.RemindDeleteButton;
import com.melrara.ssl.HttpManager;
import com.melrara.ssl.HttpRequest;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SearchPartTest {

    /** J1: the suggestion request goes through HttpManager to the stand-in, which answers from the typed text. */
    @Test
    public void suggestionsComeFromTheStandIn() throws Exception {
        SearchStandIn server = new SearchStandIn();
        server.start();
        try {
            final String[] result = new String[1];
            HttpRequest.Builder builder = new HttpRequest.Builder();
            builder.url = String.format("http://suggestion.baidu.com/su?action=opensearch&ie=utf8&wd=%s", "cat");
            builder.callback = new HttpRequest.Callback() {
                @Override
                public void onResult(boolean success, String data) {
                    result[0] = data;
                }
            };
            HttpManager.getInstance().submit(builder.build());
            for (int i = 0; i < 100 && result[0] == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            JSONArray reply = new JSONArray(result[0]);
            assertEquals("cat", reply.getString(0));
            assertEquals("cat 是什么", reply.getJSONArray(1).getString(1));
        } finally {
            server.stop();
        }
    }

    /** J2: the delete button asks first; only the second tap clears. */
    @Test
    public void recentDeleteNeedsSecondTap() {
        RemindDeleteButton button = new RemindDeleteButton(RuntimeEnvironment.getApplication());
        final int[] cleared = new int[1];
        button.setOnRemindDeleteListener(new RemindDeleteButton.OnRemindDeleteListener() {
            @Override
            public void onClick() {
                cleared[0]++;
            }
        });
        button.click();
        assertTrue(button.isOpen());
        assertEquals(0, cleared[0]);
        button.close();
        button.click();
        button.click();
        assertFalse(button.isOpen());
        assertEquals(1, cleared[0]);
    }

    /** J14: the city search reads the shipped city database. */
    @Test
    public void citySearchFindsCities() {
        AppContext.getInstance().context = RuntimeEnvironment.getApplication();
        DBExternalManager.open();
        try {
            List<CityItem> cities = DBExternalManager.queryCity("广");
            assertEquals("广州", cities.get(0).getDist());
            assertEquals("101280601", DBExternalManager.findCityByName("深圳").getCid());
            assertTrue(DBExternalManager.queryCity("不存在").isEmpty());
        } finally {
            DBExternalManager.close();
        }
    }
}
