/*
 * Finds each view the password fragment needs in the given source by resource ID, casts the typed
 * ones, and stores them in the fragment's package-visible fields. It also routes clicks on the
 * forget-password text to the fragment's onClick. unbind sets the same seven fields back to null,
 * so bind must run before the fragment touches any of them.
 */
package com.melrara.browser.activity.privacy;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melrara.browser.R;

public class InputPasswordFragment$$ViewBinder<T extends InputPasswordFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the ID is absent from the source, naming the field in its
    // message, so every listed view must exist in the layout.
    view = finder.findRequiredView(source, R.id.fake_status_bar, "field 'fake_status_bar'");
    target.fake_status_bar = view;
    view = finder.findRequiredView(source, R.id.tbv_password, "field 'tbv_password'");
    target.tbv_password = finder.castView(view, R.id.tbv_password, "field 'tbv_password'");
    view = finder.findRequiredView(source, R.id.tv_input_password_tips, "field 'tv_input_password_tips'");
    target.tv_input_password_tips = finder.castView(view, R.id.tv_input_password_tips, "field 'tv_input_password_tips'");
    view = finder.findRequiredView(source, R.id.tv_input_password_dec, "field 'tv_input_password_dec'");
    target.tv_input_password_dec = finder.castView(view, R.id.tv_input_password_dec, "field 'tv_input_password_dec'");
    view = finder.findRequiredView(source, R.id.pcv_password, "field 'pcv_password'");
    target.pcv_password = finder.castView(view, R.id.pcv_password, "field 'pcv_password'");
    view = finder.findRequiredView(source, R.id.tv_forget_password, "field 'tv_forget_password' and method 'onClick'");
    target.tv_forget_password = finder.castView(view, R.id.tv_forget_password, "field 'tv_forget_password'");
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_privacy_setting_v2_dec, "field 'rl_privacy_setting_v2_dec'");
    target.rl_privacy_setting_v2_dec = view;
  }

  @Override
  public void unbind(T target) {
    target.fake_status_bar = null;
    target.tbv_password = null;
    target.tv_input_password_tips = null;
    target.tv_input_password_dec = null;
    target.pcv_password = null;
    target.tv_forget_password = null;
    target.rl_privacy_setting_v2_dec = null;
  }
}
