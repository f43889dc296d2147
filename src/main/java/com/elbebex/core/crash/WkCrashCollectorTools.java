package com.elbebex.core.crash;

import android.content.Context;

import java.io.File;

/**
 * Native crash collector: native crash dumps (tombstones) are written to files/tombstones, from
 * where UploadNativeCrashTaskNew sends them.
 */
public class WkCrashCollectorTools {
    private static Context sContext;

    public static void initCrashCollector(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        getLogDir().mkdirs();
    }

    public static Context getContext() {
        return sContext;
    }

    public static File getLogDir() {
        return new File(sContext.getFilesDir(), "tombstones");
    }
}
