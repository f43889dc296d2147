package com.melrara.framework.download;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.melrara.framework.download.db.DownloadTask;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A file served on 127.0.0.1 downloads through the engine and shows in the completed list. */
@RunWith(RobolectricTestRunner.class)
public class DownloadEngineTest {
    private static final byte[] BODY = "hello from the stand-in server\n".getBytes(StandardCharsets.UTF_8);
    private HttpServer server;

    @Before
    public void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/notes.txt", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "text/plain");
            exchange.sendResponseHeaders(200, BODY.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(BODY);
            }
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void fileFromLocalServerDownloadsAndIsListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, "com.melrara.browser.activity.download.DownloadActivity");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        // the engine binds its download service; hand Robolectric the service's binder
        FileDownloader.setupOnApplicationOnCreate(app);
        FileDownloadService service = Robolectric.setupService(FileDownloadService.SeparateProcessService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class),
                service.onBind(new Intent(app, FileDownloadService.SeparateProcessService.class)));

        DownloadManager2 manager = DownloadManager2.getInstance();
        manager.init(app, null);
        File dir = new File(app.getExternalFilesDir(null), "dl");
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/notes.txt";
        for (int i = 0; i < 100 && !FileDownloader.getImpl().isServiceConnected(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(manager.downloadToDirectory(url, "notes.txt", dir.getPath(), null, false));

        List<DownloadTask> done = manager.getCompletedTasks();
        for (int i = 0; i < 200 && done.isEmpty(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(25);
            done = manager.getCompletedTasks();
        }
        assertEquals(1, done.size());
        assertEquals("notes.txt", done.get(0).name);
        assertEquals(2, manager.getTaskStatus(url));
        assertTrue(java.util.Arrays.equals(BODY, Files.readAllBytes(new File(done.get(0).getFilePath()).toPath())));
    }
}
