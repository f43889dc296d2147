/*
 * Binds a FileBasePage's views and clicks. It finds the list view and the empty view by id and
 * stores them in the page's fields, and sends clicks on the share, delete and more buttons to the
 * page's onClick. A required view that is missing makes the finder fail instead of leaving a null
 * field. unbind clears only the two view fields, and the click listeners stay on their views.
 */
package com.melrara.browser.activity.filemanager;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melrara.browser.R;

public class FileBasePage$$ViewBinder<T extends FileBasePage> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.file_manager_recyclerview, "field 'mFileInfoRecyclerView'");
        target.mFileInfoRecyclerView = finder.castView(view, R.id.file_manager_recyclerview, "field 'mFileInfoRecyclerView'");
        view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
        target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
        // All three buttons share one onClick, which tells them apart by view id; each listener is
        // a DebouncingOnClickListener, so a second tap that lands while a click is still being
        // handled is dropped.
        view = finder.findRequiredView(source, R.id.file_manager_share, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.file_manager_delete, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.file_manager_bottom_more, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mFileInfoRecyclerView = null;
        target.emptyView = null;
    }
}
