/*
 * Binds the dialog's two grid views and its root view to the matching fields by resource id, as
 * ButterKnife's @Bind annotations require. findRequiredView fails when a view is missing, and
 * unbind clears all three references.
 */
package com.melrara.browser.view.dialog;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.melrara.browser.R;

public class MenuToolsPopupLikeQDialog$$ViewBinder<T extends MenuToolsPopupLikeQDialog>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.gridView1 = finder.castView((View) finder.findRequiredView(source, R.id.grid_view1, "field 'gridView1'"), R.id.grid_view1, "field 'gridView1'");
    target.gridView2 = finder.castView((View) finder.findRequiredView(source, R.id.grid_view2, "field 'gridView2'"), R.id.grid_view2, "field 'gridView2'");
    target.mRootView = (View) finder.findRequiredView(source, R.id.layout_menu_popup_root, "field 'mRootView'");
  }

  /**
   * Setting the fields to null drops the dialog's references to the inflated views.
   */
  @Override public void unbind(T target) {
    target.gridView1 = null;
    target.gridView2 = null;
    target.mRootView = null;
  }
}
