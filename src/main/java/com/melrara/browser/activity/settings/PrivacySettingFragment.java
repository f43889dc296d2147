/*
 * Privacy settings screen with four switches backed by mPreferences from BaseFragment.
 * refreshSettings reads each stored flag into its switch and attaches a click handler that writes
 * the new state back. It runs both from initView and on every onResume, so values changed
 * elsewhere show when the screen returns. Two of the switches show the inverse of their stored
 * flag, and two have a query button that opens a detail dialog with explanatory text.
 */
package com.melrara.browser.activity.settings;

import android.os.Bundle;
import android.view.View;

import butterknife.Bind;

import com.melrara.browser.R;
import com.melrara.browser.base.BaseFragment;
import com.melrara.browser.bean.EventInfo;
import com.melrara.browser.view.dialog.SettingItemDetailDialog;

public class PrivacySettingFragment extends BaseFragment {

    @Bind(R.id.dnt_setting)
    LSettingItem mDNT;

    @Bind(R.id.external_app)
    LSettingItem mExternalApp;

    @Bind(R.id.disable_popwin)
    LSettingItem mDisablePopWindow;

    @Bind(R.id.ssl_err_alert)
    LSettingItem mSSLErrorAlert;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereads the stored flags each time the screen comes back, so the switch states match
        // preferences changed while it was away.
        refreshSettings();
    }

    @Override
    public void initView(View view) {
        refreshSettings();
    }

    @Override
    public void onEvent(EventInfo event) {
        super.onEvent(event);
    }

    private void refreshSettings() {

        // 请勿跟踪
        mDNT.setCheckedState(mPreferences.isDoNotTrack());
        mDNT.setmOnLSettingItemClick(state -> {
            mPreferences.putBoolean2("doNotTrack", state);
        });

        // 阻止外部应用
        mExternalApp.setCheckedState(!mPreferences.isExternalApp());
        mExternalApp.setmOnLSettingItemClick(state -> {
            mPreferences.putBoolean2("externalapp", !state);
        });
        mExternalApp.setOnLSettingItemQueryClick(v -> {
            String description = getString(R.string.external_app_description);
            SettingItemDetailDialog dialog = new SettingItemDetailDialog(getActivity(), description);
            dialog.show(v, 0, 10);
        });

        // 阻止弹出窗口
        mDisablePopWindow.setCheckedState(!mPreferences.isNewWindows());
        mDisablePopWindow.setmOnLSettingItemClick(state -> {
            mPreferences.putBoolean2("newwindows", !state);
        });

        // 证书错误警报
        mSSLErrorAlert.setCheckedState(mPreferences.isSslErrAlert());
        mSSLErrorAlert.setmOnLSettingItemClick(state -> {
            mPreferences.putBoolean2("ssl_err_alert", state);
        });
        mSSLErrorAlert.setOnLSettingItemQueryClick(v -> {
            String description = getString(R.string.ssl_err_alert_detail);
            SettingItemDetailDialog dialog = new SettingItemDetailDialog(getActivity(), description);
            dialog.show(v, 0, 10);
        });
    }

    @Override
    public void onNightMode() {

    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_privacy_setting;
    }
}
