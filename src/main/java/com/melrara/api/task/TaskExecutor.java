/*
 * Runs TaskCallback work on a static fixed pool of ten threads and hands the results to the main
 * thread. execute wraps the callback in a Callable that runs doInBackground on the pool and posts
 * onPostExecute through the main-thread Handler. That Callable sits inside a FutureTask whose done
 * hook turns interruption or cancellation into abort plus a posted onCanceled, and rethrows
 * failures. Every instance shares the one pool, and constructing an instance shuts down the
 * previous pool.
 */
package com.melrara.api.task;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public class TaskExecutor {
    private static final String logTag;
    private static ExecutorService executor;

    public static Handler mainHandler;
    public static TaskExecutor instance;

    static {
        // mainHandler is bound to the main Looper when the class loads, whatever thread loads it.
        logTag = "a";
        mainHandler = new Handler(Looper.getMainLooper());
        instance = null;
    }

    public TaskExecutor() {
        this((byte) 0);
    }

    private TaskExecutor(byte unused) {
        // a new instance replaces the shared pool
        if (executor != null) {
            // shutdownNow interrupts running tasks and drops queued ones without running them, so
            // work submitted through an earlier instance may never finish.
            shutdownExecutor();
        }
        executor = Executors.newFixedThreadPool(10);
    }

    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    private static synchronized void shutdownExecutor() {
        if (executor != null && !executor.isShutdown()) {
            executor.shutdownNow();
        }
        executor = null;
    }

    public final <T> FutureTask<T> execute(final TaskCallback<T> taskCallback) {
        Callable<T> callable = new Callable<T>() {
            @Override
            public final T call() {
                // The single result is both posted to the main thread for onPostExecute and
                // returned as the future's value.
                final T doInBackground = taskCallback.doInBackground();
                TaskExecutor.mainHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        taskCallback.onPostExecute(doInBackground);
                    }
                });
                return doInBackground;
            }
        };
        FutureTask<T> futureTask = new FutureTask<T>(callable) {
            @Override
            protected final void done() {
                // done runs once the task has completed, been cancelled or failed, so get never
                // blocks here; it only rethrows the outcome so that each case can be handled.
                try {
                    get();
                } catch (InterruptedException e) {
                    Log.e(TaskExecutor.logTag, e.getMessage());
                    // abort runs on whichever thread completed the future; only onCanceled is
                    // moved to the main thread.
                    taskCallback.abort();
                    TaskExecutor.mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            taskCallback.onCanceled();
                        }
                    });
                    e.printStackTrace();
                } catch (CancellationException e) {
                    taskCallback.abort();
                    TaskExecutor.mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            taskCallback.onCanceled();
                        }
                    });
                    Log.e(TaskExecutor.logTag, String.valueOf(e.getMessage()));
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    Log.e(TaskExecutor.logTag, e.getMessage());
                    e.printStackTrace();
                    // A failure in doInBackground is rethrown on the completing thread with its
                    // original cause, and no callback is invoked for it.
                    throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
                }
            }
        };
        executor.execute(futureTask);
        return futureTask;
    }

    /**
     * Subclasses must implement doInBackground; abort, onCanceled and onPostExecute do nothing
     * unless overridden.
     */
    public static abstract class TaskCallback<T> {
        public void abort() {
        }

        public abstract T doInBackground();

        public void onCanceled() {
        }

        public void onPostExecute(T t) {
        }
    }
}
