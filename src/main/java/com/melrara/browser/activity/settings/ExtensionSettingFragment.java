/*
 * Shows the on or off state of two extension settings, the notification bar and media sniff
 * notifications, as right-hand text on two rows. The state is read from preferences in initView
 * and again on every onResume, so changes made elsewhere appear when the screen returns. Clicks
 * toggle nothing here; each row only forwards its own fixed code to reporter.
 */
package com.melrara.browser.activity.settings;

import android.os.Bundle;
import android.view.View;

import butterknife.Bind;

import com.melrara.browser.R;
import com.melrara.browser.base.BaseFragment;

public class ExtensionSettingFragment extends BaseFragment {

    @Bind(R.id.notification_bar)
    LSettingItem mNotificationBar;
    @Bind(R.id.media_sniff_notify)
    LSettingItem mSniff;

    public ExtensionSettingFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Stays null unless assigned from outside; while it is null, both row clicks do nothing.
     */
    DefaultBrowserCallback reporter = null;

    @Override
    public int getLayoutID() {
        return R.layout.fragment_extension_setting;
    }

    @Override
    public void initView(View rootView) {
        refreshStatus();
        mNotificationBar.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClickListener() {
            @Override
            public void click(boolean isChecked) {
                if (reporter != null) {
                    reporter.onResult("16");
                }
            }
        });
        mSniff.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClickListener() {
            @Override
            public void click(boolean isChecked) {
                if (reporter != null) {
                    reporter.onResult("17");
                }
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        refreshStatus();
    }

    /**
     * Each row shows the adblock_on text when its preference is true and the base_close text
     * otherwise.
     */
    private void refreshStatus() {
        if (mPreferences.isNotificationBar()) {
            mNotificationBar.setRightText(getString(R.string.adblock_on));
        } else {
            mNotificationBar.setRightText(getString(R.string.base_close));
        }

        if (mPreferences.isSniffNotify()) {
            mSniff.setRightText(getString(R.string.adblock_on));
        } else {
            mSniff.setRightText(getString(R.string.base_close));
        }


    }



    @Override
    public void onNightMode() {

    }
}
