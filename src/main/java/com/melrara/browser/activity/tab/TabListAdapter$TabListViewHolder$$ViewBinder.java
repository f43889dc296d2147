/*
 * ButterKnife view binder that fills TabListViewHolder's four view fields from the item layout and
 * clears them on unbind.
 */
package com.melrara.browser.activity.tab;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melrara.browser.R;

public class TabListAdapter$TabListViewHolder$$ViewBinder<T extends TabListAdapter.TabListViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is missing from the layout, and the description
        // string names the field in that error.
        view = (View) finder.findRequiredView(source, R.id.ll_tab_list_item, "field 'll_tab_list_item'");
        target.ll_tab_list_item = (LinearLayout) finder.castView(view, R.id.ll_tab_list_item, "field 'll_tab_list_item'");
        view = (View) finder.findRequiredView(source, R.id.tv_tab_item, "field 'tv_tab_item'");
        target.tv_tab_item = (TextView) finder.castView(view, R.id.tv_tab_item, "field 'tv_tab_item'");
        view = (View) finder.findRequiredView(source, R.id.tab_item_close, "field 'tab_item_close'");
        // No cast is needed because the field is declared as a plain View.
        target.tab_item_close = view;
        view = (View) finder.findRequiredView(source, R.id.iv_tab_item_close, "field 'iv_tab_item_close'");
        target.iv_tab_item_close = (ImageView) finder.castView(view, R.id.iv_tab_item_close, "field 'iv_tab_item_close'");
    }

    @Override
    public void unbind(T target) {
        // Nulls every field so the holder no longer references its views after unbind.
        target.ll_tab_list_item = null;
        target.tv_tab_item = null;
        target.tab_item_close = null;
        target.iv_tab_item_close = null;
    }
}
