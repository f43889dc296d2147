package com.belvodor.net;

/** A result handed back by a task or an animation: a code, a message and the data, if any. */
public interface TaskCallback {
    void run(int retcode, String retmsg, Object data);
}
