package com.elbebex.conn.sdk.analytics.store;

import android.content.Context;

/**
 * Crash reports that wait for upload, one file per process.
 */
public class CrashLogStore extends LineStore {
    public CrashLogStore(Context context, String subProcess) {
        super(context, "crash", subProcess);
    }

    public void saveCrash(String data) {
        save(data);
    }
}
