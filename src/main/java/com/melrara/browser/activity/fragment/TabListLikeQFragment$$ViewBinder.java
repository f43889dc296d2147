/*
 * Connects the stacked-card tab list's views to its fields: the card list and the add button, each
 * cast to its field type. Clicks on the add button, the back button and the bottom bar go to the
 * fragment's onClick through debouncing listeners. unbind clears only the two fields.
 */
package com.melrara.browser.activity.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.melrara.browser.R;

public class TabListLikeQFragment$$ViewBinder<T extends com.melrara.browser.activity.fragment.TabListLikeQFragment> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recycle_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recycle_view, "field 'mRecyclerView'");
        // This view is both stored in a field and given a click listener, so it gets castView as
        // well as setOnClickListener.
        view = finder.findRequiredView(source, R.id.iv_add, "field 'mAddIv' and method 'onClick'");
        target.mAddIv = finder.castView(view, R.id.iv_add, "field 'mAddIv'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clickedView) {
                target.onClick(clickedView);
            }
        });
        // iv_back and rl_bottom get listeners only; no field holds them, so unbind leaves them
        // alone.
        view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_bottom, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
        target.mAddIv = null;
    }
}
