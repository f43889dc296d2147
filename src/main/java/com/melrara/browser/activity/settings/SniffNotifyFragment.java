/*
 * Shows one switch for resource sniffing notices and writes each toggle straight to settings. On
 * destroy, it logs an analytics event if the value now differs from the one read when the fragment
 * was built.
 */
package com.melrara.browser.activity.settings;

import android.os.Bundle;
import android.view.View;

import butterknife.Bind;

import com.melrara.browser.R;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.base.BaseFragment;
import com.melrara.browser.preference.SettingsPreferences;

/**
 * 资源嗅探
 */

public class SniffNotifyFragment extends BaseFragment {

    /**
     * Read when the fragment object is constructed, so it is the baseline for the change check in
     * onDestroy.
     */
    private boolean initialSniffNotify = SettingsPreferences.peekInstance().isSniffNotify();

    @Bind(R.id.sniff_notify_switch)
    LSettingItem mSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(View view) {
        mSwitch.setCheckedState(SettingsPreferences.peekInstance().isSniffNotify());
        mSwitch.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClickListener() {
            @Override
            public void click(boolean currentState) {
                // Each click is stored at once under "sniff_notify"; there is no separate save
                // step.
                SettingsPreferences.peekInstance().putBoolean2("sniff_notify", currentState);
            }
        });
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_sniff_notify_setting;
    }

    @Override
    public void onNightMode() {
    }

    @Override
    public void onDestroy() {
        // Only a net change is logged, so toggling on and then off again sends nothing. The status
        // is "0" when the setting ends up on and "1" when it ends up off.
        if (initialSniffNotify != SettingsPreferences.peekInstance().isSniffNotify()) {
            // 嗅探开关
            Analytics.trackEvent("lsbr_ext_sniff", "status",
                    SettingsPreferences.peekInstance().isSniffNotify() ? "0" : "1");
        }
        super.onDestroy();
    }
}
