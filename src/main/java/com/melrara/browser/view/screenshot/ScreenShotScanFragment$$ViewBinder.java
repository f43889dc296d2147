/*
 * Binds ScreenShotScanFragment's mImageView to the PhotoView iv_scan and routes clicks on iv_back,
 * tv_save and tv_share to its onClick through debouncing listeners. Each id must exist in the
 * layout or binding fails. Unbind clears only mImageView, and the listeners stay attached.
 */
package com.melrara.browser.view.screenshot;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raltarel.third.photoview.PhotoView;
import com.melrara.browser.R;

public class ScreenShotScanFragment$$ViewBinder<T extends ScreenShotScanFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_scan, "field 'mImageView'");
    // The explicit PhotoView type argument fixes the type that castView returns for the field.
    target.mImageView = finder.<PhotoView>castView(view, R.id.iv_scan, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_save, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_share, "method 'onClick'");
    // tv_share is wired like the other two buttons, so its clicks reach onClick as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mImageView = null;
  }
}
