package com.elbebex.conn.sdk.core.common;

/**
 * Result callback of the SDK: code 1 success, 0 failure, 2 cancelled, 3 progress.
 */
public interface BLCallback {
    void run(int code, String msg, Object data);
}
