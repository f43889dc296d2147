package com.elbebex.conn.sdk.ui.widget;

import android.view.MenuItem;

/**
 * Told when a top-bar or compact-menu item is clicked.
 */
public interface MenuActionListener {
    void onMenuItemClick(MenuItem menuItem);
}
