package com.elbebex.conn.sdk.analytics.store;

import android.content.Context;

/**
 * Analytics records that wait for a network, one file per process.
 */
public class DcStore extends LineStore {
    public DcStore(Context context, String subProcess) {
        super(context, "dc", subProcess);
    }
}
