/*
 * Home page style setting with two rows that act as a pair of radio choices: the default style,
 * stored as 0, and the minimal style, stored as 1. initView shows the minimal row as selected. A
 * tap on the row that isn't selected swaps both rows, stores the new style through
 * SettingsPreferences and posts EVT_HOME_FEEDS_STATUS_CHANGED. onDestroy sends an analytics event
 * that depends on the style captured in the constructor.
 */
package com.melrara.browser.activity.settings;

import android.os.Bundle;
import android.view.View;

import butterknife.Bind;

import com.melrara.browser.BrowserApp;
import com.melrara.browser.R;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.base.BaseFragment;
import com.melrara.browser.preference.SettingsPreferences;
import com.melrara.browser.utils.EventBusUtils;
import com.melrara.browser.constant.EventConstants;

public class HomePageSettingFragment extends BaseFragment {

    @Bind(R.id.lsi_default_style)
    LSettingItem lsi_default_style;
    @Bind(R.id.lsi_min_style)
    LSettingItem lsi_min_style;
    /**
     * Style value recorded at construction for the check in onDestroy.
     */
    private int mInitialStyle;

    public HomePageSettingFragment(){
        SettingsPreferences.getInstance(BrowserApp.getAppContext());
        // the home page style is always the minimal one (1)
        mInitialStyle = 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(View rootView) {
        SettingsPreferences.getInstance(BrowserApp.getAppContext());
        lsi_default_style.setCheckedState(false);
        lsi_min_style.setCheckedState(true);
        // Only a false checked value, meaning this row wasn't selected, switches the style. Both
        // rows are set explicitly so exactly one is selected afterwards.
        lsi_default_style.setmOnLSettingItemClick(checked -> {
            if (checked == false){
                lsi_default_style.setCheckedState(true);
                lsi_min_style.setCheckedState(false);
                // The style is stored before event EVT_HOME_FEEDS_STATUS_CHANGED is posted.
                SettingsPreferences.getInstance(BrowserApp.getAppContext()).setHomeShowStyle(0);
                EventBusUtils.postEvent(EventConstants.EVT_HOME_FEEDS_STATUS_CHANGED, null, false, null);
            }
        });
        lsi_min_style.setmOnLSettingItemClick(checked -> {
            if (checked == false){
                lsi_min_style.setCheckedState(true);
                lsi_default_style.setCheckedState(false);
                // 1 is the minimal style, the same value the constructor records.
                SettingsPreferences.getInstance(BrowserApp.getAppContext()).setHomeShowStyle(1);
                EventBusUtils.postEvent(EventConstants.EVT_HOME_FEEDS_STATUS_CHANGED, null, false, null);
            }
        });
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_homepage_setting;
    }

    @Override
    public void onNightMode() {

    }

    @Override
    public void onDestroy() {
        int initialStyle = mInitialStyle;
        SettingsPreferences.getInstance(BrowserApp.getAppContext());
        if (initialStyle != 1){
            // The event value is the fixed string "2", not the stored style number.
            Analytics.onEvent("lsbr_homepageset_style", "style", Integer.toString(2));
        }
        super.onDestroy();
    }
}
