/*
 * Binds ScreenShotFragment's mCutImageView to iv_screen and sends clicks on tv_cancel, tv_cut_all
 * and tv_cut_select to its onClick. Each listener is a DebouncingOnClickListener, which drops a
 * click that comes too soon after another. Unbind clears only the image field, and the click
 * listeners stay on their views.
 */
package com.melrara.browser.view.screenshot;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melrara.browser.R;

public class ScreenShotFragment$$ViewBinder<T extends ScreenShotFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_screen, "field 'mCutImageView'");
    target.mCutImageView = finder.castView(view, R.id.iv_screen, "field 'mCutImageView'");
    // The same view variable is reused for each lookup; every id must exist in the layout or
    // binding fails.
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cut_all, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cut_select, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mCutImageView = null;
  }
}
