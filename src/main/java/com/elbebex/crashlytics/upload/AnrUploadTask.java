package com.elbebex.crashlytics.upload;

import com.elbebex.crashlytics.report.CrashReporter;
import com.elbebex.crashlytics.store.LogFileStore;

/**
 * Sends the stored ANR records (type 2).
 */
public class AnrUploadTask extends CrashUploadTask {

    public AnrUploadTask(LogFileStore store, CrashReporter reporter) {
        super(store, reporter);
    }

    @Override
    protected int getType() {
        return 2;
    }
}
