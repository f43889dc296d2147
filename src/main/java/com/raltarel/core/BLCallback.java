package com.raltarel.core;

/** Answer of an asynchronous call: a result code and up to two values. */
public interface BLCallback {
    void run(int retcode, String retmsg, Object data);
}
