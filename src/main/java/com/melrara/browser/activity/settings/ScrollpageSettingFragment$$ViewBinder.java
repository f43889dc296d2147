/*
 * Fills ScrollpageSettingFragment's page-turn switch, the container holding the style choices and
 * the grid of those choices from a view source. Each is found by id as a required view and cast to
 * its field's type. unbind nulls all three fields, so no view references outlive the layout.
 */
package com.melrara.browser.activity.settings;

import butterknife.ButterKnife;

import com.melrara.browser.R;

public class ScrollpageSettingFragment$$ViewBinder<T extends ScrollpageSettingFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mScrollPageSwitch = finder.castView(finder.findRequiredView(source, R.id.scrollpage_switch, "field 'mScrollPageSwitch'"), R.id.scrollpage_switch, "field 'mScrollPageSwitch'");
    target.mScrollPageMannerContainer = finder.castView(finder.findRequiredView(source, R.id.scrollpage_manner_container, "field 'mScrollPageMannerContainer'"), R.id.scrollpage_manner_container, "field 'mScrollPageMannerContainer'");
    target.gridView = finder.castView(finder.findRequiredView(source, R.id.grid_view, "field 'gridView'"), R.id.grid_view, "field 'gridView'");
  }

  @Override
  public void unbind(T target) {
    target.mScrollPageSwitch = null;
    target.mScrollPageMannerContainer = null;
    target.gridView = null;
  }
}
