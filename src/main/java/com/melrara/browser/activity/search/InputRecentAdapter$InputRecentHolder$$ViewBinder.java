package com.melrara.browser.activity.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melrara.browser.R;

/**
 * Binds InputRecentHolder's fields from layout_search_suggestion_item.
 */
public class InputRecentAdapter$InputRecentHolder$$ViewBinder<T extends InputRecentAdapter.InputRecentHolder> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.tv_suggestion_item, "field 'tv_suggestion_item'");
		target.tv_suggestion_item = (TextView) finder.castView(view, R.id.tv_suggestion_item, "field 'tv_suggestion_item'");
		view = (View) finder.findRequiredView(source, R.id.iv_suggestion_item, "field 'iv_suggestion_item'");
		target.iv_suggestion_item = (ImageView) finder.castView(view, R.id.iv_suggestion_item, "field 'iv_suggestion_item'");
	}

	@Override
	public void unbind(T target) {
		target.tv_suggestion_item = null;
		target.iv_suggestion_item = null;
	}
}
