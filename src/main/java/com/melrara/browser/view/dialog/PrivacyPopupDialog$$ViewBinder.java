/*
 * Binds PrivacyPopupDialog's third item view to its field and routes clicks on all three item
 * views to the dialog's onClick. Each view is required, so a missing id fails at bind time. Clicks
 * go through ButterKnife's DebouncingOnClickListener, which drops a click that arrives while a
 * previous one is still pending.
 */
package com.melrara.browser.view.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melrara.browser.R;

public class PrivacyPopupDialog$$ViewBinder<T extends PrivacyPopupDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_privacy_v2_pop_3, "field 'tv_privacy_v2_pop_3' and method 'onClick'");
        target.tv_privacy_v2_pop_3 = (TextView) finder.castView(view, R.id.tv_privacy_v2_pop_3, "field 'tv_privacy_v2_pop_3'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        ((View) finder.findRequiredView(source, R.id.tv_privacy_v2_pop_1, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        ((View) finder.findRequiredView(source, R.id.tv_privacy_v2_pop_2, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field is cleared; the click listeners stay on the views and still point at the
        // target.
        target.tv_privacy_v2_pop_3 = null;
    }
}
