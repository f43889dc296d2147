/*
 * Android view binding for CommentedPage: bind looks up its list, empty-state, progress and
 * first-load-error views in the given source and stores them in the target's fields, and unbind
 * nulls those same fields so the fragment stops holding the views. The error view also gets a
 * debounced click listener that forwards to the target's onClick, so a tap on it starts a reload.
 */
package com.melrara.browser.activity.user.messagebox;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melrara.browser.R;

public class CommentedPage$$ViewBinder<T extends CommentedPage> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted description when an id is missing, so the layout must
   * contain all four ids before any field is assigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_commented_listview, "field 'user_commented_listview'");
    target.user_commented_listview = finder.castView(view, R.id.user_commented_listview, "field 'user_commented_listview'");
    view = finder.findRequiredView(source, R.id.user_commented_empty, "field 'user_commented_empty'");
    target.user_commented_empty = finder.castView(view, R.id.user_commented_empty, "field 'user_commented_empty'");
    view = finder.findRequiredView(source, R.id.user_commented_loading_progress, "field 'user_commented_loading_progress'");
    target.user_commented_loading_progress = finder.castView(view, R.id.user_commented_loading_progress, "field 'user_commented_loading_progress'");
    view = finder.findRequiredView(source, R.id.user_comment_first_load_error, "field 'user_comment_first_load_error' and method 'onClick'");
    target.user_comment_first_load_error = finder.castView(view, R.id.user_comment_first_load_error, "field 'user_comment_first_load_error'");
    // The debouncing listener drops extra taps that arrive while a click is already being handled,
    // so a quick double tap on the error view starts one reload, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.user_commented_listview = null;
    target.user_commented_empty = null;
    target.user_commented_loading_progress = null;
    target.user_comment_first_load_error = null;
  }
}
