/*
 * Fills the three view fields of a SuggestionsAdapter.SuggestHolder from its row view by id and
 * clears them again on unbind; ButterKnife.bind in the holder's constructor runs it.
 */
package com.melrara.browser.activity.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melrara.browser.R;

public class SuggestionsAdapter$SuggestHolder$$ViewBinder<T extends SuggestionsAdapter.SuggestHolder> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.tv_suggestion_item, "field 'tv_suggestion_item'");
		target.tv_suggestion_item = (TextView) finder.castView(view, R.id.tv_suggestion_item, "field 'tv_suggestion_item'");
		view = (View) finder.findRequiredView(source, R.id.iv_suggestion_item, "field 'iv_suggestion_item'");
		target.iv_suggestion_item = (ImageView) finder.castView(view, R.id.iv_suggestion_item, "field 'iv_suggestion_item'");
		// fl_suggestion_choose is declared as a plain View, so no cast is needed.
		view = (View) finder.findRequiredView(source, R.id.fl_suggestion_choose, "field 'fl_suggestion_choose'");
		target.fl_suggestion_choose = view;
	}

	@Override
	public void unbind(T target) {
		// Nulling the fields drops the holder's references to the row's views.
		target.tv_suggestion_item = null;
		target.iv_suggestion_item = null;
		target.fl_suggestion_choose = null;
	}
}
