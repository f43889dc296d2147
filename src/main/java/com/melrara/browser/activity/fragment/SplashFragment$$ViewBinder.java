/*
 * Binds and releases SplashFragment's root view field. bind looks up rl_root_view through the
 * finder, which requires the view to exist, and unbind clears the reference.
 */
package com.melrara.browser.activity.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.melrara.browser.R;

public class SplashFragment$$ViewBinder<T extends SplashFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_root_view, "field 'rl_root_view'");
    target.rl_root_view = view;
  }

  @Override
  public void unbind(T target) {
    target.rl_root_view = null;
  }
}
