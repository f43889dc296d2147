/*
 * Binds four views of EditAbleListActivity into its fields by resource id and clears them on
 * unbind, so the activity's fields hold live views only between the two calls.
 */
package com.melrara.browser.activity.filemanager.image.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melrara.browser.R;
import com.melrara.browser.activity.filemanager.image.ui.CustomScrollViewPager;
import com.melrara.browser.activity.filemanager.image.ui.EditMultiBottomBar;
import com.melrara.browser.view.MultiToolBarView;
import com.melrara.browser.view.PagerSlidingTabStrip;

public class EditAbleListActivity$$ViewBinder<T extends EditAbleListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // ButterKnife's findRequiredView throws when no view has the id, and castView throws when the
    // view is not the field's type; the field name string goes into those error messages.
    target.mToolBar = (MultiToolBarView) finder.castView((View) finder.findRequiredView(source, R.id.tool_bar, "field 'mToolBar'"), R.id.tool_bar, "field 'mToolBar'");
    target.mBottomBar = (EditMultiBottomBar) finder.castView((View) finder.findRequiredView(source, R.id.bottom_bar, "field 'mBottomBar'"), R.id.bottom_bar, "field 'mBottomBar'");
    target.mTab = (PagerSlidingTabStrip) finder.castView((View) finder.findRequiredView(source, R.id.tab, "field 'mTab'"), R.id.tab, "field 'mTab'");
    target.mViewPager = (CustomScrollViewPager) finder.castView((View) finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'"), R.id.view_pager, "field 'mViewPager'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field releases the activity's references to the views once the binding
    // ends.
    target.mToolBar = null;
    target.mBottomBar = null;
    target.mTab = null;
    target.mViewPager = null;
  }
}
