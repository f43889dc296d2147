/*
 * Binds the six views FileSearchResultActivity needs and casts each one to the type of its field.
 * These are the multi-select title bar, the search input row, its back button, the edit text, the
 * result-count label and that label's parent row. unbind nulls all six fields.
 */
package com.melrara.browser.activity.filemanager;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melrara.browser.R;
import com.melrara.browser.view.DownloadTitleBarView;

/**
 * Java representation for binding View of
 * {@link FileSearchResultActivity}.
 *
 * @see FileSearchResultActivity
 */
public class FileSearchResultActivity$$ViewBinder<T extends FileSearchResultActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // The title bar is shown only in multi-select mode. FileSearchResultPage.refreshBottomBar
        // switches it and the search input row, so neither may be null when the page refreshes.
        view = finder.findRequiredView(source, R.id.tbv_file_search_title, "field 'mTitleBarView'");
        target.mTitleBarView = finder.castView(view, R.id.tbv_file_search_title, "field 'mTitleBarView'");

        view = finder.findRequiredView(source, R.id.tbv_file_search_input, "field 'tbv_file_search_input'");
        target.tbv_file_search_input = finder.castView(view, R.id.tbv_file_search_input, "field 'tbv_file_search_input'");

        view = finder.findRequiredView(source, R.id.file_search_title_input_back, "field 'file_search_title_input_back'");
        target.file_search_title_input_back = finder.castView(view, R.id.file_search_title_input_back, "field 'file_search_title_input_back'");

        // The activity attaches its text watcher and editor-action listener to this field in
        // initView, so binding must happen before initView.
        view = finder.findRequiredView(source, R.id.file_search_input_edittext, "field 'file_search_input_edittext'");
        target.file_search_input_edittext = finder.castView(view, R.id.file_search_input_edittext, "field 'file_search_input_edittext'");

        view = finder.findRequiredView(source, R.id.file_manager_search_result, "field 'file_manager_search_result'");
        target.file_manager_search_result = finder.castView(view, R.id.file_manager_search_result, "field 'file_manager_search_result'");

        // The activity hides this row when the input is empty or nothing matched, and shows it
        // while matches arrive.
        view = finder.findRequiredView(source, R.id.file_manager_search_result_parent, "field 'file_manager_search_result_parent'");
        target.file_manager_search_result_parent = finder.castView(view, R.id.file_manager_search_result_parent, "field 'file_manager_search_result_parent'");
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared. Listeners the activity attached to these views remain.
        target.mTitleBarView = null;

        target.tbv_file_search_input = null;

        target.file_search_title_input_back = null;

        target.file_search_input_edittext = null;

        target.file_manager_search_result = null;

        target.file_manager_search_result_parent = null;

    }
}
