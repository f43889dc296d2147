/*
 * Binds the feedback category list's RecyclerView onto FeedBackMainFragment.mRecyclerView, failing
 * with the field name if the view is absent, and nulls it on unbind.
 */
package com.melrara.browser.activity.settings;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.melrara.browser.R;

public class FeedBackMainFragment$$ViewBinder<T extends FeedBackMainFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycle_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycle_view, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
