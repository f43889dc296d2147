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

/** F11: a gallery in the news list opens its pictures from the feed stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedGalleryTest {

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
}
