/*
 * Binds the single title bar of FileRecentTxtActivity to its mTitleBarView field, checking that
 * the view is a DownloadTitleBarView, and unbind clears that field again.
 */
package com.melrara.browser.activity.filemanager;

import android.view.View;

import butterknife.ButterKnife;

import com.melrara.browser.R;
import com.melrara.browser.view.DownloadTitleBarView;

/**
 * Java representation for binding View of
 * {@link FileRecentTxtActivity}.
 *
 * @see FileRecentTxtActivity
 */
public class FileRecentTxtActivity$$ViewBinder<T extends FileRecentTxtActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // The activity and its page both reach the title bar through this field, so bind must run
        // before either uses it.
        view = finder.findRequiredView(source, R.id.file_manager_recent_txt_title, "field 'mTitleBarView'");
        target.mTitleBarView = finder.castView(view, R.id.file_manager_recent_txt_title, "field 'mTitleBarView'");
    }

    @Override
    public void unbind(T target) {
        target.mTitleBarView = null;

    }
}
