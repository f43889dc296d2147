/*
 * Butter Knife binder for CategoryDetailActivity: bind finds the title bar in the source view,
 * failing if it is absent, and stores it in mTitleBarView. unbind sets that field back to null.
 */
package com.melrara.browser.activity.filemanager;

import android.view.View;

import butterknife.ButterKnife;

import com.melrara.browser.R;
import com.melrara.browser.view.DownloadTitleBarView;

public class CategoryDetailActivity$$ViewBinder<T extends CategoryDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.file_manager_category_title, "field 'mTitleBarView'");
    target.mTitleBarView = finder.castView(view, R.id.file_manager_category_title, "field 'mTitleBarView'");
  }

  @Override public void unbind(T target) {
    target.mTitleBarView = null;
  }
}
