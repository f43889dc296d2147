/*
 * Binds SearchEngineSettingFragment's three engine rows (Baidu, Sogou and Google) to views found
 * by id as required views and cast to their field type. unbind clears all three fields so the
 * fragment releases the views.
 */
package com.melrara.browser.activity.settings;

import butterknife.ButterKnife;

import com.melrara.browser.R;

public class SearchEngineSettingFragment$$ViewBinder<T extends SearchEngineSettingFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mBaiduItem = finder.castView(finder.findRequiredView(source, R.id.baidu_engine, "field 'mBaiduItem'"), R.id.baidu_engine, "field 'mBaiduItem'");
    target.mSogouItem = finder.castView(finder.findRequiredView(source, R.id.sogou_engine, "field 'mSogouItem'"), R.id.sogou_engine, "field 'mSogouItem'");
    target.mGoogleItem = finder.castView(finder.findRequiredView(source, R.id.google_engine, "field 'mGoogleItem'"), R.id.google_engine, "field 'mGoogleItem'");
  }

  @Override
  public void unbind(T target) {
    target.mBaiduItem = null;
    target.mSogouItem = null;
    target.mGoogleItem = null;
  }
}
