/*
 * Binds FileDetailActivity's views. bind looks up each required view in the source by ID, casts it
 * into the matching field of the target, and hooks both action buttons to the target's onClick.
 * unbind clears the fields again.
 */
package com.melrara.browser.activity.filemanager;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melrara.browser.R;

public class FileDetailActivity$$ViewBinder<T extends FileDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for the two clickable views that need a listener attached.
    View view;
    // The description string names the field so a missing ID produces an error that identifies it;
    // castView converts the view to the field's declared type.
    target.download_detail_name = finder.castView(finder.findRequiredView(source, R.id.file_manager_file_detail_name, "field 'download_detail_name'"), R.id.file_manager_file_detail_name, "field 'download_detail_name'");
    target.typeTextView = finder.castView(finder.findRequiredView(source, R.id.file_manager_file_detail_type_title, "field 'typeTextView'"), R.id.file_manager_file_detail_type_title, "field 'typeTextView'");
    target.directoryTextView = finder.castView(finder.findRequiredView(source, R.id.file_manager_file_detail_directory_title, "field 'directoryTextView'"), R.id.file_manager_file_detail_directory_title, "field 'directoryTextView'");
    target.download_detail_type_value = finder.castView(finder.findRequiredView(source, R.id.file_manager_file_detail_type_value, "field 'download_detail_type_value'"), R.id.file_manager_file_detail_type_value, "field 'download_detail_type_value'");
    target.download_detail_size_value = finder.castView(finder.findRequiredView(source, R.id.file_manager_file_detail_size_value, "field 'download_detail_size_value'"), R.id.file_manager_file_detail_size_value, "field 'download_detail_size_value'");
    target.download_detail_date_value = finder.castView(finder.findRequiredView(source, R.id.file_manager_file_detail_date_value, "field 'download_detail_date_value'"), R.id.file_manager_file_detail_date_value, "field 'download_detail_date_value'");
    target.download_detail_directory_value = finder.castView(finder.findRequiredView(source, R.id.file_manager_file_detail_directory_value, "field 'download_detail_directory_value'"), R.id.file_manager_file_detail_directory_value, "field 'download_detail_directory_value'");
    target.download_detail_download_url_value = finder.castView(finder.findRequiredView(source, R.id.file_manager_file_detail_download_url_value, "field 'download_detail_download_url_value'"), R.id.file_manager_file_detail_download_url_value, "field 'download_detail_download_url_value'");
    target.file_manager_file_detail_date = finder.castView(finder.findRequiredView(source, R.id.file_manager_file_detail_date, "field 'file_manager_file_detail_date'"), R.id.file_manager_file_detail_date, "field 'file_manager_file_detail_date'");
    target.file_manager_file_detail_size = finder.castView(finder.findRequiredView(source, R.id.file_manager_file_detail_size, "field 'file_manager_file_detail_size'"), R.id.file_manager_file_detail_size, "field 'file_manager_file_detail_size'");
    // Open location is both stored in a field and given a listener, which is why its description
    // mentions the field and the method.
    view = finder.findRequiredView(source, R.id.file_manager_file_detail_download_open_location, "field 'file_manager_file_detail_download_open_location' and method 'onClick'");
    target.file_manager_file_detail_download_open_location = view;
    // DebouncingOnClickListener drops repeat clicks arriving in quick succession; each click that
    // passes goes to target.onClick with the clicked view, whose ID selects the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The rename view only gets a listener and is never kept in a field, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.file_manager_file_detail_download_rename, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling each bound field stops the activity keeping references to its views; the click
    // listeners set in bind are left in place.
    target.download_detail_name = null;
    target.typeTextView = null;
    target.directoryTextView = null;
    target.download_detail_type_value = null;
    target.download_detail_size_value = null;
    target.download_detail_date_value = null;
    target.download_detail_directory_value = null;
    target.download_detail_download_url_value = null;
    target.file_manager_file_detail_date = null;
    target.file_manager_file_detail_size = null;
    target.file_manager_file_detail_download_open_location = null;
  }
}
