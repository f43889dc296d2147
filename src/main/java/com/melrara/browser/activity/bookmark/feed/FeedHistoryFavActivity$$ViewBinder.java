/*
 * Butter Knife binder for FeedHistoryFavActivity: bind finds the required title view by id, casts
 * it and stores it in mTitleView, and unbind sets that field back to null.
 */
package com.melrara.browser.activity.bookmark.feed;

import android.view.View;

import butterknife.ButterKnife;

import com.melrara.browser.R;
import com.melrara.browser.view.TitleBarView;

public class FeedHistoryFavActivity$$ViewBinder<T extends FeedHistoryFavActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.favorite_history_feed_activity_title, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.favorite_history_feed_activity_title, "field 'mTitleView'");
  }

  @Override public void unbind(T target) {
    target.mTitleView = null;
  }
}
