package com.elbebex.crashlytics.upload;

import com.elbebex.crashlytics.report.CrashReporter;
import com.elbebex.crashlytics.store.LogFileStore;

import java.io.File;

/**
 * Sends every stored crash record (type 1); a record is deleted once sent, a failure stops the
 * run and keeps the rest for the next trigger.
 */
public class CrashUploadTask implements Runnable {
    protected final LogFileStore store;
    protected final CrashReporter reporter;

    public CrashUploadTask(LogFileStore store, CrashReporter reporter) {
        this.store = store;
        this.reporter = reporter;
    }

    protected int getType() {
        return 1;
    }

    @Override
    public void run() {
        for (File file : store.list()) {
            String record = store.read(file);
            if (record == null || record.isEmpty()) {
                file.delete();
                continue;
            }
            if (!reporter.report(getType(), record)) {
                return;
            }
            file.delete();
        }
    }
}
