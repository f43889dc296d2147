// Stand-in for AndroidFilePicker's configuration (me.rosuh:AndroidFilePicker, not served here).
package me.rosuh.filepicker.config;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import me.rosuh.filepicker.FilePickerActivity;

public final class FilePickerConfig {
    private final FilePickerManager manager;
    public int maxSelectable = Integer.MAX_VALUE;
    public AbstractFileFilter selfFilter;
    public boolean isShowingCheckBox = true;
    public String customRootPath;

    public FilePickerConfig(FilePickerManager manager) {
        this.manager = manager;
    }

    public FilePickerConfig maxSelectable(int max) {
        maxSelectable = max;
        return this;
    }

    public FilePickerConfig filter(AbstractFileFilter filter) {
        selfFilter = filter;
        return this;
    }

    public FilePickerConfig showCheckBox(boolean show) {
        isShowingCheckBox = show;
        return this;
    }

    public FilePickerConfig setCustomRootPath(String path) {
        customRootPath = path;
        return this;
    }

    public void forResult(int requestCode) {
        Activity activity = manager.contextRef == null ? null : manager.contextRef.get();
        Fragment fragment = manager.fragmentRef == null ? null : manager.fragmentRef.get();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, FilePickerActivity.class);
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
