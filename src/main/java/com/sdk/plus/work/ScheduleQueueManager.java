package com.sdk.plus.work;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs the SDK's scheduled work one task after another on a background thread.
 */
public class ScheduleQueueManager {
    private static final ScheduleQueueManager INSTANCE = new ScheduleQueueManager();
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    public static ScheduleQueueManager getInstance() {
        return INSTANCE;
    }

    /** False when the task could not be queued. */
    public boolean addSchedule(Runnable task) {
        try {
            executor.execute(task);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Runs the task after delayMs; false when it could not be queued. */
    public boolean addSchedule(Runnable task, long delayMs) {
        try {
            executor.schedule(task, delayMs, TimeUnit.MILLISECONDS);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
