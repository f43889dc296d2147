/*
 * Fills AboutFragment's five view fields from the fragment's view by id and nulls them all on
 * unbind, so the fragment keeps no view references after unbinding.
 */
package com.melrara.browser.activity.settings;

import android.widget.ImageView;

import butterknife.ButterKnife;

import com.melrara.browser.R;

/**
 * auto bind views, see @{@link butterknife.Bind}
 */
public class AboutFragment$$ViewBinder<T extends AboutFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, T target, Object source) {
		// Ids and field names differ in three places: description comes from app_description,
		// mAppIcon from headimage and mDevMode from developermode. findRequiredView fails on any
		// id missing from the layout.
		target.app_version = ((LSettingItem) finder.castView(finder.findRequiredView(source, R.id.app_version, "field 'app_version'"), R.id.app_version, "field 'app_version'"));
		target.description = ((LSettingItem) finder.castView(finder.findRequiredView(source, R.id.app_description, "field 'description'"), R.id.app_description, "field 'description'"));
		target.share_to_friends = ((LSettingItem) finder.castView(finder.findRequiredView(source, R.id.share_to_friends, "field 'share_to_friends'"), R.id.share_to_friends, "field 'share_to_friends'"));
		target.mAppIcon = ((ImageView) finder.castView(finder.findRequiredView(source, R.id.headimage, "field 'mAppIcon'"), R.id.headimage, "field 'mAppIcon'"));
		target.mDevMode = ((LSettingItem) finder.castView(finder.findRequiredView(source, R.id.developermode, "field 'mDevMode'"), R.id.developermode, "field 'mDevMode'"));
	}

	@Override
	public void unbind(T target) {
		target.app_version = null;
		target.description = null;
		target.share_to_friends = null;
		target.mAppIcon = null;
		target.mDevMode = null;
	}
}
