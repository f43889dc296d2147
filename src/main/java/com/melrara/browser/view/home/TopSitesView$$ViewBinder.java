/*
 * Binds TopSitesView's recyclerView field to the view with id rv_top_site, failing if no such view
 * exists, and clears the field again on unbind.
 */
package com.melrara.browser.view.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.melrara.browser.R;

public class TopSitesView$$ViewBinder<T extends TopSitesView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_top_site, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rv_top_site, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}
