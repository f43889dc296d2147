/*
 * Butter Knife binder for DownloadActivity: bind looks up the required title bar by id and stores
 * it in download_activity_title, and unbind clears that field.
 */
package com.melrara.browser.activity.download;

import android.view.View;

import butterknife.ButterKnife;

import com.melrara.browser.R;
import com.melrara.browser.view.DownloadTitleBarView;

public class DownloadActivity$$ViewBinder<T extends DownloadActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.download_activity_title, "field 'download_activity_title'");
    target.download_activity_title = finder.castView(view, R.id.download_activity_title, "field 'download_activity_title'");
  }

  @Override public void unbind(T target) {
    target.download_activity_title = null;
  }
}
