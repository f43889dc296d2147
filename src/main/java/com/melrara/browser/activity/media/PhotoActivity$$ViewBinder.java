/*
 * Connects PhotoActivity's four view fields to the views in its layout when bind runs, and clears
 * them again in unbind. Each lookup is required, so a missing id makes binding fail rather than
 * leaving a null field.
 */
package com.melrara.browser.activity.media;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.chrisbanes.photoview.PhotoView;
import com.melrara.browser.R;
import com.melrara.browser.view.TitleBarView;

public class PhotoActivity$$ViewBinder<T extends PhotoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView looks the view up by id, castView assigns it with the field's type, and the
    // quoted text names the field in any error message.
    view = finder.findRequiredView(source, R.id.tbv_setting, "field 'mTitleBarView'");
    target.mTitleBarView = finder.castView(view, R.id.tbv_setting, "field 'mTitleBarView'");
    view = finder.findRequiredView(source, R.id.photo, "field 'mPhoto'");
    target.mPhoto = finder.castView(view, R.id.photo, "field 'mPhoto'");
    view = finder.findRequiredView(source, R.id.vp, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.vp, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.photo_show_loading, "field 'mLoadingTextView'");
    target.mLoadingTextView = finder.castView(view, R.id.photo_show_loading, "field 'mLoadingTextView'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to the views after unbinding.
    target.mTitleBarView = null;
    target.mPhoto = null;
    target.mViewPager = null;
    target.mLoadingTextView = null;
  }
}
