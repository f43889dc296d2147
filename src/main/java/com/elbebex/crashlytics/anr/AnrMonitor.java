package com.elbebex.crashlytics.anr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/**
 * Watchdog of the main thread: posts a tick every TIMEOUT ms and reports an ANR when a tick has
 * not run by the next check. A stall is reported once.
 */
public class AnrMonitor implements Runnable {
    public static final long TIMEOUT = 5000;

    public interface AnrListener {
        void onAnr(ExtraStackTraceException stackTraceException);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AnrListener listener;
    private volatile boolean ticked = true;
    private boolean reported;

    public AnrMonitor(Context context) {
    }

    public void setAnrListener(AnrListener listener) {
        this.listener = listener;
    }

    public void start() {
        Thread thread = new Thread(this, "anr-monitor");
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void run() {
        while (true) {
            if (ticked) {
                ticked = false;
                reported = false;
                mainHandler.post(() -> ticked = true);
            } else if (!reported && listener != null) {
                reported = true;
                listener.onAnr(buildException());
            }
            try {
                Thread.sleep(TIMEOUT);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private ExtraStackTraceException buildException() {
        Thread main = Looper.getMainLooper().getThread();
        StringBuilder extra = new StringBuilder();
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            if (entry.getKey() == main) {
                continue;
            }
            extra.append("\"").append(entry.getKey().getName()).append("\"\n");
            for (StackTraceElement element : entry.getValue()) {
                extra.append("\tat ").append(element).append('\n');
            }
        }
        return new ExtraStackTraceException("ANR: main thread blocked over " + TIMEOUT + " ms",
                main.getStackTrace(), extra.toString());
    }
}
