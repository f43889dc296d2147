package com.elbebex.crashlytics.upload;

import com.elbebex.crashlytics.ndk.NdkMonitor;
import com.elbebex.crashlytics.report.CrashReporter;

import java.io.File;

/**
 * Sends the native dumps that NdkMonitor's folder holds; each is deleted once sent.
 */
public class DmpUploadTask implements Runnable {
    private final CrashReporter reporter;

    public DmpUploadTask(CrashReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void run() {
        File dir = NdkMonitor.getInstance().getDumpDir();
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && reporter.reportDump(file)) {
                file.delete();
            }
        }
    }
}
