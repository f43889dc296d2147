package com.melrara.browser.activity.download;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.TextView;

import com.melrara.browser.R;
import com.melrara.browser.activity.BrowserActivity;
import com.melrara.browser.activity.tab.TabManager;
import com.melrara.browser.run.AppStart;
import com.melrara.framework.download.DownloadManager2;
import com.melrara.framework.download.db.DownloadTask;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D1-D4: a page's download from the main screen, through the engine, into the list, opened by type. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {
    private static final byte[] BODY = "第一章 a txt file from the stand-in\n".getBytes(StandardCharsets.UTF_8);
    private HttpServer server;

    @Before
    public void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "text/plain");
            exchange.sendResponseHeaders(200, BODY.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(BODY);
            }
        });
        server.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // the phone is on Wi-Fi
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /** What the system reports as the running task's top activity. */
    static void onTop(ComponentName activity) {
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = activity;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
    }

    private static List<DownloadTask> awaitCompleted(int n) throws InterruptedException {
        List<DownloadTask> done = DownloadManager2.getInstance().getCompletedTasks();
        for (int i = 0; i < 200 && done.size() < n; i++) {
            AppStart.idle(100);
            Thread.sleep(20);
            done = DownloadManager2.getInstance().getCompletedTasks();
        }
        return done;
    }

    @Test
    public void pageDownloadRunsIntoTheListAndOpensByType() throws Exception {
        BrowserActivity browser = AppStart.browser().get();
        // the page's download, handed to the app as the web view's DownloadListener gets it
        WebView web = (WebView) TabManager.getInstance(browser).getCurrentTab().webView.webView.getCurrentWebView();
        DownloadListener listener = shadowOf(web).getDownloadListener();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/notes.txt";
        listener.onDownloadStart(url, "UA", "attachment; filename=\"notes.txt\"", "text/plain", BODY.length);
        AppStart.idle(500);

        DialogFragment sheet = (DialogFragment) browser.getSupportFragmentManager().findFragmentByTag("DownloadFromWeb");
        assertEquals("notes.txt", ((TextView) sheet.getDialog().findViewById(R.id.download_name)).getText().toString());
        onTop(new ComponentName(browser, DownloadActivity.class));
        sheet.getDialog().findViewById(R.id.download_start_downloading).performClick();
        DownloadActivity list = AppStart.<DownloadActivity>next(browser).get();

        List<DownloadTask> done = awaitCompleted(1);
        assertEquals(1, done.size());
        File file = new File(done.get(0).getFilePath());
        assertEquals(BODY.length, file.length());
        AppStart.idle(1000);
        RecyclerView rows = (RecyclerView) AppStart.find(list, "downloaded_recyclerview");
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("notes.txt", ((TextView) rows.getChildAt(0).findViewById(R.id.download_name)).getText().toString());

        // D4: a tap on the downloaded txt opens the txt reader with its path
        rows.getChildAt(0).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertNotNull(open);
        assertTrue(open.getComponent().getClassName().endsWith("HwTxtPlayActivity"));
        com.bifan.txtreaderlib.ui.HwTxtPlayActivity reader = AppStart.<com.bifan.txtreaderlib.ui.HwTxtPlayActivity>start(open).get();
        assertEquals(new String(BODY, StandardCharsets.UTF_8), reader.textView.getText().toString());
    }
}
