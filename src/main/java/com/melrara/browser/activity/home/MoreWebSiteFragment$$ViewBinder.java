/*
 * Connects a MoreWebSiteFragment to its inflated layout. bind looks up five required views by id,
 * casts each to its widget type and stores it in the fragment's fields. It then routes clicks on
 * the back and search views to the fragment's single onClick. unbind drops the five field
 * references so the fragment no longer holds the old views.
 */
package com.melrara.browser.activity.home;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melrara.browser.R;

public class MoreWebSiteFragment$$ViewBinder<T extends MoreWebSiteFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // If an id is missing from the source, findRequiredView throws with the field description
        // in its message, so a layout without one of these views fails at bind time rather than
        // later.
        target.gridView = (GridView) finder.castView((View) finder.findRequiredView(source, R.id.grid_view, "field 'gridView'"), R.id.grid_view, "field 'gridView'");
        target.listView = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.list_view, "field 'listView'"), R.id.list_view, "field 'listView'");
        target.recentTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_recent, "field 'recentTv'"), R.id.tv_recent, "field 'recentTv'");
        target.allTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_all, "field 'allTv'"), R.id.tv_all, "field 'allTv'");
        target.scrollView = (ScrollView) finder.castView((View) finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'"), R.id.scroll_view, "field 'scrollView'");
        ((View) finder.findRequiredView(source, R.id.iv_back, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        ((View) finder.findRequiredView(source, R.id.ll_search, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.gridView = null;
        target.listView = null;
        target.recentTv = null;
        target.allTv = null;
        target.scrollView = null;
    }
}
