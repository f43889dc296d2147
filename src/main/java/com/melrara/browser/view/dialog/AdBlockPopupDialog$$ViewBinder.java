/*
 * Binds the ad-block popup's views to the dialog's fields by resource id and routes clicks on the
 * whitelist entry and the fifth entry to the dialog's onClick. unbind clears the field references
 * again.
 */
package com.melrara.browser.view.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melrara.browser.R;
import com.melrara.browser.activity.settings.LSettingItem;

public class AdBlockPopupDialog$$ViewBinder<T extends AdBlockPopupDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is missing, so every listed id
    // must exist in the inflated popup layout.
    target.mPageAdvCounts = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_adblock_pop_1, "field 'mPageAdvCounts'"), R.id.tv_adblock_pop_1, "field 'mPageAdvCounts'");
    target.mTotalAdvCounts = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_adblock_pop_2, "field 'mTotalAdvCounts'"), R.id.tv_adblock_pop_2, "field 'mTotalAdvCounts'");
    target.mAdBlockSwitch = (LSettingItem) finder.castView((View) finder.findRequiredView(source, R.id.tv_adblock_pop_3, "field 'mAdBlockSwitch'"), R.id.tv_adblock_pop_3, "field 'mAdBlockSwitch'");
    // One lookup serves both the field and the click listener, so the whitelist text shows state
    // and also acts as a button.
    view = (View) finder.findRequiredView(source, R.id.tv_adblock_pop_4, "field 'mWhiteList' and method 'onClick'");
    target.mWhiteList = (TextView) finder.castView(view, R.id.tv_adblock_pop_4, "field 'mWhiteList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    ((View) finder.findRequiredView(source, R.id.tv_adblock_pop_5, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the four fields are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mPageAdvCounts = null;
    target.mTotalAdvCounts = null;
    target.mAdBlockSwitch = null;
    target.mWhiteList = null;
  }
}
