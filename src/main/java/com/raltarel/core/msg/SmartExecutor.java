package com.raltarel.core.msg;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** A thread pool of core..max workers with an unbounded queue. */
public class SmartExecutor {

    private final ThreadPoolExecutor mPool;

    public SmartExecutor(int core, int max) {
        // With an unbounded queue a pool never grows past its core size, so max workers are kept.
        mPool = new ThreadPoolExecutor(max, max, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        mPool.allowCoreThreadTimeOut(true);
    }

    public void execute(Runnable r) {
        mPool.execute(r);
    }
}
