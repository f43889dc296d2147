/*
 * Holds static download settings: a visible folder and a dot-prefixed hidden folder under external
 * storage, plus a concurrency limit.
 */
package com.melrara.framework.download;

import android.os.Environment;

import java.io.File;

/**
 * Download config
 * <p>
 */
public final class DownloadConfig {

    public static final String downloadDir = Environment.getExternalStorageDirectory() + File.separator + "LanternBrowser";

    /**
     * Both paths are built once, when the class loads, and the leading dot hides this folder by
     * Unix naming convention.
     */
    public static final String hiddenDownloadDir = Environment.getExternalStorageDirectory() + File.separator + ".LanternBrowser";

    public static int maxConcurrent = 5;

}
