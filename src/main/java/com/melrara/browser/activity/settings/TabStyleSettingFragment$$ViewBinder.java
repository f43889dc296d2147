/*
 * Binds the card-style and list-style rows of the tab style layout to lsi_card_style and
 * lsi_list_style, and nulls both on unbind. Each lookup is required, so a layout missing either id
 * fails during bind.
 */
package com.melrara.browser.activity.settings;

import android.view.View;

import butterknife.ButterKnife;

import com.melrara.browser.R;

public class TabStyleSettingFragment$$ViewBinder<T extends TabStyleSettingFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lsi_card_style, "field 'lsi_card_style'");
    target.lsi_card_style = finder.castView(view, R.id.lsi_card_style, "field 'lsi_card_style'");
    view = finder.findRequiredView(source, R.id.lsi_list_style, "field 'lsi_list_style'");
    target.lsi_list_style = finder.castView(view, R.id.lsi_list_style, "field 'lsi_list_style'");
  }

  @Override
  public void unbind(T target) {
    target.lsi_card_style = null;
    target.lsi_list_style = null;
  }
}
