package com.melrara.browser.activity.vpn;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.melrara.browser.R;
import com.melrara.browser.view.SwitchButton;
import com.melrara.browser.view.TitleBarView;
import com.melrara.browser.view.VpnIndicatorView;

public class VpnConnectFragment$$ViewBinder<T extends VpnConnectFragment> implements ViewBinder<T> {
    @Override
    public void bind(final Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.fake_status_bar, "field 'fake_status_bar'");
        target.fake_status_bar = view;
        view = (View) finder.findRequiredView(source, R.id.tbv_vpn_container, "field 'tbv_vpn_container'");
        target.tbv_vpn_container = (TitleBarView) finder.castView(view, R.id.tbv_vpn_container, "field 'tbv_vpn_container'");
        view = (View) finder.findRequiredView(source, R.id.iv_connect_switch, "field 'iv_connect_switch'");
        target.iv_connect_switch = (ImageView) finder.castView(view, R.id.iv_connect_switch, "field 'iv_connect_switch'");
        view = (View) finder.findRequiredView(source, R.id.rl_vpn_indicator_bg, "field 'rl_vpn_indicator_bg'");
        target.rl_vpn_indicator_bg = view;
        view = (View) finder.findRequiredView(source, R.id.tv_vpn_connect_state, "field 'tv_vpn_connect_state'");
        target.tv_vpn_connect_state = (TextView) finder.castView(view, R.id.tv_vpn_connect_state, "field 'tv_vpn_connect_state'");
        view = (View) finder.findRequiredView(source, R.id.tv_vpn_connect_server, "field 'tv_vpn_connect_server'");
        target.tv_vpn_connect_server = (TextView) finder.castView(view, R.id.tv_vpn_connect_server, "field 'tv_vpn_connect_server'");
        view = (View) finder.findRequiredView(source, R.id.viv_indicator, "field 'viv_indicator'");
        target.viv_indicator = (VpnIndicatorView) finder.castView(view, R.id.viv_indicator, "field 'viv_indicator'");
        view = (View) finder.findRequiredView(source, R.id.iv_vpn_indicator, "field 'iv_vpn_indicator'");
        target.iv_vpn_indicator = (ImageView) finder.castView(view, R.id.iv_vpn_indicator, "field 'iv_vpn_indicator'");
        view = (View) finder.findRequiredView(source, R.id.tv_vpn_indicator, "field 'tv_vpn_indicator'");
        target.tv_vpn_indicator = (TextView) finder.castView(view, R.id.tv_vpn_indicator, "field 'tv_vpn_indicator'");
        view = (View) finder.findRequiredView(source, R.id.tv_vpn_connect_tips, "field 'tv_vpn_connect_tips'");
        target.tv_vpn_connect_tips = (TextView) finder.castView(view, R.id.tv_vpn_connect_tips, "field 'tv_vpn_connect_tips'");
        view = (View) finder.findRequiredView(source, R.id.tv_vpn_connect_speed, "field 'tv_vpn_connect_speed'");
        target.tv_vpn_connect_speed = (TextView) finder.castView(view, R.id.tv_vpn_connect_speed, "field 'tv_vpn_connect_speed'");
        view = (View) finder.findRequiredView(source, R.id.sw_connect_switch, "field 'sw_connect_switch'");
        target.sw_connect_switch = (SwitchButton) finder.castView(view, R.id.sw_connect_switch, "field 'sw_connect_switch'");
        view = (View) finder.findRequiredView(source, R.id.ll_select_server, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.fake_status_bar = null;
        target.tbv_vpn_container = null;
        target.iv_connect_switch = null;
        target.rl_vpn_indicator_bg = null;
        target.tv_vpn_connect_state = null;
        target.tv_vpn_connect_server = null;
        target.viv_indicator = null;
        target.iv_vpn_indicator = null;
        target.tv_vpn_indicator = null;
        target.tv_vpn_connect_tips = null;
        target.tv_vpn_connect_speed = null;
        target.sw_connect_switch = null;
    }
}
