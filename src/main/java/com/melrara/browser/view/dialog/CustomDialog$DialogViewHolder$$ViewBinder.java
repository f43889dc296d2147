/*
 * Fills the icon, text and tick fields of one list-row holder from its row view, and clears them
 * again on unbind. The holder's constructor calls ButterKnife.bind, so these fields are set as
 * soon as the holder exists.
 */
package com.melrara.browser.view.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.melrara.browser.R;

public class CustomDialog$DialogViewHolder$$ViewBinder<T extends com.melrara.browser.view.dialog.CustomDialog.DialogViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        // A row layout without any one of these three ids makes the finder throw while the holder
        // is being built.
        view = finder.findRequiredView(source, R.id.iv_dialog_icon, "field 'iv_dialog_icon'");
        target.iv_dialog_icon = finder.castView(view, R.id.iv_dialog_icon, "field 'iv_dialog_icon'");
        view = finder.findRequiredView(source, R.id.tv_dialog_item, "field 'tv_dialog_item'");
        target.tv_dialog_item = finder.castView(view, R.id.tv_dialog_item, "field 'tv_dialog_item'");
        view = finder.findRequiredView(source, R.id.iv_dialog_item, "field 'iv_dialog_item'");
        target.iv_dialog_item = finder.castView(view, R.id.iv_dialog_item, "field 'iv_dialog_item'");
    }

    @Override
    public void unbind(T target) {
        target.iv_dialog_icon = null;
        target.tv_dialog_item = null;
        target.iv_dialog_item = null;
    }
}
