/*
 * Wires a ShareBookmarkActivity's view fields to the views with matching ids inside the given
 * source, and later releases them. bind looks up each required view, casts it to the field's
 * declared type and stores it on the target. The close and save views also get a click listener
 * that forwards to the activity's single onClick, which then tells them apart by id. unbind nulls
 * every field that bind set.
 */
package com.melrara.browser.activity.bookmark;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melrara.browser.R;
import com.melrara.browser.view.CircleImageView;
import com.melrara.browser.view.MultiToolBarView;

public class ShareBookmarkActivity$$ViewBinder<T extends ShareBookmarkActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted description names the field and
    // method in that failure message.
    view = finder.findRequiredView(source, R.id.share_b_title, "field 'toolBarView'");
    target.toolBarView = finder.castView(view, R.id.share_b_title, "field 'toolBarView'");
    view = finder.findRequiredView(source, R.id.rl_share_b_head_layout, "field 'headLayout'");
    target.headLayout = finder.castView(view, R.id.rl_share_b_head_layout, "field 'headLayout'");
    view = finder.findRequiredView(source, R.id.iv_share_b_head, "field 'headView'");
    target.headView = finder.castView(view, R.id.iv_share_b_head, "field 'headView'");
    view = finder.findRequiredView(source, R.id.tv_share_b_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.tv_share_b_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.iv_share_b_close, "field 'closeView' and method 'onClick'");
    target.closeView = finder.castView(view, R.id.iv_share_b_close, "field 'closeView'");
    // DebouncingOnClickListener drops repeat clicks until the click in progress has been handled,
    // so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_share_b_save, "field 'saveView' and method 'onClick'");
    target.saveView = finder.castView(view, R.id.tv_share_b_save, "field 'saveView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_share_b_divide, "field 'divideView'");
    // divideView is declared as a plain View, so the found view is stored without a cast.
    target.divideView = view;
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners set in bind stay attached to the
    // views themselves.
    target.toolBarView = null;
    target.headLayout = null;
    target.headView = null;
    target.userName = null;
    target.closeView = null;
    target.saveView = null;
    target.divideView = null;
  }
}
