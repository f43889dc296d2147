/*
 * Binds the four UA rows, android, iphone, ipad and pc, to mUAAndroid, mUAIphone, mUAIpad and
 * mUAPC. unbind nulls all four fields.
 */
package com.melrara.browser.activity.settings;

import android.view.View;

import butterknife.ButterKnife;

import com.melrara.browser.R;

public class UASettingFragment$$ViewBinder<T extends UASettingFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if any of the four ids is absent from the layout, which stops the
    // bind at that row.
    view = finder.findRequiredView(source, R.id.ua_android, "field 'mUAAndroid'");
    target.mUAAndroid = finder.castView(view, R.id.ua_android, "field 'mUAAndroid'");
    view = finder.findRequiredView(source, R.id.ua_iphone, "field 'mUAIphone'");
    target.mUAIphone = finder.castView(view, R.id.ua_iphone, "field 'mUAIphone'");
    view = finder.findRequiredView(source, R.id.ua_ipad, "field 'mUAIpad'");
    target.mUAIpad = finder.castView(view, R.id.ua_ipad, "field 'mUAIpad'");
    view = finder.findRequiredView(source, R.id.ua_pc, "field 'mUAPC'");
    target.mUAPC = finder.castView(view, R.id.ua_pc, "field 'mUAPC'");
  }

  @Override
  public void unbind(T target) {
    target.mUAAndroid = null;
    target.mUAIphone = null;
    target.mUAIpad = null;
    target.mUAPC = null;
  }
}
