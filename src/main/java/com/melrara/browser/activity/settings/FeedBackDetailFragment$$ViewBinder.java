/*
 * Binds the feedback detail layout's category label and the content and contact edit boxes onto
 * FeedBackDetailFragment's fields; a missing or mistyped view makes bind fail, naming the field.
 * unbind nulls all three, so code that reads them after unbind has to expect null.
 */
package com.melrara.browser.activity.settings;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melrara.browser.R;

public class FeedBackDetailFragment$$ViewBinder<T extends FeedBackDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_category, "field 'tvCategory'");
    target.tvCategory = finder.castView(view, R.id.tv_category, "field 'tvCategory'");
    view = finder.findRequiredView(source, R.id.feedback_content, "field 'mFeedbackContent'");
    target.mFeedbackContent = finder.castView(view, R.id.feedback_content, "field 'mFeedbackContent'");
    view = finder.findRequiredView(source, R.id.feedback_contact, "field 'mFeedbackContact'");
    target.mFeedbackContact = finder.castView(view, R.id.feedback_contact, "field 'mFeedbackContact'");
  }

  @Override public void unbind(T target) {
    target.tvCategory = null;
    target.mFeedbackContent = null;
    target.mFeedbackContact = null;
  }
}
