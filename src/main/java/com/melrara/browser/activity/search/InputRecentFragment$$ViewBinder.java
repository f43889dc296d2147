package com.melrara.browser.activity.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melrara.browser.R;
import com.melrara.browser.view.InputRecentLayout;
import com.melrara.browser.view.RemindDeleteButton;

/**
 * Binds InputRecentFragment's views and the delete button's onClick.
 */
public class InputRecentFragment$$ViewBinder<T extends InputRecentFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_recent, "field 'rv_recent'");
        target.rv_recent = finder.castView(view, R.id.rv_recent, "field 'rv_recent'");
        view = finder.findRequiredView(source, R.id.layout_input_recent, "field 'layout_input_recent'");
        target.layout_input_recent = finder.castView(view, R.id.layout_input_recent, "field 'layout_input_recent'");
        view = finder.findRequiredView(source, R.id.input_history_delete, "field 'input_history_delete'");
        target.input_history_delete = finder.castView(view, R.id.input_history_delete, "field 'input_history_delete'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_recent_title, "field 'layout_recent_title'");
        target.layout_recent_title = view;
    }

    @Override
    public void unbind(T target) {
    }
}
