package com.elbebex.conn.sdk.core.broadcast;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread handler that receives the broadcast events whose codes it names.
 */
public class MessageHandler extends Handler {
    private final int[] codes;

    public MessageHandler(int[] codes) {
        super(Looper.getMainLooper());
        this.codes = codes;
    }

    boolean accepts(int code) {
        for (int c : codes) {
            if (c == code) {
                return true;
            }
        }
        return false;
    }
}
