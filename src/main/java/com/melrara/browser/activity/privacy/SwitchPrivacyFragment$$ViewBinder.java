package com.melrara.browser.activity.privacy;

import android.view.View;

import butterknife.ButterKnife;

import com.melrara.browser.R;

public class SwitchPrivacyFragment$$ViewBinder<T extends SwitchPrivacyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fake_status_bar, "field 'fake_status_bar'");
    target.fake_status_bar = view;
    view = finder.findRequiredView(source, R.id.iv_privacy_loading, "field 'iv_privacy_loading'");
    target.iv_privacy_loading = finder.castView(view, R.id.iv_privacy_loading, "field 'iv_privacy_loading'");
    view = finder.findRequiredView(source, R.id.tv_privacy_swith_mode, "field 'tv_privacy_swith_mode'");
    target.tv_privacy_swith_mode = finder.castView(view, R.id.tv_privacy_swith_mode, "field 'tv_privacy_swith_mode'");
    view = finder.findRequiredView(source, R.id.ll_switch_privacy_line, "field 'll_switch_privacy_line'");
    target.ll_switch_privacy_line = finder.castView(view, R.id.ll_switch_privacy_line, "field 'll_switch_privacy_line'");
  }

  @Override public void unbind(T target) {
    target.fake_status_bar = null;
    target.iv_privacy_loading = null;
    target.tv_privacy_swith_mode = null;
    target.ll_switch_privacy_line = null;
  }
}
