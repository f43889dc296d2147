package com.raltarel.core;

import android.content.res.Configuration;

/** A pluggable application part: the host hands one to the feed, which asks it for values by key. */
public interface BLApp {
    BLApp init(Object... args);

    Object call(String method, Object... args);

    BLConfig getConfig();

    void onCreate();

    void onConfigurationChanged(Configuration configuration);

    void onLowMemory();

    void onTerminate();

    void onTrimMemory(int level);
}
