/*
 * Finds the title bar view by id in the activity layout and stores it in mDownloadTitleBarView,
 * failing if the view is missing; unbind sets that field back to null.
 */
package com.melrara.browser.activity.filemanager;

import android.view.View;

import butterknife.ButterKnife;

import com.melrara.browser.R;

public class FileBrowserActivity$$ViewBinder<T extends FileBrowserActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.file_browser_activity_title, "field 'mDownloadTitleBarView'");
        target.mDownloadTitleBarView = finder.castView(view, R.id.file_browser_activity_title, "field 'mDownloadTitleBarView'");
    }

    @Override
    public void unbind(T target) {
        target.mDownloadTitleBarView = null;
    }
}
