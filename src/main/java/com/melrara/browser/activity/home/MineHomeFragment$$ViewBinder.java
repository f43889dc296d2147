/*
 * Connects the fragment's fields and click handling to the views of an already inflated layout.
 * bind looks up each required view in source by resource id, casts it to the field's declared type
 * and stores it on the target. Nine views get a DebouncingOnClickListener that forwards the click
 * to target.onClick, and six of them are only click targets with no stored field. unbind clears
 * all sixteen stored fields but leaves the listeners on the views, so bind must run before any
 * field is read and unbind after the fragment is done with its views.
 */
package com.melrara.browser.activity.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melrara.browser.R;
import com.melrara.browser.view.RoundedImageView;

/**
 * T is bounded by MineHomeFragment, so the binder can write the fragment's package-private view
 * fields directly.
 */
public class MineHomeFragment$$ViewBinder<T extends com.melrara.browser.activity.home.MineHomeFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails instead of returning null when the id is missing from the layout, and
    // castView fails on a type mismatch; the quoted description only labels that error, so every
    // field assigned here is non-null after bind.
    target.gridView = (GridView) finder.castView((View) finder.findRequiredView(source, R.id.grid_view, "field 'gridView'"), R.id.grid_view, "field 'gridView'");
    target.mQuickUrlRv = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.gv_quick_url, "field 'mQuickUrlRv'"), R.id.gv_quick_url, "field 'mQuickUrlRv'");
    target.tvUserName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'"), R.id.tv_user_name, "field 'tvUserName'");
    target.ivUserHead = (RoundedImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_user_head, "field 'ivUserHead'"), R.id.iv_user_head, "field 'ivUserHead'");
    target.mViewStub = (ViewStub) finder.castView((View) finder.findRequiredView(source, R.id.edit_view_stub, "field 'mViewStub'"), R.id.edit_view_stub, "field 'mViewStub'");
    target.fl_container = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_container, "field 'fl_container'"), R.id.fl_container, "field 'fl_container'");
    // One lookup serves both the field and the click listener, which is why the description names
    // both the field and onClick.
    View view = (View) finder.findRequiredView(source, R.id.fl_login, "field 'fl_login' and method 'onClick'");
    target.fl_login = (FrameLayout) finder.castView(view, R.id.fl_login, "field 'fl_login'");
    // ButterKnife's debouncing listener drops rapid repeated clicks and calls doClick only for the
    // first, which then goes to the fragment's single onClick switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.fl_user, "field 'flUser' and method 'onClick'");
    target.flUser = (FrameLayout) finder.castView(view, R.id.fl_user, "field 'flUser'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvFavoriteNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_favorite_num, "field 'tvFavoriteNum'"), R.id.tv_favorite_num, "field 'tvFavoriteNum'");
    target.tvHistoryNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_history_num, "field 'tvHistoryNum'"), R.id.tv_history_num, "field 'tvHistoryNum'");
    target.tvDownloadNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_download_num, "field 'tvDownloadNum'"), R.id.tv_download_num, "field 'tvDownloadNum'");
    target.tvMessageNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_message_num, "field 'tvMessageNum'"), R.id.tv_message_num, "field 'tvMessageNum'");
    target.tvContent = (TextView) finder.castView((View) finder.findRequiredView(source, com.link.browser.app.R.id.tv_content, "field 'tvContent'"), com.link.browser.app.R.id.tv_content, "field 'tvContent'");
    target.tvCmt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_cmt, "field 'tvCmt'"), R.id.tv_cmt, "field 'tvCmt'");
    target.tvApproval = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_approval, "field 'tvApproval'"), R.id.tv_approval, "field 'tvApproval'");
    // iv_public is declared as a plain View in the fragment, so the result is stored without a
    // castView step.
    target.iv_public = (View) finder.findRequiredView(source, R.id.iv_public, "field 'iv_public' and method 'onClick'");
    target.iv_public.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    ((View) finder.findRequiredView(source, R.id.rl_setting, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
      // rl_setting and the five container views that follow are looked up only to attach the
      // listener; the fragment keeps no field for them, and onClick tells them apart by view id.
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    ((View) finder.findRequiredView(source, R.id.ll_favorite_container, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    ((View) finder.findRequiredView(source, R.id.ll_message_container, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    ((View) finder.findRequiredView(source, R.id.ll_download_container, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    ((View) finder.findRequiredView(source, R.id.ll_account, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    ((View) finder.findRequiredView(source, R.id.ll_history_container, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulling the fields lets the fragment's async callbacks detect that its views are gone, as
   * checkWifiPermission does by testing tvFavoriteNum for null.
   */
  @Override
  public void unbind(T target) {
    target.gridView = null;
    target.mQuickUrlRv = null;
    target.tvUserName = null;
    target.ivUserHead = null;
    target.mViewStub = null;
    target.fl_container = null;
    target.fl_login = null;
    target.flUser = null;
    target.tvFavoriteNum = null;
    target.tvHistoryNum = null;
    target.tvDownloadNum = null;
    target.tvMessageNum = null;
    target.tvContent = null;
    target.tvCmt = null;
    target.tvApproval = null;
    target.iv_public = null;
  }
}
