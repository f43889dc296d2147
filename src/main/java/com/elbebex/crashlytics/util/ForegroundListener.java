package com.elbebex.crashlytics.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Calls onForeground when the first activity of the app starts after none was started.
 */
public abstract class ForegroundListener implements Application.ActivityLifecycleCallbacks {
    private int started;

    public abstract void onForeground();

    @Override
    public void onActivityStarted(Activity activity) {
        if (started++ == 0) {
            onForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (started > 0) {
            started--;
        }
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
