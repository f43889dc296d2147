package com.melrara.framework.download;

import com.liulishuo.filedownloader.a_2;

public abstract class DownloadListener2 {

    protected void started(a_2 task) {}

    protected void connected(a_2 task, String etag, boolean isContinue, int soFarBytes,
                               int totalBytes) {}

    protected abstract void pending(a_2 task, int soFarBytes, int totalBytes);

    protected abstract void progress(a_2 task, int soFarBytes, int totalBytes);

    protected abstract void paused(a_2 task, int soFarBytes, int totalBytes);

    protected abstract void error(a_2 task, Throwable e);

    protected abstract void completed(a_2 task);

    protected void retry(a_2 task, Throwable ex, int retryingTimes, int soFarBytes) { }

    protected void blockComplete(a_2 task) throws Throwable {}

    protected abstract void warn(a_2 task);


}
