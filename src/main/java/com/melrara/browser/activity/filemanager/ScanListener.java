/*
 * Callback that FileManagerUtils runs on the UI thread during scans.
 */
package com.melrara.browser.activity.filemanager;

public interface ScanListener {
    void onProgress();
}
