/*
 * Binds the notification bar switch view into NotificationBarSettingFragment.mSwitch as a required
 * view cast to the field's type, and clears that field again in unbind.
 */
package com.melrara.browser.activity.settings;

import butterknife.ButterKnife;

import com.melrara.browser.R;

public class NotificationBarSettingFragment$$ViewBinder<T extends NotificationBarSettingFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mSwitch = finder.castView(finder.findRequiredView(source, R.id.notification_bar_switch, "field 'mSwitch'"), R.id.notification_bar_switch, "field 'mSwitch'");
  }

  @Override
  public void unbind(T target) {
    target.mSwitch = null;
  }
}
