/*
 * Binds the download settings layout's two setting rows onto DownloadSettingFragment's fields and
 * clears them on unbind; bind fails, quoting the field name, if either id is missing or holds the
 * wrong view type.
 */
package com.melrara.browser.activity.settings;

import android.view.View;

import butterknife.ButterKnife;

import com.melrara.browser.R;

public class DownloadSettingFragment$$ViewBinder<T extends DownloadSettingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.download_task, "field 'mDownloadTask'");
    target.mDownloadTask = finder.castView(view, R.id.download_task, "field 'mDownloadTask'");
    view = finder.findRequiredView(source, R.id.download_auto_delete, "field 'mAutoDelete'");
    target.mAutoDelete = finder.castView(view, R.id.download_auto_delete, "field 'mAutoDelete'");
  }

  @Override public void unbind(T target) {
    target.mDownloadTask = null;
    target.mAutoDelete = null;
  }
}
