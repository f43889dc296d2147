/*
 * Connects the views of the tab-list fragment's layout to its fields and sends clicks on six of
 * them to the fragment's single onClick method, using ButterKnife's finder. bind looks up each
 * view by id, casts it to the field's type where there is a field, and attaches a debouncing click
 * listener; unbind clears the six field references. bind has to run before the fragment touches
 * any of these fields.
 */
package com.melrara.browser.activity.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.melrara.browser.R;

public class TabListFragment$$ViewBinder<T extends com.melrara.browser.activity.fragment.TabListFragment> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names both the field and the click method, and ButterKnife uses
        // it in the error it raises when the view is absent from the layout.
        view = finder.findRequiredView(source, R.id.view_tab_list_bg, "field 'view_tab_list_bg' and method 'onClick'");
        // The field is a plain View, so the found view is assigned without castView.
        target.view_tab_list_bg = view;
        // DebouncingOnClickListener drops further clicks that arrive right after one it has
        // handled, across all views bound this way, so a quick double tap reaches onClick once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_tab_container, "field 'll_tab_container'");
        target.ll_tab_container = finder.castView(view, R.id.ll_tab_container, "field 'll_tab_container'");
        view = finder.findRequiredView(source, R.id.rv_tab_list, "field 'rv_tab_list'");
        target.rv_tab_list = finder.castView(view, R.id.rv_tab_list, "field 'rv_tab_list'");
        view = finder.findRequiredView(source, R.id.tv_tab_close_all, "field 'tv_tab_close_all' and method 'onClick'");
        target.tv_tab_close_all = finder.castView(view, R.id.tv_tab_close_all, "field 'tv_tab_close_all'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_tab_default_mode, "field 'tv_tab_default_mode' and method 'onClick'");
        target.tv_tab_default_mode = finder.castView(view, R.id.tv_tab_default_mode, "field 'tv_tab_default_mode'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_tab_ignore_mode, "field 'tv_tab_ignore_mode' and method 'onClick'");
        target.tv_tab_ignore_mode = finder.castView(view, R.id.tv_tab_ignore_mode, "field 'tv_tab_ignore_mode'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clickedView) {
                target.onClick(clickedView);
            }
        });
        // rl_tab_add and tv_tab_back have no field, only a click listener, so unbind has nothing
        // to clear for them.
        view = finder.findRequiredView(source, R.id.rl_tab_add, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_tab_back, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    /**
     * Clears only the fields set in bind; the listeners stay on the views themselves.
     */
    @Override
    public void unbind(T target) {
        target.view_tab_list_bg = null;
        target.ll_tab_container = null;
        target.rv_tab_list = null;
        target.tv_tab_close_all = null;
        target.tv_tab_default_mode = null;
        target.tv_tab_ignore_mode = null;
    }
}
