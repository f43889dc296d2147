package com.raltarel.feed.task;

import com.raltarel.core.msg.Messager;

/** Runs doInBackground on the executor and sends its result to the named handler. */
public abstract class SimpleAsyncTask<T> implements Runnable {
    private final String mHandlerName;
    private final int mWhat;

    public SimpleAsyncTask(String handlerName, int what) {
        mHandlerName = handlerName;
        mWhat = what;
    }

    public abstract T doInBackground();

    @Override
    public void run() {
        T result = doInBackground();
        Messager.sendRawObject(mHandlerName, mWhat, 0, 0, result);
    }
}
