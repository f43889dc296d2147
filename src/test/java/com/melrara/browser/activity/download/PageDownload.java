package com.melrara.browser.activity.download;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.DialogFragment;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.TextView;

import com.melrara.browser.R;
import com.melrara.browser.activity.filemanager.FilesUi;
import com.melrara.browser.activity.BrowserActivity;
import com.melrara.browser.activity.tab.TabManager;
import com.melrara.browser.run.AppStart;
import com.melrara.framework.download.DownloadManager2;
import com.melrara.framework.download.db.DownloadTask;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** For the download tests: a file served on 127.0.0.1, and its download from a page of the main screen. */
public abstract class PageDownload {
    static final byte[] BODY = "第一章 a txt file from the stand-in\n".getBytes(StandardCharsets.UTF_8);
    /** A 1x1 PNG. */
    static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    static final byte[] BIG = new byte[256 * 1024];
    final java.util.concurrent.CountDownLatch letGo = new java.util.concurrent.CountDownLatch(1);
    private HttpServer server;

    @Before
    public void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/", exchange -> {
            byte[] body = exchange.getRequestURI().getPath().endsWith(".png") ? PNG : BODY;
            exchange.getResponseHeaders().add("Content-Type", body == PNG ? "image/png" : "text/plain");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        // a large file that sends its first half, then waits to be let go; a ranged request gets the rest
        server.createContext("/slow/", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("[^0-9-]", "").split("-")[0]);
            exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
            exchange.getResponseHeaders().add("ETag", "\"big\"");
            if (from > 0) {
                exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (BIG.length - 1) + "/" + BIG.length);
            }
            exchange.sendResponseHeaders(from > 0 ? 206 : 200, BIG.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(BIG, from, from > 0 ? BIG.length - from : BIG.length / 2);
                out.flush();
                if (from == 0) {
                    letGo.await(20, java.util.concurrent.TimeUnit.SECONDS);
                    out.write(BIG, BIG.length / 2, BIG.length - BIG.length / 2);
                }
            } catch (Exception e) {
                // the client went away (paused)
            }
        });
        server.start();
        FilesUi.storage("Download");
        // the phone is on Wi-Fi
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void stop() {
        letGo.countDown();
        server.stop(0);
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** What the system reports as the running task's top activity. */
    static void onTop(ComponentName activity) {
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = activity;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
    }

    static List<DownloadTask> awaitCompleted(int n) throws InterruptedException {
        List<DownloadTask> done = DownloadManager2.getInstance().getCompletedTasks();
        for (int i = 0; i < 200 && done.size() < n; i++) {
            AppStart.idle(100);
            Thread.sleep(50);
            done = DownloadManager2.getInstance().getCompletedTasks();
        }
        return done;
    }

    /** From the main screen: the page's download, its sheet, the start; returns the download list once done. */
    DownloadActivity downloadFromPage(String name) throws Exception {
        int length = name.endsWith(".png") ? PNG.length : BODY.length;
        DownloadActivity list = startFromPage("/files/" + name, name, length);
        List<DownloadTask> done = awaitCompleted(1);
        assertEquals(1, done.size());
        assertEquals(length, new File(done.get(0).getFilePath()).length());
        AppStart.idle(1000);
        return list;
    }

    /** From the main screen: the page's download of path, its sheet, the start; returns the download list. */
    DownloadActivity startFromPage(String path, String name, long length) throws Exception {
        BrowserActivity browser = AppStart.browser().get();
        // the page's download, handed to the app as the web view's DownloadListener gets it
        WebView web = (WebView) TabManager.getInstance(browser).getCurrentTab().webView.webView.getCurrentWebView();
        DownloadListener listener = shadowOf(web).getDownloadListener();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        String mime = name.endsWith(".png") ? "image/png" : name.endsWith(".txt") ? "text/plain" : "application/octet-stream";
        listener.onDownloadStart(url, "UA", "attachment; filename=\"" + name + "\"", mime, length);
        AppStart.idle(500);

        DialogFragment sheet = (DialogFragment) browser.getSupportFragmentManager().findFragmentByTag("DownloadFromWeb");
        assertEquals(name, ((TextView) sheet.getDialog().findViewById(R.id.download_name)).getText().toString());
        onTop(new ComponentName(browser, DownloadActivity.class));
        sheet.getDialog().findViewById(R.id.download_start_downloading).performClick();
        return AppStart.<DownloadActivity>next(browser).get();
    }
}
