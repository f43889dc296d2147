/*
 * A single-method callback with no arguments, signalling that something is done.
 */
package com.melrara.browser.activity.bookmark;

public interface RefreshListener {
    void onRefreshDone();
}
