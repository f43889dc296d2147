/*
 * Settings screen with a single switch that turns the notification bar on or off. Each toggle
 * writes the "notification_bar" preference and then starts or stops QuickSearchService to match.
 * The constructor snapshots the starting value, so onDestroy reports to Analytics only when the
 * final value differs from it.
 */
package com.melrara.browser.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;

import com.melrara.browser.R;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.base.BaseFragment;
import com.melrara.browser.preference.SettingsPreferences;
import com.melrara.browser.service.QuickSearchService;

public class NotificationBarSettingFragment extends BaseFragment {
    @Bind(R.id.notification_bar_switch)
    LSettingItem mSwitch;

    /**
     * Value read at construction and compared in onDestroy, so toggling back to the starting value
     * sends nothing.
     */
    private boolean mInitialState;

    public NotificationBarSettingFragment() {
        mInitialState = SettingsPreferences.peekInstance().isNotificationBar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(View view) {
        mSwitch.setCheckedState(SettingsPreferences.peekInstance().isNotificationBar());
        mSwitch.setmOnLSettingItemClick(state -> setNotificationBarEnabled(state));
    }

    /**
     * Saves the preference before the service call, so the stored flag already holds the choice if
     * the start or stop call throws; both calls need an attached activity from getActivity().
     */
    private void setNotificationBarEnabled(boolean enable) {
        SettingsPreferences.peekInstance().putBoolean2("notification_bar", enable);
        if (enable) {
            QuickSearchService.Companion.startQuickService(getActivity(), new Intent(getActivity(), QuickSearchService.class));
        } else {
            QuickSearchService.Companion.stopQuickService(getActivity(), new Intent(getActivity(), QuickSearchService.class));
        }
    }

    @Override
    public void onNightMode() {

    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_notification_bar_setting;
    }

    @Override
    public void onDestroy() {
        if (mInitialState != SettingsPreferences.peekInstance().isNotificationBar()) {
            Analytics.trackEvent("lsbr_ext_notification", "status",
                    SettingsPreferences.peekInstance().isNotificationBar() ? "0" : "1");
        }
        super.onDestroy();
    }
}
