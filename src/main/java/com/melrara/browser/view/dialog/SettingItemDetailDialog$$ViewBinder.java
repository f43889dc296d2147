/*
 * Binds the single detail text view of SettingItemDetailDialog by its required id, so a missing
 * view fails at bind time, and clears the field on unbind.
 */
package com.melrara.browser.view.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melrara.browser.R;

public class SettingItemDetailDialog$$ViewBinder<T extends SettingItemDetailDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.tv_setting_item_detail = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_setting_item_more_detail, "field 'tv_setting_item_detail'"), R.id.tv_setting_item_more_detail, "field 'tv_setting_item_detail'");
    }

    @Override
    public void unbind(T target) {
        target.tv_setting_item_detail = null;
    }
}
