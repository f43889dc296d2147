package com.elbebex.conn.sdk.analytics.store;

import android.content.Context;

/**
 * Activity (page) records of the SDK, one file per process.
 */
public class ActivityStore extends LineStore {
    public ActivityStore(Context context, String subProcess) {
        super(context, "activity", subProcess);
    }
}
