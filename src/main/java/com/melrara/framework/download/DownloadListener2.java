/*
 * Defines the callbacks for download task events, which DownloadManager2 passes to every
 * registered listener. Subclasses must handle pending, progress, paused, error, completed and
 * warn; the other hooks do nothing by default.
 */
package com.melrara.framework.download;

import com.liulishuo.filedownloader.BaseDownloadTask;

public abstract class DownloadListener2 {

    protected void started(BaseDownloadTask task) {}

    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes,
                               int totalBytes) {}

    protected abstract void pending(BaseDownloadTask task, int soFarBytes, int totalBytes);

    protected abstract void progress(BaseDownloadTask task, int soFarBytes, int totalBytes);

    protected abstract void paused(BaseDownloadTask task, int soFarBytes, int totalBytes);

    protected abstract void error(BaseDownloadTask task, Throwable e);

    protected abstract void completed(BaseDownloadTask task);

    protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) { }

    /**
     * Declared to throw, so an override may propagate any Throwable to its caller.
     */
    protected void blockComplete(BaseDownloadTask task) throws Throwable {}

    protected abstract void warn(BaseDownloadTask task);


}
