/*
 * Wires the settings fragment's views to its fields. bind looks up each view by resource id in
 * source, casts it to the field's declared type and stores it on target, and unbind later clears
 * those same fields. Each field gets one view, and the reset button is the only view that also
 * gets a click listener, which forwards taps to the fragment's onClick. The fragment's fields are
 * package-private because this class, in the same package, assigns them directly.
 */
package com.melrara.browser.activity.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melrara.browser.R;

/**
 * 这个类为了绑定上面的所有属性
 * @param <T>
 */
public class MainSettingFragment$$ViewBinder<T extends com.melrara.browser.activity.settings.MainSettingFragment>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Walks the ids in a fixed order, reusing one local view variable. target is final so that the
     * anonymous click listener below can reach it. If an id is missing from source, binding stops
     * at that id, so the fields after it stay unset.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string is what ButterKnife reports when the id cannot be found in
        // source, so it should keep naming the field that this line fills.
        view = finder.findRequiredView(source, R.id.feedback, "field 'feedback'");
        // castView takes its result type from the target field, so changing a field's type in the
        // fragment changes the cast here. A view of an incompatible class fails at this call
        // rather than later, when the field is used.
        target.feedback = finder.castView(view, R.id.feedback, "field 'feedback'");
        view = finder.findRequiredView(source, R.id.clear_setting, "field 'clear_setting'");
        target.clear_setting = finder.castView(view, R.id.clear_setting, "field 'clear_setting'");
        view = finder.findRequiredView(source, R.id.search_engine, "field 'mSearchEngine'");
        target.mSearchEngine = finder.castView(view, R.id.search_engine, "field 'mSearchEngine'");
        view = finder.findRequiredView(source, R.id.portrait, "field 'mLockPortrait'");
        target.mLockPortrait = finder.castView(view, R.id.portrait, "field 'mLockPortrait'");
        view = finder.findRequiredView(source, R.id.fullscreen, "field 'mFullScreen'");
        target.mFullScreen = finder.castView(view, R.id.fullscreen, "field 'mFullScreen'");
        view = finder.findRequiredView(source, R.id.scrollbyvolume, "field 'mScrollByVolume'");
        target.mScrollByVolume = finder.castView(view, R.id.scrollbyvolume, "field 'mScrollByVolume'");
        view = finder.findRequiredView(source, R.id.gesture_backorforward, "field 'mBackBySwipe'");
        target.mBackBySwipe = finder.castView(view, R.id.gesture_backorforward, "field 'mBackBySwipe'");
        view = finder.findRequiredView(source, R.id.restoretabs, "field 'mRestoreTabs'");
        target.mRestoreTabs = finder.castView(view, R.id.restoretabs, "field 'mRestoreTabs'");
        view = finder.findRequiredView(source, R.id.default_browser, "field 'mDefaultBrowser'");
        target.mDefaultBrowser = finder.castView(view, R.id.default_browser, "field 'mDefaultBrowser'");
        view = finder.findRequiredView(source, R.id.launcher_red_dot, "field 'mLauncherRedDot'");
        target.mLauncherRedDot = finder.castView(view, R.id.launcher_red_dot, "field 'mLauncherRedDot'");
        view = finder.findRequiredView(source, R.id.imagemode, "field 'mImageMode'");
        target.mImageMode = finder.castView(view, R.id.imagemode, "field 'mImageMode'");
        view = finder.findRequiredView(source, R.id.ua_setting, "field 'mUA'");
        target.mUA = finder.castView(view, R.id.ua_setting, "field 'mUA'");
        view = finder.findRequiredView(source, R.id.adblock, "field 'mADBlock'");
        target.mADBlock = finder.castView(view, R.id.adblock, "field 'mADBlock'");
        view = finder.findRequiredView(source, R.id.download_setting, "field 'mDownload'");
        target.mDownload = finder.castView(view, R.id.download_setting, "field 'mDownload'");
        view = finder.findRequiredView(source, R.id.homepage, "field 'mHomePage'");
        target.mHomePage = finder.castView(view, R.id.homepage, "field 'mHomePage'");
        view = finder.findRequiredView(source, R.id.tab_style, "field 'tab_style'");
        target.tab_style = finder.castView(view, R.id.tab_style, "field 'tab_style'");
        view = finder.findRequiredView(source, R.id.message_notify, "field 'mMessageNotify'");
        target.mMessageNotify = finder.castView(view, R.id.message_notify, "field 'mMessageNotify'");
        view = finder.findRequiredView(source, R.id.fontsize, "field 'mFontSize'");
        target.mFontSize = finder.castView(view, R.id.fontsize, "field 'mFontSize'");
        view = finder.findRequiredView(source, R.id.about, "field 'about_setting'");
        target.about_setting = finder.castView(view, R.id.about, "field 'about_setting'");
        view = finder.findRequiredView(source, R.id.privacy, "field 'privacy'");
        target.privacy = finder.castView(view, R.id.privacy, "field 'privacy'");
        view = finder.findRequiredView(source, R.id.settings_app, "field 'settingsApp'");
        target.settingsApp = finder.castView(view, R.id.settings_app, "field 'settingsApp'");
        view = finder.findRequiredView(source, R.id.extension, "field 'mExtensions'");
        target.mExtensions = finder.castView(view, R.id.extension, "field 'mExtensions'");
        view = finder.findRequiredView(source, R.id.software_service, "field 'software_service'");
        target.software_service = finder.castView(view, R.id.software_service, "field 'software_service'");
        view = finder.findRequiredView(source, R.id.privacy_guide, "field 'privacy_guide'");
        target.privacy_guide = finder.castView(view, R.id.privacy_guide, "field 'privacy_guide'");
        view = finder.findRequiredView(source, R.id.userinfo_collect_explain, "field 'userinfo_collect_explain'");
        target.userinfo_collect_explain = finder.castView(view, R.id.userinfo_collect_explain, "field 'userinfo_collect_explain'");
        view = finder.findRequiredView(source, R.id.third_sdk_usage, "field 'third_sdk_usage'");
        target.third_sdk_usage = finder.castView(view, R.id.third_sdk_usage, "field 'third_sdk_usage'");
        // This description names both the field and the click method, because the view found here
        // feeds both the mResetBtn field and the listener set below.
        view = finder.findRequiredView(source, R.id.reset, "field 'mResetBtn' and method 'onClick'");
        target.mResetBtn = finder.castView(view, R.id.reset, "field 'mResetBtn'");
        // DebouncingOnClickListener filters taps that arrive in quick succession, so a fast double
        // tap on reset does not reach onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed on unchanged, and onClick checks its id against
                // R.id.reset before doing anything.
                target.onClick(v);
            }
        });
    }

    /**
     * Clears exactly the 27 fields that bind assigned, so the fragment no longer refers to those
     * views. Code that touches these fields after unbind must check for null, as onHiddenChanged
     * does.
     */
    @Override
    public void unbind(T target) {
        target.feedback = null;
        target.clear_setting = null;
        target.mSearchEngine = null;
        target.mLockPortrait = null;
        target.mFullScreen = null;
        target.mScrollByVolume = null;
        target.mBackBySwipe = null;
        target.mRestoreTabs = null;
        target.mDefaultBrowser = null;
        target.mLauncherRedDot = null;
        target.mImageMode = null;
        target.mUA = null;
        target.mADBlock = null;
        target.mDownload = null;
        target.mHomePage = null;
        target.tab_style = null;
        target.mMessageNotify = null;
        target.mFontSize = null;
        target.about_setting = null;
        target.privacy = null;
        target.settingsApp = null;
        target.mExtensions = null;
        target.software_service = null;
        target.privacy_guide = null;
        target.userinfo_collect_explain = null;
        target.third_sdk_usage = null;
        target.mResetBtn = null;
    }
}
