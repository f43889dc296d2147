/*
 * Binds the four privacy setting rows (do-not-track, external app, pop-up window and SSL error
 * alert) into PrivacySettingFragment by id, each found as a required view and cast to its field
 * type. unbind sets all four fields back to null, so the fragment keeps no views after release.
 */
package com.melrara.browser.activity.settings;

import butterknife.ButterKnife;

import com.melrara.browser.R;

public class PrivacySettingFragment$$ViewBinder<T extends PrivacySettingFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mDNT = finder.castView(finder.findRequiredView(source, R.id.dnt_setting, "field 'mDNT'"), R.id.dnt_setting, "field 'mDNT'");
    target.mExternalApp = finder.castView(finder.findRequiredView(source, R.id.external_app, "field 'mExternalApp'"), R.id.external_app, "field 'mExternalApp'");
    target.mDisablePopWindow = finder.castView(finder.findRequiredView(source, R.id.disable_popwin, "field 'mDisablePopWindow'"), R.id.disable_popwin, "field 'mDisablePopWindow'");
    target.mSSLErrorAlert = finder.castView(finder.findRequiredView(source, R.id.ssl_err_alert, "field 'mSSLErrorAlert'"), R.id.ssl_err_alert, "field 'mSSLErrorAlert'");
  }

  @Override
  public void unbind(T target) {
    target.mDNT = null;
    target.mExternalApp = null;
    target.mDisablePopWindow = null;
    target.mSSLErrorAlert = null;
  }
}
