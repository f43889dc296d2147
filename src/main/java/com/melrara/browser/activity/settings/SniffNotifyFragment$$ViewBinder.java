/*
 * Connects the fragment's mSwitch field to the sniff_notify_switch view and nulls it on unbind.
 */
package com.melrara.browser.activity.settings;

import android.view.View;

import butterknife.ButterKnife;

import com.melrara.browser.R;

public class SniffNotifyFragment$$ViewBinder<T extends SniffNotifyFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.sniff_notify_switch, "field 'mSwitch'");
    target.mSwitch = finder.castView(view, R.id.sniff_notify_switch, "field 'mSwitch'");
  }

  @Override
  public void unbind(T target) {
    target.mSwitch = null;
  }
}
