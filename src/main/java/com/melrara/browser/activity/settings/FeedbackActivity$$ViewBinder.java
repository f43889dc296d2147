/*
 * Binds the feedback screen's title bar onto FeedbackActivity.tbv_feedback, failing with the field
 * name if it is missing, and clears the field on unbind.
 */
package com.melrara.browser.activity.settings;

import android.view.View;

import butterknife.ButterKnife;

import com.melrara.browser.R;
import com.melrara.browser.view.TitleBarView;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tbv_feedback, "field 'tbv_feedback'");
    target.tbv_feedback = finder.castView(view, R.id.tbv_feedback, "field 'tbv_feedback'");
  }

  @Override public void unbind(T target) {
    target.tbv_feedback = null;
  }
}
