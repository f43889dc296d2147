/*
 * A single-method callback with no arguments and no result.
 */
package com.melrara.browser.activity.bookmark;

public interface ActionListener {
    void onAction();
}
