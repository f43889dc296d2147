/*
 * Binds the four views of SnifferCustomDialog's layout to its fields by id. bind looks each view
 * up as required, casts it to the field's type and stores it. unbind nulls the same fields so that
 * the dialog no longer holds the views.
 */
package com.melrara.browser.sniffer;

import android.view.View;

import butterknife.ButterKnife;

import com.melrara.browser.R;

public class SnifferCustomDialog$$ViewBinder<T extends SnifferCustomDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, quoting the field name in its message, if the id is missing from the
    // inflated layout.
    view = finder.findRequiredView(source, R.id.ll_root_view, "field 'll_root_view'");
    target.ll_root_view = finder.castView(view, R.id.ll_root_view, "field 'll_root_view'");
    view = finder.findRequiredView(source, R.id.ll_content_container, "field 'll_content_container'");
    target.ll_content_container = finder.castView(view, R.id.ll_content_container, "field 'll_content_container'");
    view = finder.findRequiredView(source, R.id.tv_dialog_title, "field 'tv_dialog_title'");
    target.tv_dialog_title = finder.castView(view, R.id.tv_dialog_title, "field 'tv_dialog_title'");
    // The id rv_dialog feeds the recyclerView field, so the message string names the field rather
    // than the id.
    view = finder.findRequiredView(source, R.id.rv_dialog, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rv_dialog, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.ll_root_view = null;
    target.ll_content_container = null;
    target.tv_dialog_title = null;
    target.recyclerView = null;
  }
}
