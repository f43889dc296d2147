/*
 * Downloads advert pictures in the background into the connect_advert folder. addPicture puts a
 * URL on a priority queue and submits the shared downloadTask to a five-thread pool. Each run
 * takes one URL and downloads it only if no file with that name exists yet. Files are written
 * under a temporary name and renamed once complete.
 */
package com.elbebex.conn.sdk.advert;

import com.elbebex.conn.sdk.core.common.BLCallback;
import com.elbebex.conn.sdk.core.common.FileDownloader;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;

public class AdvertPictureDownloader {

    private PriorityBlockingQueue<String> pendingUrls;
    private ExecutorService executor;
    private BLCallback callback;

    private static AdvertPictureDownloader instance;

    /**
     * Every submission is this same Runnable, and it locks on itself, so only one download runs at
     * a time despite the pool. The queue hands out the lexicographically smallest pending URL
     * rather than the oldest one.
     */
    private Runnable downloadTask = new Runnable() {
        @Override
        public void run() {
            synchronized(this) {
                String url = null;
                try {
                    url = pendingUrls.take();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                File file = new File(AdvertFileUtils.getSubDir("connect_advert"),
                        AdvertFileUtils.getFileName(url));
                if (!file.exists()) {
                    downloadFile(file.getAbsolutePath(), url);
                }
            }
        }
    };

    public static AdvertPictureDownloader getInstance() {
        if (instance == null) {
            instance = new AdvertPictureDownloader();
        }
        return instance;
    }

    public AdvertPictureDownloader() {
        pendingUrls = new PriorityBlockingQueue<String>();
        executor = Executors.newFixedThreadPool(5);
    }

    public void addPicture(String url) {
        pendingUrls.add(url);
        executor.execute(downloadTask);
    }

    /**
     * The .tmp file keeps a partial download from showing up under the final name that existence
     * checks rely on. A leftover .tmp from an earlier attempt is deleted first. On failure the
     * callback, if one is set, receives code 0 and the URL.
     */
    private void downloadFile(String filename, String url) {
        File file = new File(filename);
        File tempFile = new File(filename + ".tmp");

        if (url == null || file.exists()) {
            return;
        }

        try {
            if (tempFile.exists()) {
                tempFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        boolean result = FileDownloader.download(url, tempFile.toString());
        if (result) {
            tempFile.renameTo(file);
        } else {
            if (callback != null) {
                callback.run(0, url, null);
            }
        }
    }
}
