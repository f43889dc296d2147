package com.elbebex.conn.sdk.analytics.crash;

/**
 * Catches uncaught exceptions, tells the listener, then hands them on to the previous handler.
 */
public class CrashManager implements Thread.UncaughtExceptionHandler {
    public interface CrashListener {
        void onCrash(Throwable ex);
    }

    private final Thread.UncaughtExceptionHandler previous;
    private CrashListener listener;

    public CrashManager() {
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public void setCrashListener(CrashListener listener) {
        this.listener = listener;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        if (listener != null) {
            try {
                listener.onCrash(e);
            } catch (Throwable ignore) {
            }
        }
        if (previous != null) {
            previous.uncaughtException(t, e);
        }
    }
}
