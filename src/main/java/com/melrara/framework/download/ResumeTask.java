/*
 * A Runnable that resumes the held manager's unfinished downloads; DownloadManager2 posts it to
 * the UI thread when auto-resume is enabled.
 */
package com.melrara.framework.download;

final class ResumeTask implements Runnable {

    final DownloadManager2 manager;

    ResumeTask(DownloadManager2 manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.resumeUnfinishedTasks();
    }
}
