/*
 * Butter Knife binder for FloatWindowActivity: bind stores the tv_3 view in tv3 and sends clicks
 * on iv_cancel, fl_container and fl_content to the activity's onClick, and unbind clears tv3.
 */
package com.melrara.browser.activity.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melrara.browser.R;

public class FloatWindowActivity$$ViewBinder<T extends FloatWindowActivity> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with the quoted description if the layout lacks the id, so every
		// view listed here must exist in the bound layout.
		view = finder.findRequiredView(source, R.id.tv_3, "field 'tv3'");
		target.tv3 = finder.castView(view, R.id.tv_3, "field 'tv3'");
		view = finder.findRequiredView(source, R.id.iv_cancel, "method 'onClick'");
		// The debouncing wrapper drops clicks that arrive before it re-enables itself, so a quick
		// double tap can't call finish twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.fl_container, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.fl_content, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	@Override
	public void unbind(T target) {
		// Only the field is cleared; the click listeners set in bind stay on their views.
		target.tv3 = null;
	}
}
