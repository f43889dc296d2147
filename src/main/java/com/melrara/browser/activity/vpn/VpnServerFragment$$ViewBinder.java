package com.melrara.browser.activity.vpn;

import android.view.View;
import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.melrara.browser.R;
import com.melrara.browser.view.TitleBarView;

public class VpnServerFragment$$ViewBinder<T extends VpnServerFragment> implements ViewBinder<T> {
    @Override
    public void bind(final Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.fake_status_bar, "field 'fake_status_bar'");
        target.fake_status_bar = view;
        view = (View) finder.findRequiredView(source, R.id.tbv_vpn_server, "field 'tbv_vpn_server'");
        target.tbv_vpn_server = (TitleBarView) finder.castView(view, R.id.tbv_vpn_server, "field 'tbv_vpn_server'");
        view = (View) finder.findRequiredView(source, R.id.rv_vpn_server, "field 'rv_vpn_server'");
        target.rv_vpn_server = (RecyclerView) finder.castView(view, R.id.rv_vpn_server, "field 'rv_vpn_server'");
    }

    @Override
    public void unbind(T target) {
        target.fake_status_bar = null;
        target.tbv_vpn_server = null;
        target.rv_vpn_server = null;
    }
}
