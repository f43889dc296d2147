/*
 * Connects the three views of the fragment layout to the fragment's fields, and clears those
 * fields again on unbind.
 */
package com.melrara.browser.activity.bookmark;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melrara.browser.R;

public class BaseEditAbleFragment$$ViewBinder<T extends BaseEditAbleFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView fails when the id is absent from source and names the field in its
    // message; castView then converts the view to the field's type.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.ll_empty, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.ll_empty, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'mEmptyTv'");
    target.mEmptyTv = finder.castView(view, R.id.tv_empty, "field 'mEmptyTv'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mEmptyTv = null;
  }
}
