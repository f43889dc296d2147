package com.raltarel.core.download;

import java.util.HashMap;

/** The host's downloader. */
public interface IDownload {
    long start(String url);

    long start(String url, BLDownloadManager.Listener listener);

    long start(String url, HashMap<String, String> options, BLDownloadManager.Listener listener);

    long start(String url, HashMap<String, String> options, String fileName, BLDownloadManager.Listener listener);

    void stop(long id);

    void pause(long id);

    void resume(long id);

    long queryDownloadId(String extra);

    BLDownloadManager.DownloadItem queryDownloadItem(long id);
}
