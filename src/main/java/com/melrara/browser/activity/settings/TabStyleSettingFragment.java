/*
 * Offers two mutually exclusive tab display styles, card and list, backed by the tabShowStyle
 * setting. initView checks the row that matches the stored value. When a row is tapped while
 * unchecked, its listener checks it, unchecks the other row, stores the style and posts two home
 * events.
 */
package com.melrara.browser.activity.settings;

import android.os.Bundle;
import android.view.View;

import butterknife.Bind;

import com.melrara.browser.R;
import com.melrara.browser.base.BaseFragment;
import com.melrara.browser.preference.SettingsPreferences;
import com.melrara.browser.utils.EventBusUtils;
import com.melrara.browser.constant.EventConstants;

/**
 * 设置-标签样式
 */

public class TabStyleSettingFragment extends BaseFragment {

    @Bind(R.id.lsi_card_style)
    LSettingItem lsi_card_style;
    @Bind(R.id.lsi_list_style)
    LSettingItem lsi_list_style;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(View view) {
        // Only 0 counts as card. Any other stored value, such as 1 or an unexpected 2, shows the
        // list row checked.
        if (SettingsPreferences.peekInstance().getTabShowStyle() == 0) {
            lsi_card_style.setCheckedState(true);
            lsi_list_style.setCheckedState(false);
        } else {
            lsi_card_style.setCheckedState(false);
            lsi_list_style.setCheckedState(true);
        }
        lsi_card_style.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClickListener() {
            @Override
            public void click(boolean currentState) {
                // A false currentState means the tapped row was not the selected one. Tapping the
                // row that is already checked changes nothing and posts no events.
                if (!currentState) {
                    lsi_card_style.setCheckedState(true);
                    lsi_list_style.setCheckedState(false);
                    // Card is stored as 0. Events EVT_HOME_STYLE_CHANGED and EVT_HOME_FEEDS_STATUS_CHANGED are posted after this write, so a
                    // receiver that reads the preference sees the new style.
                    SettingsPreferences.peekInstance().setTabShowStyle(0);
                    EventBusUtils.postEvent(EventConstants.EVT_HOME_STYLE_CHANGED, null, null, null);
                    EventBusUtils.postEvent(EventConstants.EVT_HOME_FEEDS_STATUS_CHANGED, null, false, null);
                }
            }
        });

        lsi_list_style.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClickListener() {
            @Override
            public void click(boolean currentState) {
                if (!currentState) {
                    lsi_card_style.setCheckedState(false);
                    lsi_list_style.setCheckedState(true);
                    // Mirrors the card branch, with 1 as the stored value for list.
                    SettingsPreferences.peekInstance().setTabShowStyle(1);
                    EventBusUtils.postEvent(EventConstants.EVT_HOME_STYLE_CHANGED, null, null, null);
                    EventBusUtils.postEvent(EventConstants.EVT_HOME_FEEDS_STATUS_CHANGED, null, false, null);
                }
            }
        });
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_tab_style_setting;
    }

    @Override
    public void onNightMode() {
    }
}
