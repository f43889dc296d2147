package com.melrara.browser.adblock;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The shipped EasyList rules, read the way BrowserWebViewClient reads them, block ad requests only. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdBlockRulesTest {

    @Test
    public void easyListBlocksAdsAndKeepsExceptionsAndPages() throws Exception {
        InputStream is = RuntimeEnvironment.getApplication().getAssets().open("easylist_easylistchina/easylist.txt");
        ArrayList<List<String[]>> rules = new AdFilterEngine().parseRules(is);
        is.close();
        assertTrue(AdFilterEngine.matches("news.example", "https://stats.g.doubleclick.net/pixel.gif", true, rules));
        assertTrue(AdFilterEngine.matches("news.example", "http://127.0.0.1:8080/img/adbanner.png", false, rules));
        assertFalse(AdFilterEngine.matches("news.example", "http://ads.example/allowed/logo.png", true, rules));
        assertFalse(AdFilterEngine.matches("news.example", "http://news.example/article.html", false, rules));
        // $third-party: the tracker is blocked from other sites but not on its own
        assertTrue(AdFilterEngine.matches("news.example", "http://tracker.example/t.js", true, rules));
        assertFalse(AdFilterEngine.matches("tracker.example", "http://tracker.example/t.js", false, rules));
    }
}
