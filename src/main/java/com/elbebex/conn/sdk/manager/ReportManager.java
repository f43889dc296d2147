package com.elbebex.conn.sdk.manager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's background executor.
 */
public class ReportManager {
    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2);

    public void execute(Runnable r) {
        executor.execute(r);
    }

    public void schedule(Runnable r, long delay) {
        executor.schedule(r, delay, TimeUnit.MILLISECONDS);
    }

    public void scheduleAtFixedRate(Runnable r, long initialDelay, long period) {
        executor.scheduleAtFixedRate(r, initialDelay, period, TimeUnit.MILLISECONDS);
    }

    public void release() {
        executor.shutdown();
    }
}
