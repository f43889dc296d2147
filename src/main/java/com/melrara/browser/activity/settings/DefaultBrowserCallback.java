/*
 * Callback that receives the package name of the current default browser.
 */
package com.melrara.browser.activity.settings;

public interface DefaultBrowserCallback {

    void onResult(String defaultBrowserPackageName);
}
