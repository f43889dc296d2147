// Stand-in for LeakCanary's RefWatcher (com.squareup.leakcanary, not served here): the app only
// reads the watcher when the developer switch "LeakCanary" is on; this one watches nothing, like
// LeakCanary's own DISABLED watcher.
package com.squareup.leakcanary;

public final class RefWatcher {
    public static final RefWatcher DISABLED = new RefWatcher();

    private RefWatcher() {
    }

    public void watch(Object watchedReference) {
    }
}
