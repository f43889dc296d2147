package com.elbebex.conn.sdk.manager;

import android.content.Context;

/**
 * Holder of the SDK's sticky (ongoing) notification; this build shows none, so there is nothing
 * to release.
 */
public class StickyManager {
    public StickyManager(Context context) {
    }

    public void release() {
    }
}
