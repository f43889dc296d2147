package com.raltarel.feed.ui.cells;

import com.raltarel.core.download.BLDownloadManager;

/** A cell that shows the download state of an ad's app. */
public interface IDownloadCell {
    void onDownloadStatusChanged(BLDownloadManager.DownloadItem item);

    void onAppInstalled();
}
