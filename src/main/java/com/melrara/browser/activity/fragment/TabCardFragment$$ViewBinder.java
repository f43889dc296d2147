/*
 * Connects the tab-card fragment to its layout: bind looks up each view by id in source, casts it
 * to the field's declared type and stores it on the fragment. Five of the views also get a
 * debounced click listener, and every one of those listeners forwards to the fragment's single
 * onClick, which tells them apart by view id. unbind clears the stored fields so the fragment
 * stops referencing views from a destroyed layout.
 */
package com.melrara.browser.activity.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melrara.browser.R;
import com.melrara.browser.view.RemindDeleteButton;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

public class TabCardFragment$$ViewBinder<T extends TabCardFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, because each view is assigned to its field or given
    // its listener before the next lookup.
    View view;
    view = (View) finder.findRequiredView(source, R.id.colorView, "field 'colorView'");
    target.colorView = view;
    view = (View) finder.findRequiredView(source, R.id.ll_tab_title, "field 'll_tab_title'");
    target.ll_tab_title = (LinearLayout) finder.castView(view, R.id.ll_tab_title, "field 'll_tab_title'");
    view = (View) finder.findRequiredView(source, R.id.rl_tab_root, "field 'rl_tab_root'");
    target.rl_tab_root = (RelativeLayout) finder.castView(view, R.id.rl_tab_root, "field 'rl_tab_root'");
    // The description names both the field and the method, so a failed lookup reports every
    // binding that depends on this view.
    view = (View) finder.findRequiredView(source, R.id.ll_tab_ignore_mode, "field 'll_tab_ignore_mode' and method 'onClick'");
    target.ll_tab_ignore_mode = (LinearLayout) finder.castView(view, R.id.ll_tab_ignore_mode, "field 'll_tab_ignore_mode'");
    // The debouncing listener ignores taps that arrive in quick succession, so one tap cannot
    // start two tab-mode switches.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.ll_tab_default_mode, "field 'll_tab_default_mode' and method 'onClick'");
    target.ll_tab_default_mode = (LinearLayout) finder.castView(view, R.id.ll_tab_default_mode, "field 'll_tab_default_mode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    // The id is recycleViewPager while the field is recyclerViewPager; the description string
    // carries the field name used in errors.
    view = (View) finder.findRequiredView(source, R.id.recycleViewPager, "field 'recyclerViewPager'");
    target.recyclerViewPager = (RecyclerViewPager) finder.castView(view, R.id.recycleViewPager, "field 'recyclerViewPager'");
    view = (View) finder.findRequiredView(source, R.id.rl_tab_add, "field 'rl_tab_add' and method 'onClick'");
    target.rl_tab_add = (RelativeLayout) finder.castView(view, R.id.rl_tab_add, "field 'rl_tab_add'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.rdb_tab_delete, "field 'rdb_tab_delete' and method 'onClick'");
    target.rdb_tab_delete = (RemindDeleteButton) finder.castView(view, R.id.rdb_tab_delete, "field 'rdb_tab_delete'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.tv_ignore_dec, "field 'tv_ignore_dec'");
    target.tv_ignore_dec = (TextView) finder.castView(view, R.id.tv_ignore_dec, "field 'tv_ignore_dec'");
    // rl_tab_back only gets a click listener and has no field, so unbind has nothing to clear for
    // it.
    view = (View) finder.findRequiredView(source, R.id.rl_tab_back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only fields are nulled; the click listeners stay on the views and still point at the target
    // until the views themselves are discarded.
    target.colorView = null;
    target.ll_tab_title = null;
    target.rl_tab_root = null;
    target.ll_tab_ignore_mode = null;
    target.ll_tab_default_mode = null;
    target.recyclerViewPager = null;
    target.rl_tab_add = null;
    target.rdb_tab_delete = null;
    target.tv_ignore_dec = null;
  }
}
