/*
 * Binds HotNewsView's list container to its field and routes clicks on the refresh view to the
 * view's onClick. unbind clears only the container field, because the refresh view is never
 * stored.
 */
package com.melrara.browser.view.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melrara.browser.R;

public class HotNewsView$$ViewBinder<T extends com.melrara.browser.view.home.HotNewsView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_hot_news, "field 'll_hot_news'");
        target.ll_hot_news = finder.castView(view, R.id.ll_hot_news, "field 'll_hot_news'");
        view = finder.findRequiredView(source, R.id.ll_refresh, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.ll_hot_news = null;
    }
}
