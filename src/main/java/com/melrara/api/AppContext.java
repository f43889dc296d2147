/*
 * Keeps one lazily created, process-wide instance whose public context field supplies the Android
 * Context that every utility class reads, and opens a private preferences file from that Context.
 */
package com.melrara.api;

import android.content.Context;
import android.content.SharedPreferences;

public class AppContext {
    private static AppContext instance;
    public Context context;

    /**
     * The context field must be assigned before this is called; a null context makes this call
     * throw NullPointerException.
     */
    public static SharedPreferences getApiPreferences() {
        Context context = getInstance().getContext();
        // The preferences file is named after the package plus "_api".
        return context.getSharedPreferences(context.getPackageName() + "_api", Context.MODE_PRIVATE);
    }

    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, and the
     * inner test stops two racing threads from each creating one.
     */
    public static AppContext getInstance() {
        if (instance == null) {
            synchronized (AppContext.class) {
                if (instance == null) {
                    instance = new AppContext();
                }
            }
        }
        return instance;
    }

    public final Context getContext() {
        return this.context;
    }
}
