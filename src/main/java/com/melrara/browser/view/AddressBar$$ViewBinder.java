/*
 * Wires the views of the address bar layout into an AddressBar. Each view is found by id inside
 * source and stored in the matching field of the target, cast first where the field is narrower
 * than View. Nine of the views also get a click listener that forwards to target.onClick. The
 * layout must already be inflated when bind runs, because every lookup is required. unbind later
 * clears the eleven view fields.
 */
package com.melrara.browser.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melrara.browser.R;

public class AddressBar$$ViewBinder<T extends AddressBar> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in sequence, so the first missing id stops the rest and leaves later fields
   * unassigned. The description string for each lookup names the field and/or method, so the error
   * reports which binding failed.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each view that needs a listener, so the same found instance is both stored and
    // given the listener.
    View view;
    view = finder.findRequiredView(source, R.id.fl_vpn_indicator, "field 'fl_vpn_indicator' and method 'onClick'");
    target.fl_vpn_indicator = view;
    // ButterKnife's debouncing listener drops a repeated tap that arrives before its debounce
    // resets. Every listener here calls the same onClick, which chooses what to do from the view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // castView checks the found View against the field's declared type and reports the id and
    // description when it does not match.
    target.iv_default_loading = finder.castView(finder.findRequiredView(source, R.id.iv_default_loading, "field 'iv_default_loading'"), R.id.iv_default_loading, "field 'iv_default_loading'");
    target.tv_address_title = finder.castView(finder.findRequiredView(source, R.id.tv_address_title, "field 'tv_address_title'"), R.id.tv_address_title, "field 'tv_address_title'");
    target.progress_bar = finder.castView(finder.findRequiredView(source, R.id.progress_bar, "field 'progress_bar'"), R.id.progress_bar, "field 'progress_bar'");
    target.iv_address_bar_refresh_stop = finder.castView(finder.findRequiredView(source, R.id.iv_address_bar_refresh_stop, "field 'iv_address_bar_refresh_stop'"), R.id.iv_address_bar_refresh_stop, "field 'iv_address_bar_refresh_stop'");
    view = finder.findRequiredView(source, R.id.fl_address_bar_refresh_stop, "field 'fl_address_bar_refresh_stop' and method 'onClick'");
    target.fl_address_bar_refresh_stop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_address_bar_adblock, "field 'fl_address_bar_adblock' and method 'onClick'");
    target.fl_address_bar_adblock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll_address_bar = finder.castView(finder.findRequiredView(source, R.id.ll_address_bar, "field 'll_address_bar'"), R.id.ll_address_bar, "field 'll_address_bar'");
    view = finder.findRequiredView(source, R.id.ll_search_engine_bar, "field 'll_search_engine_bar' and method 'onClick'");
    // Unlike the fl_ fields above, which are plain View and take the found view unchanged, this
    // field is a LinearLayout and so is cast before assignment.
    target.ll_search_engine_bar = finder.castView(view, R.id.ll_search_engine_bar, "field 'll_search_engine_bar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_search_category_title = finder.castView(finder.findRequiredView(source, R.id.tv_search_category_title, "field 'tv_search_category_title'"), R.id.tv_search_category_title, "field 'tv_search_category_title'");
    // Stored without castView because the field is typed View; its id comes from a different R
    // class than most of the others.
    target.red_dot = finder.findRequiredView(source, com.link.browser.app.R.id.red_dot, "field 'red_dot'");
    // The remaining five views get only a listener and no field, so unbind has nothing to clear
    // for them.
    view = finder.findRequiredView(source, R.id.rl_address_root_view, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_address_bar_more, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_msc_icon, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, com.link.browser.app.R.id.fl_search_engine, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_search_engine, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the fields are reset here; the click listeners set in bind are not removed from the
   * views.
   */
  @Override public void unbind(T target) {
    target.fl_vpn_indicator = null;
    target.iv_default_loading = null;
    target.tv_address_title = null;
    target.progress_bar = null;
    target.iv_address_bar_refresh_stop = null;
    target.fl_address_bar_refresh_stop = null;
    target.fl_address_bar_adblock = null;
    target.ll_address_bar = null;
    target.ll_search_engine_bar = null;
    target.tv_search_category_title = null;
    target.red_dot = null;
  }
}
