/*
 * Butter Knife binder for FontSettingFragment: bind looks up fsv_font_size and font_text_sample,
 * stores them in fsvFontSize and mTextSample, and fails if either id is missing; unbind sets both
 * fields back to null so the fragment no longer refers to those views.
 */
package com.melrara.browser.activity.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melrara.browser.R;
import com.melrara.browser.view.FontSizeView;

public class FontSettingFragment$$ViewBinder<T extends FontSettingFragment> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.fsv_font_size, "field 'fsvFontSize'");
		target.fsvFontSize = finder.castView(view, R.id.fsv_font_size, "field 'fsvFontSize'");
		view = finder.findRequiredView(source, R.id.font_text_sample, "field 'mTextSample'");
		target.mTextSample = finder.castView(view, R.id.font_text_sample, "field 'mTextSample'");
	}

	@Override
	public void unbind(T target) {
		target.fsvFontSize = null;
		target.mTextSample = null;
	}
}
