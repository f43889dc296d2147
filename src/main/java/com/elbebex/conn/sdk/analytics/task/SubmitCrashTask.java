package com.elbebex.conn.sdk.analytics.task;

import com.elbebex.conn.sdk.analytics.AnalyticsAgent;
import com.elbebex.conn.sdk.analytics.store.CrashLogStore;

/**
 * Sends the saved crash reports (type 005013); those that fail stay saved.
 */
public class SubmitCrashTask implements Runnable {
    @Override
    public void run() {
        CrashLogStore store = AnalyticsAgent.getInstance().getCrashStore();
        for (String crash : store.takeAll()) {
            if (!DcUploader.post(DcUploader.record("005013", crash))) {
                store.saveCrash(crash);
            }
        }
    }
}
