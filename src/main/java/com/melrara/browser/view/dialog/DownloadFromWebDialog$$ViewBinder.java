/*
 * Binds the views of the web download dialog to its fields and routes clicks on the backdrop, the
 * visible card, the start button and the rename control to its onClick. unbind clears the six
 * fields.
 */
package com.melrara.browser.view.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melrara.browser.R;

public class DownloadFromWebDialog$$ViewBinder<T extends DownloadFromWebDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The root layout is both a field and a click target, so a tap outside the card reaches
    // onClick.
    view = (View) finder.findRequiredView(source, R.id.download_from_web_parent, "field 'download_from_web_parent' and method 'onClick'");
    target.download_from_web_parent = (RelativeLayout) finder.castView(view, R.id.download_from_web_parent, "field 'download_from_web_parent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    // The card gets its own listener, so taps inside it are handled by the card and do not reach
    // the root's handler, which would close the dialog.
    view = (View) finder.findRequiredView(source, R.id.download_from_web_visual_area, "field 'download_from_web_visual_area' and method 'onClick'");
    target.download_from_web_visual_area = (LinearLayout) finder.castView(view, R.id.download_from_web_visual_area, "field 'download_from_web_visual_area'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    // These three views only display data and get no listener.
    target.download_default_icon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.download_default_icon, "field 'download_default_icon'"), R.id.download_default_icon, "field 'download_default_icon'");
    target.download_name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.download_name, "field 'download_name'"), R.id.download_name, "field 'download_name'");
    target.download_size = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.download_size, "field 'download_size'"), R.id.download_size, "field 'download_size'");
    view = (View) finder.findRequiredView(source, R.id.download_start_downloading, "field 'download_start_downloading' and method 'onClick'");
    target.download_start_downloading = (Button) finder.castView(view, R.id.download_start_downloading, "field 'download_start_downloading'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    ((View) finder.findRequiredView(source, R.id.modify_name, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the six fields are cleared; the rename control never had one.
   */
  @Override public void unbind(T target) {
    target.download_from_web_parent = null;
    target.download_from_web_visual_area = null;
    target.download_default_icon = null;
    target.download_name = null;
    target.download_size = null;
    target.download_start_downloading = null;
  }
}
