package com.raltarel.core.ui;

import android.content.Context;
import android.view.MenuItem;

/** A menu of icon items for the top bar. */
public class MenuBuilder extends android.support.v7.view.menu.MenuBuilder {

    public MenuBuilder(Context context) {
        super(context);
    }

    public MenuItem add(int id, int icon) {
        MenuItem item = add(0, id, 0, "");
        item.setIcon(icon);
        return item;
    }
}
