package com.melrara.browser.activity.vpn;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.melrara.browser.R;

public class VpnServerFragment$VpnServerHolder$$ViewBinder<T extends VpnServerFragment.VpnServerHolder> implements ViewBinder<T> {
    @Override
    public void bind(final Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_server_item_name, "field 'tv_server_item_name'");
        target.tv_server_item_name = (TextView) finder.castView(view, R.id.tv_server_item_name, "field 'tv_server_item_name'");
        view = (View) finder.findRequiredView(source, R.id.iv_server_item_signal, "field 'iv_server_item_signal'");
        target.iv_server_item_signal = (ImageView) finder.castView(view, R.id.iv_server_item_signal, "field 'iv_server_item_signal'");
    }

    @Override
    public void unbind(T target) {
        target.tv_server_item_name = null;
        target.iv_server_item_signal = null;
    }
}
