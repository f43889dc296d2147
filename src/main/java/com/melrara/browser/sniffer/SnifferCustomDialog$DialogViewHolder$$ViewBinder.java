/*
 * Binds the five views of one sniffer list row to a DialogViewHolder. bind looks up each id as
 * required, casts the view and stores it in the matching field, and unbind clears those fields.
 * The holder's constructor calls ButterKnife.bind, so these fields are set before the constructor
 * reads operation_btn2.
 */
package com.melrara.browser.sniffer;

import android.view.View;

import butterknife.ButterKnife;

import com.melrara.browser.R;

public class SnifferCustomDialog$DialogViewHolder$$ViewBinder<T extends SnifferCustomDialog.DialogViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Several field names differ from their ids, for example resource_type_icon becomes
    // iv_dialog_icon and resource_opbtn1 becomes operation_btn1. Renaming either side means
    // editing both the lookup and the message.
    view = finder.findRequiredView(source, R.id.resource_type_icon, "field 'iv_dialog_icon'");
    target.iv_dialog_icon = finder.castView(view, R.id.resource_type_icon, "field 'iv_dialog_icon'");
    view = finder.findRequiredView(source, R.id.resource_name, "field 'tv_resource_name'");
    target.tv_resource_name = finder.castView(view, R.id.resource_name, "field 'tv_resource_name'");
    view = finder.findRequiredView(source, R.id.resource_url, "field 'tv_resource_url'");
    target.tv_resource_url = finder.castView(view, R.id.resource_url, "field 'tv_resource_url'");
    view = finder.findRequiredView(source, R.id.resource_opbtn1, "field 'operation_btn1'");
    target.operation_btn1 = finder.castView(view, R.id.resource_opbtn1, "field 'operation_btn1'");
    view = finder.findRequiredView(source, R.id.resource_opbtn2, "field 'operation_btn2'");
    target.operation_btn2 = finder.castView(view, R.id.resource_opbtn2, "field 'operation_btn2'");
  }

  /**
   * operation_btn2_label is left alone because the holder sets it itself; it is not a bound view.
   */
  @Override public void unbind(T target) {
    target.iv_dialog_icon = null;
    target.tv_resource_name = null;
    target.tv_resource_url = null;
    target.operation_btn1 = null;
    target.operation_btn2 = null;
  }
}
