package com.elbebex.crashlytics.ndk;

import android.content.Context;

import java.io.File;

/**
 * Holds the folder (files/NAME) where native crash dumps are written; DmpUploadTask sends them.
 */
public class NdkMonitor {
    private static final NdkMonitor INSTANCE = new NdkMonitor();
    private File dumpDir;

    public static NdkMonitor getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String dirName) {
        dumpDir = new File(context.getFilesDir(), dirName);
        dumpDir.mkdirs();
    }

    public File getDumpDir() {
        return dumpDir;
    }
}
