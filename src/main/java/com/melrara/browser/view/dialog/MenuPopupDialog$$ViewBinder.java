/*
 * Wires the popup menu dialog's widgets from a layout into its fields and attaches its click
 * handlers. It uses ButterKnife's Finder to look up each view by id in the source and cast it to
 * the field's type. bind fills fourteen fields and routes clicks from six views to the dialog's
 * single onClick, which tells them apart by view id. unbind clears the same fourteen fields but
 * leaves the click listeners attached to the views. bind must run before the dialog reads any of
 * these fields.
 */
package com.melrara.browser.view.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melrara.browser.R;

/**
 * The type bound T lets one binder serve MenuPopupDialog and any subclass, and it writes straight
 * into the package-visible fields.
 */
public class MenuPopupDialog$$ViewBinder<T extends com.melrara.browser.view.dialog.MenuPopupDialog> extends Object implements ButterKnife.ViewBinder<T> {

    /**
     * Every lookup uses findRequiredView, so a layout that lacks any of these ids fails here with
     * an error naming the field or method from the description string, instead of leaving a null
     * field.
     */
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mgv_gridview = finder.castView(finder.findRequiredView(source, R.id.mgv_gridview, "field 'mgv_gridview'"), R.id.mgv_gridview, "field 'mgv_gridview'");
        target.tv_vpn_start = finder.castView(finder.findRequiredView(source, R.id.tv_vpn_start, "field 'tv_vpn_start'"), R.id.tv_vpn_start, "field 'tv_vpn_start'");
        // ll_vpn_container is both stored and clickable, so the view is looked up once and reused
        // for the field and the listener.
        View view = finder.findRequiredView(source, R.id.ll_vpn_container, "field 'll_vpn_container' and method 'onClick'");
        target.ll_vpn_container = finder.castView(view, R.id.ll_vpn_container, "field 'll_vpn_container'");
        // DebouncingOnClickListener is ButterKnife's listener that drops further clicks arriving
        // before the current one has been handled, so a quick double tap does not run the handler
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Forwards to the shared handler, which branches on v.getId(), so this view's id
                // must stay in that switch.
                target.onClick(v);
            }
        });
        View view2 = finder.findRequiredView(source, R.id.ll_user_container, "field 'll_user_container' and method 'onClick'");
        target.ll_user_container = finder.castView(view2, R.id.ll_user_container, "field 'll_user_container'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_fast_vpn_title = finder.castView(finder.findRequiredView(source, R.id.tv_fast_vpn_title, "field 'tv_fast_vpn_title'"), R.id.tv_fast_vpn_title, "field 'tv_fast_vpn_title'");
        target.tv_fast_vpn_dec = finder.castView(finder.findRequiredView(source, R.id.tv_fast_vpn_dec, "field 'tv_fast_vpn_dec'"), R.id.tv_fast_vpn_dec, "field 'tv_fast_vpn_dec'");
        target.progressBar = finder.castView(finder.findRequiredView(source, R.id.pb_vpn_loading, "field 'progressBar'"), R.id.pb_vpn_loading, "field 'progressBar'");
        target.iv_vpn_new_icon = finder.castView(finder.findRequiredView(source, R.id.iv_vpn_new_icon, "field 'iv_vpn_new_icon'"), R.id.iv_vpn_new_icon, "field 'iv_vpn_new_icon'");
        target.saved_data_detail = finder.castView(finder.findRequiredView(source, R.id.saved_data_detail, "field 'saved_data_detail'"), R.id.saved_data_detail, "field 'saved_data_detail'");
        target.iv_user_new_enter = finder.castView(finder.findRequiredView(source, R.id.iv_user_new_enter, "field 'iv_user_new_enter'"), R.id.iv_user_new_enter, "field 'iv_user_new_enter'");
        target.iv_user_head = finder.castView(finder.findRequiredView(source, R.id.iv_user_head, "field 'iv_user_head'"), R.id.iv_user_head, "field 'iv_user_head'");
        target.user_before_login = finder.castView(finder.findRequiredView(source, R.id.user_before_login, "field 'user_before_login'"), R.id.user_before_login, "field 'user_before_login'");
        target.user_after_login = finder.castView(finder.findRequiredView(source, R.id.user_after_login, "field 'user_after_login'"), R.id.user_after_login, "field 'user_after_login'");
        target.tv_user_after_login = finder.castView(finder.findRequiredView(source, R.id.tv_user_after_login, "field 'tv_user_after_login'"), R.id.tv_user_after_login, "field 'tv_user_after_login'");
        ((View) finder.findRequiredView(source, R.id.layout_menu_popup_root, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.ll_vpn_start, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.ll_menu_adblock, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.iv_user_new_enter_parent, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Nulls only the fields bound above; the dialog must not read them after this call until bind
     * runs again.
     */
    public void unbind(T target) {
        target.mgv_gridview = null;
        target.tv_vpn_start = null;
        target.ll_vpn_container = null;
        target.ll_user_container = null;
        target.tv_fast_vpn_title = null;
        target.tv_fast_vpn_dec = null;
        target.progressBar = null;
        target.iv_vpn_new_icon = null;
        target.saved_data_detail = null;
        target.iv_user_new_enter = null;
        target.iv_user_head = null;
        target.user_before_login = null;
        target.user_after_login = null;
        target.tv_user_after_login = null;
    }
}
