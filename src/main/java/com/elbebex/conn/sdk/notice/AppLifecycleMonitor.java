package com.elbebex.conn.sdk.notice;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the host's started activities, so the SDK knows whether the app is in front.
 */
public class AppLifecycleMonitor implements Application.ActivityLifecycleCallbacks {
    private static AppLifecycleMonitor sInstance;
    private int started;
    private boolean registered;

    public static synchronized AppLifecycleMonitor getInstance() {
        if (sInstance == null) {
            sInstance = new AppLifecycleMonitor();
        }
        return sInstance;
    }

    public void init(Application app) {
        if (!registered) {
            registered = true;
            app.registerActivityLifecycleCallbacks(this);
        }
    }

    public boolean isForeground() {
        return started > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
