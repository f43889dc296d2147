/*
 * Sends work to one of three places: the main thread through a shared Handler, a background
 * executor chosen by API level, or a lazily created pool of 3 to 5 threads. runOnUiThread runs the
 * task inline when already on the main thread and posts it otherwise, while postDelayed always
 * posts.
 */
package com.melrara.framework.util;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * UI handler thread utils
 * <p>
 */
public final class ThreadUtils {
    private static ThreadPoolExecutor threadPool;
    public static Looper mainLooper = Looper.getMainLooper();
    public static Handler mainHandler = new Handler(mainLooper);
    private static ExecutorService legacyExecutor = null;

    /**
     * Synchronized so that concurrent first callers create only one pool, and later calls reapply
     * core size 3, maximum 5 and a 10-second keep-alive to the existing pool.
     */
    private synchronized static ThreadPoolExecutor getThreadPool() {
        long keepAliveTime = 10;
        TimeUnit unit = TimeUnit.SECONDS;
        //5个参数分别是:核心池子大小，池子最大值，空闲线程存活时间，存活时间单位，任务队列
        LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();   //具备排队功能
        if (threadPool == null) {
            // The queue has no capacity bound, so extra tasks wait in it and the pool grows past
            // its 3 core threads only if the queue refuses a task.
            threadPool = new ThreadPoolExecutor(3, 5, keepAliveTime, unit, workQueue);
        } else {
            threadPool.setCorePoolSize(3);
            threadPool.setMaximumPoolSize(5);
            threadPool.setKeepAliveTime(keepAliveTime, unit);
        }
        return threadPool;
    }

    public static void postDelayed(Runnable runnable, long delay) {
        mainHandler.postDelayed(runnable, delay);
    }

    /**
     * Helper method to run a Runnable on UI handler thread
     */
    public static void runOnUiThread(Runnable runnable) {
        // Inline execution means a main-thread caller sees the task finish before this call
        // returns; from any other thread the task runs later on the main looper.
        if (Thread.currentThread() == mainLooper.getThread()) {
            runnable.run();
            return;
        }
        mainHandler.post(runnable);
    }

    @SuppressLint("NewApi")
    public static void runOnBackground(Runnable runnable) {
        ExecutorService executor;
        // AsyncTask.THREAD_POOL_EXECUTOR exists from API 11, and older devices fall back to the
        // legacy executor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            executor = (ExecutorService) AsyncTask.THREAD_POOL_EXECUTOR;
        } else {
            if (legacyExecutor == null) {
                // A single thread, so tasks on those devices run one at a time in submission
                // order; it is created on first use.
                legacyExecutor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
            }
            executor = legacyExecutor;
        }
        executor.execute(runnable);

    }

    public static void runOnThreadPool(Runnable runnable) {
        ThreadPoolExecutor threadPool = getThreadPool();
        threadPool.execute(runnable);
    }
}
