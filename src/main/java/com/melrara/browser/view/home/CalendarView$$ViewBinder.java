/*
 * Connects a CalendarView's three text fields to views found by id inside the given source. Bind
 * looks each one up as required and casts it to the field's type, and unbind clears the same three
 * fields so the view drops those references.
 */
package com.melrara.browser.view.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melrara.browser.R;

public class CalendarView$$ViewBinder<T extends CalendarView> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The quoted field name is the description the finder uses when reporting a missing or
		// mistyped view.
		view = finder.findRequiredView(source, R.id.tv1, "field 'tv1'");
		target.tv1 = finder.castView(view, R.id.tv1, "field 'tv1'");
		view = finder.findRequiredView(source, R.id.tv2, "field 'tv2'");
		target.tv2 = finder.castView(view, R.id.tv2, "field 'tv2'");
		view = finder.findRequiredView(source, R.id.tv_icon, "field 'tvIcon'");
		target.tvIcon = finder.castView(view, R.id.tv_icon, "field 'tvIcon'");
	}

	@Override
	public void unbind(T target) {
		target.tv1 = null;
		target.tv2 = null;
		target.tvIcon = null;
	}
}
