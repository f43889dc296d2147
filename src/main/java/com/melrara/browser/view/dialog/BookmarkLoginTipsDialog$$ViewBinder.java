/*
 * Binds the cancel and confirm text views of the bookmark login tip dialog and routes clicks on
 * both to its onClick; unbind clears the two fields.
 */
package com.melrara.browser.view.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melrara.browser.R;

public class BookmarkLoginTipsDialog$$ViewBinder<T extends BookmarkLoginTipsDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.bookmark_dialog_cancel, "field 'cancel' and method 'onClick'");
    target.cancel = (TextView) finder.castView(view, R.id.bookmark_dialog_cancel, "field 'cancel'");
    // The debouncing listener from ButterKnife filters out rapid repeat clicks before calling
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.bookmark_dialog_confirm, "field 'confirm' and method 'onClick'");
    target.confirm = (TextView) finder.castView(view, R.id.bookmark_dialog_confirm, "field 'confirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the field references are cleared; listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.cancel = null;
    target.confirm = null;
  }
}
