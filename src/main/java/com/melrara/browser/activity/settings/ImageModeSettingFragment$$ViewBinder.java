/*
 * Butter Knife binder for ImageModeSettingFragment: bind looks up the three image mode rows
 * noimage_off, noimage_g and noimage_on, stores them in mNoImageOff, mNoImageInG and mNoImageOn,
 * and fails on any missing id; unbind sets all three fields back to null.
 */
package com.melrara.browser.activity.settings;

import android.view.View;

import butterknife.ButterKnife;

import com.melrara.browser.R;

public class ImageModeSettingFragment$$ViewBinder<T extends ImageModeSettingFragment> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.noimage_off, "field 'mNoImageOff'");
		target.mNoImageOff = finder.castView(view, R.id.noimage_off, "field 'mNoImageOff'");
		view = finder.findRequiredView(source, R.id.noimage_g, "field 'mNoImageInG'");
		target.mNoImageInG = finder.castView(view, R.id.noimage_g, "field 'mNoImageInG'");
		view = finder.findRequiredView(source, R.id.noimage_on, "field 'mNoImageOn'");
		target.mNoImageOn = finder.castView(view, R.id.noimage_on, "field 'mNoImageOn'");
	}

	@Override
	public void unbind(T target) {
		target.mNoImageOff = null;
		target.mNoImageInG = null;
		target.mNoImageOn = null;
	}
}
