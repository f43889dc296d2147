/*
 * Binds VpnSettingFragment's status-bar view and two setting items from source. findRequiredView
 * fails when an id is missing, and castView turns each item into LSettingItem. unbind nulls the
 * same three fields.
 */
package com.melrara.browser.activity.vpn;

import android.view.View;

import butterknife.ButterKnife;

import com.melrara.browser.R;
import com.melrara.browser.activity.settings.LSettingItem;

public class VpnSettingFragment$$ViewBinder<T extends VpnSettingFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.fake_status_bar, "field 'fake_status_bar'");
        target.fake_status_bar = view;
        view = finder.findRequiredView(source, R.id.lsw_auto_open_vpn, "field 'lsw_auto_open_vpn'");
        target.lsw_auto_open_vpn = finder.castView(view, R.id.lsw_auto_open_vpn, "field 'lsw_auto_open_vpn'");
        view = finder.findRequiredView(source, R.id.lsw_start_app_auto, "field 'lsw_start_app_auto'");
        target.lsw_start_app_auto = finder.castView(view, R.id.lsw_start_app_auto, "field 'lsw_start_app_auto'");
    }

    /**
     * Clears every reference set in bind, so the fragment no longer holds the views once they are
     * released.
     */
    @Override public void unbind(T target) {
        target.fake_status_bar = null;
        target.lsw_auto_open_vpn = null;
        target.lsw_start_app_auto = null;
    }
}
