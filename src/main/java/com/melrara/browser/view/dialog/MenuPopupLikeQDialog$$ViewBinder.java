/*
 * Binds MenuPopupLikeQDialog's views. bind looks up each required view in source, stores three of
 * them in the target's fields, and sends clicks on the home-style row and the down-arrow row to
 * target.onClick through debouncing listeners. unbind clears those three fields.
 */
package com.melrara.browser.view.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melrara.browser.R;

public class MenuPopupLikeQDialog$$ViewBinder<T extends MenuPopupLikeQDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grid_view, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.grid_view, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.rl_menu_popup, "field 'rl_menu_popup'");
    target.rl_menu_popup = finder.castView(view, R.id.rl_menu_popup, "field 'rl_menu_popup'");
    // The home-style row is both stored in a field and wired to onClick, so one lookup serves
    // both.
    view = finder.findRequiredView(source, R.id.ll_switch_home_style, "field 'll_switch_home_style' and method 'onClick'");
    target.ll_switch_home_style = finder.castView(view, R.id.ll_switch_home_style, "field 'll_switch_home_style'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The arrow row gets only a click listener and no field on the target.
    view = finder.findRequiredView(source, R.id.ll_arrow_down, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Listeners set in bind stay on their views; only the field references are cleared here.
   */
  @Override
  public void unbind(T target) {
    target.gridView = null;
    target.rl_menu_popup = null;
    target.ll_switch_home_style = null;
  }
}
