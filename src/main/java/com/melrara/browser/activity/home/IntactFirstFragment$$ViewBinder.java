/*
 * ButterKnife binder for IntactFirstFragment. bind resolves eight required views from the source:
 * typed fields are cast, while ll_notice, view_banner and view_grident are stored as plain View. A
 * missing id makes findRequiredView fail with the quoted field name in its message. unbind nulls
 * every field that bind set.
 */
package com.melrara.browser.activity.home;

import android.view.View;

import butterknife.ButterKnife;

import com.melrara.browser.R;

public class IntactFirstFragment$$ViewBinder<T extends com.melrara.browser.activity.home.IntactFirstFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.feed_scroll_view, "field 'mScrollView'");
        target.mScrollView = finder.castView(view, R.id.feed_scroll_view, "field 'mScrollView'");
        view = finder.findRequiredView(source, R.id.fl_feed_container, "field 'fl_feed_container'");
        target.fl_feed_container = finder.castView(view, R.id.fl_feed_container, "field 'fl_feed_container'");
        // This id comes from the com.link.browser.app R class instead of this module's R, so it
        // must exist in that package's resources.
        view = finder.findRequiredView(source, com.link.browser.app.R.id.recommend_view, "field 'recommend_view'");
        target.recommend_view = finder.castView(view, com.link.browser.app.R.id.recommend_view, "field 'recommend_view'");
        view = finder.findRequiredView(source, R.id.tv_notice, "field 'tv_notice'");
        target.tv_notice = finder.castView(view, R.id.tv_notice, "field 'tv_notice'");
        view = finder.findRequiredView(source, R.id.ll_home_top_content, "field 'll_home_top_content'");
        target.ll_home_top_content = finder.castView(view, R.id.ll_home_top_content, "field 'll_home_top_content'");
        view = finder.findRequiredView(source, R.id.ll_notice, "field 'll_notice'");
        target.ll_notice = view;
        view = finder.findRequiredView(source, R.id.view_banner, "field 'view_banner'");
        target.view_banner = view;
        view = finder.findRequiredView(source, R.id.view_grident, "field 'view_grident'");
        target.view_grident = view;
    }

    @Override
    public void unbind(T target) {
        // Once cleared, the fields must be bound again before the fragment touches its views.
        target.mScrollView = null;
        target.fl_feed_container = null;
        target.recommend_view = null;
        target.tv_notice = null;
        target.ll_home_top_content = null;
        target.ll_notice = null;
        target.view_banner = null;
        target.view_grident = null;
    }
}
