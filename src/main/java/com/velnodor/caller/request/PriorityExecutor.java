/*
 * Thread pool that runs request tasks in priority order. submit wraps each RequestTask in a
 * comparable future task. The priority queue hands waiting tasks to workers by higher priority
 * first, then by lower sequence number. Tasks that start at once on a free core thread skip the
 * queue, so the ordering only matters once all five core threads are busy. Worker threads drop to
 * Android background priority before they run anything.
 */
package com.velnodor.caller.request;

import android.os.Process;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PriorityExecutor extends ThreadPoolExecutor {

    public PriorityExecutor() {
        super(5, 30, 0, TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>(), new PriorityThreadFactory());
    }

    @Override
    public Future<?> submit(Runnable runnable) {
        // The argument must be a RequestTask; any other Runnable fails this cast with a
        // ClassCastException.
        PriorityFutureTask futureTask = new PriorityFutureTask((RequestTask) runnable);
        // 执行任务
        execute(futureTask);
        return futureTask;
    }

    static final class PriorityFutureTask extends FutureTask<RequestTask> implements Comparable {

        private final RequestTask task;

        public PriorityFutureTask(RequestTask callable) {
            // The task runs as a plain Runnable with a null result, so get() gives null once it
            // finishes.
            super(callable, null);
            this.task = callable;
        }

        public final int compare(PriorityFutureTask other) {
            Priority p1 = this.task.getPriority();
            Priority p2 = other.task.getPriority();
            // HIGH against NORMAL gives 1 - 2 = -1, so the HIGH task sorts first. With equal
            // priorities, the smaller sequence sorts first, which keeps first-in, first-out order
            // within one level.
            return p1 == p2 ? this.task.sequence - other.task.sequence : p2.ordinal() - p1.ordinal();
        }

        @Override
        public final int compareTo(Object another) {
            // The queue calls this on its elements, so every queued item has to be a
            // PriorityFutureTask.
            return compare((PriorityFutureTask) another);
        }
    }

    static class PriorityThreadFactory implements ThreadFactory {

        @Override
        public Thread newThread(Runnable runnable) {
            return new PriorityThread(runnable);
        }
    }

    static class PriorityThread extends Thread {

        public PriorityThread(Runnable runnable) {
            super(runnable);
        }

        @Override
        public void run() {
            // This is set once per worker thread before the pool's run loop starts, so it applies
            // to every task that thread runs.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            super.run();
        }
    }
}
