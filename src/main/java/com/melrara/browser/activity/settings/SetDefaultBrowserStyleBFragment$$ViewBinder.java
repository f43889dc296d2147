/*
 * Connects the five views of the style B layout to the fields of SetDefaultBrowserStyleBFragment.
 * It also routes clicks on tv_set and rl_clear_set to the fragment's onClick method. unbind nulls
 * the five view fields.
 */
package com.melrara.browser.activity.settings;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melrara.browser.R;

public class SetDefaultBrowserStyleBFragment$$ViewBinder<T extends SetDefaultBrowserStyleBFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_set_success, "field 'll_set_success'");
        target.ll_set_success = view;
        view = finder.findRequiredView(source, R.id.ll_go_set, "field 'll_go_set'");
        target.ll_go_set = view;
        view = finder.findRequiredView(source, R.id.layout_1, "field 'layout1'");
        target.layout1 = view;
        view = finder.findRequiredView(source, R.id.layout_2, "field 'layout2'");
        target.layout2 = view;
        view = finder.findRequiredView(source, R.id.layout_3, "field 'layout3'");
        target.layout3 = view;
        // These two views are not stored, because they are needed only to attach click listeners.
        // A missing id fails with the method description as its label.
        view = finder.findRequiredView(source, R.id.tv_set, "method 'onClick'");
        // DebouncingOnClickListener filters quick repeated clicks before doClick forwards the view
        // to target.onClick. onClick then tells the two buttons apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_clear_set, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override public void unbind(T target) {
        target.ll_set_success = null;
        target.ll_go_set = null;
        target.layout1 = null;
        target.layout2 = null;
        target.layout3 = null;
    }
}
