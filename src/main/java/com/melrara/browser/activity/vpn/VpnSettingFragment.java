/*
 * Settings screen with two switches. initView sets each switch from SettingsPreferences and writes
 * the new value back on every click.
 */
package com.melrara.browser.activity.vpn;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.Bind;

import com.melrara.api.AppContext;
import com.melrara.browser.R;
import com.melrara.browser.activity.settings.LSettingItem;
import com.melrara.browser.base.BaseFragment;
import com.melrara.browser.preference.SettingsPreferences;

public class VpnSettingFragment extends BaseFragment {

    @Bind(R.id.fake_status_bar)
    View fake_status_bar;

    @Bind(R.id.lsw_auto_open_vpn)
    LSettingItem lsw_auto_open_vpn;
    @Bind(R.id.lsw_start_app_auto)
    LSettingItem lsw_start_app_auto;

    public static VpnSettingFragment newInstance() {
        return new VpnSettingFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_vpn_setting;
    }

    @Override
    public void initView(View view) {
        setStatusBar(fake_status_bar, ContextCompat.getColor(AppContext.getInstance().context, R.color.vpn_connect_bg));

        // The auto-open switch is read straight from prefs under "key_limit_page_auto_vpn" and is
        // off when the key has never been written.
        lsw_auto_open_vpn.setCheckedState(SettingsPreferences.peekInstance().prefs
                .getBoolean("key_limit_page_auto_vpn", false));
        // Unlike the switch above, this one is read through isStartAppOpenVpn(), while its click
        // handler writes "key_start_app_open_vpn".
        lsw_start_app_auto.setCheckedState(SettingsPreferences.peekInstance().isStartAppOpenVpn());
        lsw_auto_open_vpn.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClickListener() {
            @Override
            public void click(boolean isChecked) {
                // Each click stores the new state at once, so no save step is needed when leaving
                // the screen.
                SettingsPreferences.peekInstance().putBoolean2("key_limit_page_auto_vpn", isChecked);
            }
        });
        lsw_start_app_auto.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClickListener() {
            @Override
            public void click(boolean isChecked) {
                SettingsPreferences.peekInstance().putBoolean2("key_start_app_open_vpn", isChecked);
            }
        });
    }

    @Override
    public void onNightMode() {

    }
}
