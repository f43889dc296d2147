package com.melrara.browser.activity.download;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.melrara.browser.R;
import com.melrara.browser.VideoPlay.VideoPlayerActivity;
import com.melrara.browser.activity.BrowserActivity;
import com.melrara.browser.activity.tab.TabManager;
import com.melrara.browser.run.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import cn.jzvd.Jzvd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** D15: media that the page's sniff finds is listed; play opens the player, download the download sheet. */
@RunWith(RobolectricTestRunner.class)
public class SniffedMediaTest extends PageDownload {
    @Test
    public void sniffedVideoPlaysOrDownloads() throws Exception {
        BrowserActivity browser = AppStart.browser().get();
        WebView web = sniffPage(browser);
        // the page's answer to the sniffing script, as the web view hands it back
        String video = url("/files/clip.mp4");
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue(
                "[{\"url\":\"" + video + "\",\"type\":\"video\",\"title\":\"clip\"}]");
        AppStart.idle(500);
        DialogFragment sniffed = (DialogFragment) browser.getSupportFragmentManager().findFragmentByTag(browser.getClass().getName());
        View list = sniffed.getDialog().getWindow().getDecorView();
        assertNotNull(com.melrara.browser.activity.filemanager.FilesUi.withText(list, video));
        list.findViewById(R.id.resource_opbtn2).performClick();
        Intent play = shadowOf(browser).getNextStartedActivity();
        assertEquals(video, play.getStringExtra("file"));

        // sniff again, then download
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue(
                "[{\"url\":\"" + video + "\",\"type\":\"video\",\"title\":\"clip\"}]");
        AppStart.idle(500);
        sniffed = (DialogFragment) browser.getSupportFragmentManager().findFragmentByTag(browser.getClass().getName());
        sniffed.getDialog().findViewById(R.id.resource_opbtn1).performClick();
        AppStart.idle(500);
        DialogFragment sheet = (DialogFragment) browser.getSupportFragmentManager().findFragmentByTag("DownloadFromWeb");
        assertEquals("clip.mp4", ((TextView) sheet.getDialog().findViewById(R.id.download_name)).getText().toString());
    }

    @Test
    public void sniffedVideoPlaysInThePlayer() throws Exception {
        BrowserActivity browser = AppStart.browser().get();
        WebView web = sniffPage(browser);
        String video = url("/files/clip.mp4");
        // what the system's media framework reads from the address
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(5000, 0));
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue(
                "[{\"url\":\"" + video + "\",\"type\":\"video\",\"title\":\"clip\"}]");
        AppStart.idle(500);
        DialogFragment sniffed = (DialogFragment) browser.getSupportFragmentManager().findFragmentByTag(browser.getClass().getName());
        sniffed.getDialog().findViewById(R.id.resource_opbtn2).performClick();
        // the play button hands over the address alone, and the player sets it up
        VideoPlayerActivity player = AppStart.<VideoPlayerActivity>next(browser).get();
        Jzvd jz = player.findViewById(R.id.jz_video);
        assertNotNull(jz.jzDataSource);
        assertEquals(video, jz.jzDataSource.getCurrentUrl());
    }

    /** Opens the files page in the current tab, then the main menu, "more" and "sniff media". */
    private WebView sniffPage(BrowserActivity browser) {
        // the user has already seen the tools menu's new-function tips
        com.melrara.api.utils.SpUtils2.putValue("menu_tools_read_mode_clicked", true);
        com.melrara.api.utils.SpUtils2.putValue("menu_tools_protect_eye_mode_clicked", true);
        WebView web = (WebView) TabManager.getInstance(browser).getCurrentTab().webView.webView.getCurrentWebView();
        web.loadUrl(url("/files/page.html"));
        AppStart.idle(300);
        // main menu, "more", then "sniff media"
        AppStart.find(browser, "rl_bottom_bar_menu").performClick();
        AppStart.idle(500);
        GridView menu = (GridView) AppStart.find(browser, "grid_view");
        menu.performItemClick(menu, 3, 3);
        AppStart.idle(500);
        GridView tools = (GridView) AppStart.find(browser, "grid_view1");
        tools.performItemClick(tools, 0, 0);
        AppStart.idle(500);
        return web;
    }
}
