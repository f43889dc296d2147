/*
 * Butter Knife binder for HomePageSettingFragment: bind looks up the two style rows,
 * lsi_default_style and lsi_min_style, casts them into the fragment's fields and fails on a
 * missing id; unbind clears both fields.
 */
package com.melrara.browser.activity.settings;

import android.view.View;

import butterknife.ButterKnife;

import com.melrara.browser.R;

public class HomePageSettingFragment$$ViewBinder<T extends HomePageSettingFragment> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.lsi_default_style, "field 'lsi_default_style'");
		target.lsi_default_style = finder.castView(view, R.id.lsi_default_style, "field 'lsi_default_style'");
		view = finder.findRequiredView(source, R.id.lsi_min_style, "field 'lsi_min_style'");
		target.lsi_min_style = finder.castView(view, R.id.lsi_min_style, "field 'lsi_min_style'");
	}

	@Override
	public void unbind(T target) {
		target.lsi_default_style = null;
		target.lsi_min_style = null;
	}
}
