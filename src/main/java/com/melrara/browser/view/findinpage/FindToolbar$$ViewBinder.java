/*
 * Wires the find toolbar's child views to its fields and click handlers for ButterKnife binding of
 * FindToolbar. bind looks up the status label, the query field and the previous and next buttons
 * by id and stores them on the target. It then routes clicks on the previous, next and cancel
 * views to the target's single onClick, which tells them apart by view id. unbind clears the four
 * stored fields.
 */
package com.melrara.browser.view.findinpage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melrara.browser.R;

public class FindToolbar$$ViewBinder<T extends com.melrara.browser.view.findinpage.FindToolbar> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails the binding when the id is absent, and the quoted text names the
        // field or method in that error.
        view = finder.findRequiredView(source, R.id.find_status, "field 'mFindStatus'");
        target.mFindStatus = finder.castView(view, R.id.find_status, "field 'mFindStatus'");
        view = finder.findRequiredView(source, R.id.find_query, "field 'mFindQuery'");
        target.mFindQuery = finder.castView(view, R.id.find_query, "field 'mFindQuery'");
        view = finder.findRequiredView(source, R.id.find_prev_button, "field 'mFindPrevButton' and method 'onClick'");
        target.mFindPrevButton = finder.castView(view, R.id.find_prev_button, "field 'mFindPrevButton'");
        // The debouncing listener drops a click that lands while an earlier one is still being
        // handled, then passes the clicked view to target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.find_next_button, "field 'mFindNextButton' and method 'onClick'");
        target.mFindNextButton = finder.castView(view, R.id.find_next_button, "field 'mFindNextButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The cancel view gets a click handler but no field, so unbind has nothing to clear for
        // it.
        view = finder.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mFindStatus = null;
        target.mFindQuery = null;
        target.mFindPrevButton = null;
        target.mFindNextButton = null;
    }
}
