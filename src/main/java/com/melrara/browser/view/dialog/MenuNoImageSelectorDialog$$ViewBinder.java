/*
 * Connects the tv_imagemode_wifi and tv_imagemode_disable views to the dialog's onClick through
 * ButterKnife's debouncing listener, which drops a click that follows another too quickly. Both
 * views are required, so binding fails if either is missing. unbind has nothing to clear because
 * no fields are stored.
 */
package com.melrara.browser.view.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melrara.browser.R;

public class MenuNoImageSelectorDialog$$ViewBinder<T extends MenuNoImageSelectorDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_imagemode_wifi, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_imagemode_disable, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
  }
}
