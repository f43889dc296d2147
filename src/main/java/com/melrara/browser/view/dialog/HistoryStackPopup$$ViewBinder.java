/*
 * Looks up the required history_stack_view and stores it, cast, in the popup's mListView field.
 * unbind clears that field so the popup stops holding the view.
 */
package com.melrara.browser.view.dialog;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.melrara.browser.R;

public class HistoryStackPopup$$ViewBinder<T extends HistoryStackPopup> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.history_stack_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.history_stack_view, "field 'mListView'");
  }

  @Override
  public void unbind(T target) {
    target.mListView = null;
  }
}
