/*
 * Butter Knife binder for DownloadDetailActivity. bind looks up each required view by id and casts
 * it into the matching field, and for the rename and open-location rows it also sets a click
 * listener that forwards to target.onClick. unbind nulls all eight fields. A view missing from the
 * layout makes findRequiredView throw, and the message names the field.
 */
package com.melrara.browser.activity.download;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melrara.browser.R;

public class DownloadDetailActivity$$ViewBinder<T extends DownloadDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument only describes the field for that error message.
    view = finder.findRequiredView(source, R.id.download_detail_name, "field 'download_detail_name'");
    target.download_detail_name = finder.castView(view, R.id.download_detail_name, "field 'download_detail_name'");
    view = finder.findRequiredView(source, R.id.download_detail_type_value, "field 'download_detail_type_value'");
    target.download_detail_type_value = finder.castView(view, R.id.download_detail_type_value, "field 'download_detail_type_value'");
    view = finder.findRequiredView(source, R.id.download_detail_size_value, "field 'download_detail_size_value'");
    target.download_detail_size_value = finder.castView(view, R.id.download_detail_size_value, "field 'download_detail_size_value'");
    view = finder.findRequiredView(source, R.id.download_detail_date_value, "field 'download_detail_date_value'");
    target.download_detail_date_value = finder.castView(view, R.id.download_detail_date_value, "field 'download_detail_date_value'");
    view = finder.findRequiredView(source, R.id.download_detail_directory_value, "field 'download_detail_directory_value'");
    target.download_detail_directory_value = finder.castView(view, R.id.download_detail_directory_value, "field 'download_detail_directory_value'");
    view = finder.findRequiredView(source, R.id.download_detail_download_url_value, "field 'download_detail_download_url_value'");
    target.download_detail_download_url_value = finder.castView(view, R.id.download_detail_download_url_value, "field 'download_detail_download_url_value'");
    // The rename row is both a field and a click target, hence the combined description.
    view = finder.findRequiredView(source, R.id.download_detail_download_rename, "field 'download_detail_download_rename' and method 'onClick'");
    target.download_detail_download_rename = finder.castView(view, R.id.download_detail_download_rename, "field 'download_detail_download_rename'");
    // DebouncingOnClickListener drops clicks that follow one another too quickly, then calls
    // doClick, which hands the view to the activity's single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.download_detail_download_open_location_parent, "field 'download_detail_download_open_location_parent' and method 'onClick'");
    target.download_detail_download_open_location_parent = finder.castView(view, R.id.download_detail_download_open_location_parent, "field 'download_detail_download_open_location_parent'");
    // Same forwarding for the open-location row; onClick tells the two rows apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views and still hold the target.
   */
  @Override public void unbind(T target) {
    target.download_detail_name = null;
    target.download_detail_type_value = null;
    target.download_detail_size_value = null;
    target.download_detail_date_value = null;
    target.download_detail_directory_value = null;
    target.download_detail_download_url_value = null;
    target.download_detail_download_rename = null;
    target.download_detail_download_open_location_parent = null;
  }
}
