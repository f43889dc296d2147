/*
 * Binds the extension settings layout's notification bar and media sniff rows onto
 * ExtensionSettingFragment's fields, failing with the quoted field name when a view is missing,
 * and nulls both fields on unbind.
 */
package com.melrara.browser.activity.settings;

import android.view.View;

import butterknife.ButterKnife;

import com.melrara.browser.R;

public class ExtensionSettingFragment$$ViewBinder<T extends ExtensionSettingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.notification_bar, "field 'mNotificationBar'");
    target.mNotificationBar = finder.castView(view, R.id.notification_bar, "field 'mNotificationBar'");
    view = finder.findRequiredView(source, R.id.media_sniff_notify, "field 'mSniff'");
    target.mSniff = finder.castView(view, R.id.media_sniff_notify, "field 'mSniff'");
  }

  @Override public void unbind(T target) {
    target.mNotificationBar = null;
    target.mSniff = null;
  }
}
