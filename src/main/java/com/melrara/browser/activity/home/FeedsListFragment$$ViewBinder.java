/*
 * ButterKnife binder for FeedsListFragment. bind looks up fl_video_container in the source view,
 * where findRequiredView fails with the quoted field name if the id is absent, and casts it into
 * the fragment's field. unbind clears that field after teardown.
 */
package com.melrara.browser.activity.home;

import android.view.View;

import butterknife.ButterKnife;

import com.melrara.browser.R;

public class FeedsListFragment$$ViewBinder<T extends com.melrara.browser.activity.home.FeedsListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.fl_video_container, "field 'fl_video_container'");
        target.fl_video_container = finder.castView(view, R.id.fl_video_container, "field 'fl_video_container'");
    }

    @Override
    public void unbind(T target) {
        target.fl_video_container = null;
    }
}
