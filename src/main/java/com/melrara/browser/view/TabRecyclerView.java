package com.melrara.browser.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The list of open tabs in TabListFragment.
 */
public class TabRecyclerView extends RecyclerView {
    public TabRecyclerView(Context context) {
        super(context);
    }

    public TabRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
