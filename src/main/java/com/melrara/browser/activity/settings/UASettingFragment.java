/*
 * Lets the user pick one of four UA choices, stored as an index in mPreferences: 0 Android, 1
 * iPhone, 2 iPad, 3 PC. Every row click goes through selectUA, which redraws the radio-style
 * checks and writes the preference only when the index changes. initialUaType is captured at
 * construction and compared on destroy, so one analytics event is logged for a net change.
 */
package com.melrara.browser.activity.settings;

import android.os.Bundle;
import android.view.View;

import butterknife.Bind;

import com.melrara.browser.R;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.base.BaseFragment;

/**
 * UA设置
 *
 */

public class UASettingFragment extends BaseFragment {

    /**
     * Field initializers run after BaseFragment is constructed, so mPreferences must already be
     * set there for this read to work.
     */
    private int initialUaType = mPreferences.getAgentChoice();

    @Bind(R.id.ua_android)
    LSettingItem mUAAndroid;
    @Bind(R.id.ua_iphone)
    LSettingItem mUAIphone;
    @Bind(R.id.ua_ipad)
    LSettingItem mUAIpad;
    @Bind(R.id.ua_pc)
    LSettingItem mUAPC;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(View view) {
        mUAAndroid.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClickListener() {
            @Override
            public void click(boolean currentState) {
                selectUA(0);
            }
        });
        mUAIphone.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClickListener() {
            @Override
            public void click(boolean currentState) {
                selectUA(1);
            }
        });
        mUAIpad.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClickListener() {
            @Override
            public void click(boolean currentState) {
                selectUA(2);
            }
        });
        mUAPC.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClickListener() {
            @Override
            public void click(boolean currentState) {
                selectUA(3);
            }
        });
        // Applies the stored choice to the checks. Because it equals the stored value, nothing is
        // written.
        selectUA(mPreferences.getAgentChoice());
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_ua_setting;
    }

    @Override
    public void onNightMode() {
    }

    /**
     * Checks exactly the row for position and clears the other three. A position outside 0 to 3
     * leaves every row as it was.
     */
    private void updateCheckedState(int position) {
        switch (position) {
            case 0:
                mUAAndroid.setCheckedState(true);
                mUAIphone.setCheckedState(false);
                mUAIpad.setCheckedState(false);
                mUAPC.setCheckedState(false);
                break;
            case 1:
                mUAAndroid.setCheckedState(false);
                mUAIphone.setCheckedState(true);
                mUAIpad.setCheckedState(false);
                mUAPC.setCheckedState(false);
                break;
            case 2:
                mUAAndroid.setCheckedState(false);
                mUAIphone.setCheckedState(false);
                mUAIpad.setCheckedState(true);
                mUAPC.setCheckedState(false);
                break;
            case 3:
                mUAAndroid.setCheckedState(false);
                mUAIphone.setCheckedState(false);
                mUAIpad.setCheckedState(false);
                mUAPC.setCheckedState(true);
                break;
            default:
                break;
        }
    }

    /**
     * The checks are updated before the early return, so choosing the current UA again still
     * redraws them without writing.
     */
    private void selectUA(int ua) {
        int oldUA = mPreferences.getAgentChoice();
        updateCheckedState(ua);
        if (oldUA == ua) {
            return;
        }
        mPreferences.setAgentChoice(ua);
    }

    @Override
    public void onDestroy() {
        // The logged value is the index plus one, so PC, stored as 3, is reported as "4".
        if (initialUaType != mPreferences.getAgentChoice()) {
            // UA 设置
            Analytics.trackEvent("lsbr_ua_select", "ua", Integer.toString(mPreferences.getAgentChoice() + 1));
        }
        super.onDestroy();
    }
}
