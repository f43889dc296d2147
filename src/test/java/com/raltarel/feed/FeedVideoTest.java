package com.raltarel.feed;

import static com.raltarel.feed.FeedHomeTest.find;
import static com.raltarel.feed.FeedHomeTest.list;
import static com.raltarel.feed.FeedHomeTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.melrara.browser.activity.BrowserActivity;
import com.melrara.browser.run.AppStart;
import com.melrara.browser.view.CustomFeedView;
import com.raltarel.video.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The video tab of the home screen, from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class FeedVideoTest {

    /** M33, F7, F8: a video plays in the list; a tap on its cell opens the video detail. */
    @Test
    public void videoPlaysInTheListAndOpensItsDetail() throws Exception {
        BrowserActivity b = AppStart.browser().get();
        CustomFeedView feed = tab(b, 5007); // the bottom bar's video button
        RecyclerView list = list(feed, 0, 8);
        VideoView inline = find(list.getChildAt(0), VideoView.class);
        assertEquals("http://127.0.0.1:8091/video/4_0.mp4", inline.getItem().mSrc);
        // the device's decoder knows the stand-in's clip
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(inline.getItem().mSrc),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(95000, 0));
        inline.getControlView().performClick(); // on mobile data: the traffic alert first
        com.raltarel.video.widget.VideoControlNetworkView alert = find(inline, com.raltarel.video.widget.VideoControlNetworkView.class);
        assertEquals(android.view.View.VISIBLE, alert.getVisibility());
        alert.getPlayBtn().performClick();
        AppStart.idle(500);
        assertTrue(inline.isPlaying() && !inline.isPaused());
        Thread.sleep(600); // the list's fast-click guard
        list.getChildAt(1).performClick();
        Activity detail = AppStart.next(b).get();
        VideoView player = find(detail.getWindow().getDecorView(), VideoView.class);
        assertEquals("http://127.0.0.1:8091/video/4_1.mp4", player.getItem().mSrc);
    }

    /** F7: a video played to its end and started again hides its loading view at its first frame. */
    @Test
    public void replayedVideoHidesItsLoadingView() throws Exception {
        BrowserActivity b = AppStart.browser().get();
        RecyclerView list = list(tab(b, 5007), 0, 8);
        VideoView inline = find(list.getChildAt(0), VideoView.class);
        org.robolectric.shadows.ShadowMediaPlayer.MediaInfo clip = new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0);
        clip.scheduleInfoAtOffset(100, android.media.MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(inline.getItem().mSrc), clip);
        inline.getControlView().performClick();
        com.raltarel.video.widget.VideoControlNetworkView alert = find(inline, com.raltarel.video.widget.VideoControlNetworkView.class);
        if (alert.getVisibility() == android.view.View.VISIBLE) alert.getPlayBtn().performClick(); // the traffic alert, once a run
        AppStart.idle(3500); // played to its end
        assertTrue(!inline.isPlaying());
        inline.getControlView().performClick(); // played again
        AppStart.idle(500);
        VideoView.sMobileTipsShow = false; // as on the app's next start
        android.view.View loading = org.robolectric.util.ReflectionHelpers.getField(inline.getControlView(), "loadingView");
        assertTrue(inline.isPlaying());
        assertEquals(android.view.View.GONE, loading.getVisibility());
    }

    /** F3, F9: the small-video channel shows a grid; a tap opens the vertical player. */
    @Test
    public void smallVideoGridOpensTheVerticalPlayer() throws Exception {
        BrowserActivity b = AppStart.browser().get();
        CustomFeedView feed = tab(b, 5007);
        list(feed, 0, 1);
        ((ViewGroup) AppStart.find(b, "feed_channel_tab")).getChildAt(1).performClick(); // 小视频
        RecyclerView grid = list(feed, 1, 8);
        assertTrue(grid.getChildAt(0).getClass().getName(), grid.getChildAt(0).getClass().getSimpleName().equals("SmallVideoCell"));
        grid.getChildAt(2).performClick();
        Activity detail = AppStart.next(b).get();
        assertEquals("http://127.0.0.1:8091/video/5_2.mp4", find(detail.getWindow().getDecorView(), VideoView.class).getItem().mSrc);
        assertTrue(FeedHomeTest.texts(detail.getWindow().getDecorView()).contains("新闻标题 5_2|"));
    }

    /** F8: the video detail keeps the report URLs of the video opened from the list. */
    @Test
    public void videoDetailKeepsTheVideosReportUrls() throws Exception {
        BrowserActivity b = AppStart.browser().get();
        list(tab(b, 5007), 0, 8).getChildAt(1).performClick();
        Activity detail = AppStart.next(b).get();
        com.raltarel.feed.model.VideoItem item = null;
        for (android.app.Fragment f : detail.getFragmentManager().getFragments()) {
            if (f instanceof com.raltarel.feed.ui.VideoDetailFragment) item = ((com.raltarel.feed.ui.VideoDetailFragment) f).item;
        }
        assertEquals("4_1", item.getID());
        assertEquals(1, item.getShowDc().size());
        assertEquals("http://127.0.0.1:8091/dc?e=show&id=4_1", item.getShowDc().get(0).getUrl());
        assertEquals("http://127.0.0.1:8091/dc?e=click&id=4_1", item.getClickDc().get(0).getUrl());
    }

    /** F8: a related video's time, bound again to a longer video as a scrolled list does, is laid out and drawn anew. */
    @Test
    public void relatedVideoTimeIsLaidOutAndDrawnAnew() throws Exception {
        BrowserActivity b = AppStart.browser().get();
        list(tab(b, 5007), 0, 8).getChildAt(1).performClick();
        final android.view.View root = AppStart.next(b).get().getWindow().getDecorView();
        FeedHomeTest.waitFor(() -> find(root, com.raltarel.feed.manager.cells.RelateOnePicVideoCell.class) != null);
        com.raltarel.feed.manager.cells.RelateOnePicVideoCell cell = find(root, com.raltarel.feed.manager.cells.RelateOnePicVideoCell.class);
        com.raltarel.feed.ui.widget.VideoTimeView time = find(cell, com.raltarel.feed.ui.widget.VideoTimeView.class);
        FeedHomeTest.layout(root);
        root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1080, 1920, android.graphics.Bitmap.Config.ARGB_8888))); // drawn as shown
        com.raltarel.feed.model.VideoItem longer = new com.raltarel.feed.model.VideoItem(cell.getItem().toString());
        longer.setTotalTime(3725000); // 1:02:05
        cell.updateItem(longer);
        assertTrue(time.isLayoutRequested());
        assertTrue(time.isDirty());
    }

    /** F10, F26: 科技's row of hot small videos opens the player; its title goes to the small-video channel. */
    @Test
    public void hotSmallVideoRowOpensThePlayerAndGoesToItsChannel() throws Exception {
        BrowserActivity b = AppStart.browser().get();
        CustomFeedView video = tab(b, 5007);
        list(video, 0, 1);
        CustomFeedView news = tab(b, 5008);
        list(news, 0, 1);
        ((ViewGroup) news.findViewById(R.id.feed_channel_tab)).getChildAt(2).performClick(); // 科技
        android.view.View row = list(news, 2, 8).getChildAt(2);
        find(find(row, com.raltarel.feed.ui.componets.HotSmallVideoPage.class), RecyclerView.class).getChildAt(1).performClick();
        Activity detail = AppStart.next(b).get();
        assertEquals("http://127.0.0.1:8091/video/3_2_1.mp4", find(detail.getWindow().getDecorView(), VideoView.class).getItem().mSrc);
        ((android.view.View) FeedHomeTest.withText(row, "小视频").getParent().getParent()).performClick();
        AppStart.idle(500);
        assertEquals(1, video.viewPager.getCurrentItem());
    }
}
