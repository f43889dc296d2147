/*
 * Binds a top-site row holder's image and text fields to the views iv_top_site_item and
 * tv_top_site_item inside its item view, and clears both on unbind.
 */
package com.melrara.browser.view.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melrara.browser.R;

public class TopSitesView$TopSitesViewHolder$$ViewBinder<T extends TopSitesView.TopSitesViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so the item layout must hold both views;
    // castView returns the view typed for the field it is assigned to.
    view = finder.findRequiredView(source, R.id.iv_top_site_item, "field 'iv_top_site_item'");
    target.iv_top_site_item = finder.castView(view, R.id.iv_top_site_item, "field 'iv_top_site_item'");
    view = finder.findRequiredView(source, R.id.tv_top_site_item, "field 'tv_top_site_item'");
    target.tv_top_site_item = finder.castView(view, R.id.tv_top_site_item, "field 'tv_top_site_item'");
  }

  @Override public void unbind(T target) {
    target.iv_top_site_item = null;
    target.tv_top_site_item = null;
  }
}
