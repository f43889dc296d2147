/*
 * Binds OperateMediaDialog's progress button and its two text views from the inflated layout into
 * the dialog's fields. Each lookup is required, so a layout missing one of these ids fails at bind
 * time, with the quoted field description in the error, instead of leaving a null field.
 */
package com.melrara.browser.view.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melrara.browser.R;
import com.melrara.browser.view.ProgressButton;

public class OperateMediaDialog$$ViewBinder<T extends OperateMediaDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mButton = (ProgressButton) finder.castView((View) finder.findRequiredView(source, R.id.check_downloaded_file_button, "field 'mButton'"), R.id.check_downloaded_file_button, "field 'mButton'");
        target.mTextDownloadState = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.download_state, "field 'mTextDownloadState'"), R.id.download_state, "field 'mTextDownloadState'");
        target.mTextClickToCheck = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.click_to_check, "field 'mTextClickToCheck'"), R.id.click_to_check, "field 'mTextClickToCheck'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the dialog's references to the views once they are unbound.
        target.mButton = null;
        target.mTextDownloadState = null;
        target.mTextClickToCheck = null;
    }
}
