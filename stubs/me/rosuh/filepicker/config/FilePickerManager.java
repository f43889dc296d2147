// Stand-in for AndroidFilePicker's entry point (me.rosuh:AndroidFilePicker, not served here): holds the
// caller and the configuration of the picker screen that forResult opens.
package me.rosuh.filepicker.config;

import android.app.Activity;
import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

public final class FilePickerManager {
    public static final FilePickerManager INSTANCE = new FilePickerManager();
    public WeakReference<Activity> contextRef;
    public WeakReference<Fragment> fragmentRef;
    public FilePickerConfig config;

    public FilePickerConfig from(Activity activity) {
        contextRef = new WeakReference<>(activity);
        fragmentRef = null;
        config = new FilePickerConfig(this);
        return config;
    }

    public FilePickerConfig from(Fragment fragment) {
        contextRef = new WeakReference<Activity>(fragment.getActivity());
        fragmentRef = new WeakReference<>(fragment);
        config = new FilePickerConfig(this);
        return config;
    }
}
