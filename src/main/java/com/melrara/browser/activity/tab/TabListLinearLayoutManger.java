/*
 * Vertical LinearLayoutManager whose layout passes print and swallow IndexOutOfBoundsException
 * instead of crashing.
 */
package com.melrara.browser.activity.tab;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 处理兼容布局发生错误IndexOutOfBoundException
 */
public class TabListLinearLayoutManger extends LinearLayoutManager {

    public TabListLinearLayoutManger(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // On a mismatch between adapter data and layout state, that layout pass is abandoned
            // after printing the error.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
