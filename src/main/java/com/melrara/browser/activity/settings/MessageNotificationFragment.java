/*
 * Settings screen with two switches, one for message push and one for feed push, both stored in
 * SettingsPreferences. The constructor snapshots both flags, and initView wires the switches so
 * each toggle writes its preference at once. onDestroy compares the final flags with that snapshot
 * and reports only changed ones to Analytics. The feed switch sits in a container that is shown
 * only while message push is on, and updateServiceContainer keeps that visibility and the feed
 * switch's checked state in line with the stored values.
 */
package com.melrara.browser.activity.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.melrara.browser.R;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.base.BaseFragment;
import com.melrara.browser.notification.NotificationHelper;
import com.melrara.browser.preference.SettingsPreferences;

public class MessageNotificationFragment extends BaseFragment {
    @Bind(R.id.message_notify_switch)
    LSettingItem mMsgNotifySwitch;
    @Bind(R.id.feed_notify_switch)
    LSettingItem mFeedNotifySwitch;
    @Bind(R.id.service_container)
    LinearLayout mServiceContainer;

    /**
     * Snapshot taken at construction, before the user can toggle anything; onDestroy compares
     * against it, so switching off and back on sends no event.
     */
    private boolean mInitialMsgPush;
    private boolean mInitialFeedPush;

    public MessageNotificationFragment() {
        mInitialMsgPush = SettingsPreferences.peekInstance().isMsgPush();
        mInitialFeedPush = SettingsPreferences.peekInstance().isFeedPush();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(View view) {
        mMsgNotifySwitch.setCheckedState(SettingsPreferences.peekInstance().isMsgPush());
        mMsgNotifySwitch.setmOnLSettingItemClick(state -> {
            SettingsPreferences.peekInstance().putBoolean2("msg_push", state);
            // Refreshes the container right after the write, because updateServiceContainer reads
            // the stored flag rather than the click state.
            updateServiceContainer();
        });

        mFeedNotifySwitch.setmOnLSettingItemClick(state -> {
            SettingsPreferences.peekInstance().putBoolean2("feed_push", state);
            // Turning feed push off also cancels notification 5 through NotificationHelper; any
            // exception is only printed, and the preference write made just before still stands.
            if (!state) {
                try {
                    NotificationHelper.cancel2(5);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Sets the container's first visibility and the feed switch's checked state, which is not
        // set anywhere else in initView.
        updateServiceContainer();
    }

    private void updateServiceContainer() {
        if (!SettingsPreferences.peekInstance().isMsgPush()) {
            mServiceContainer.setVisibility(View.GONE);
        } else {
            mServiceContainer.setVisibility(View.VISIBLE);
        }
        mFeedNotifySwitch.setCheckedState(SettingsPreferences.peekInstance().isFeedPush());
    }

    @Override
    public void onNightMode() {

    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_messagenotification_setting;
    }

    @Override
    public void onDestroy() {
        // Status is "0" when the flag ended up on and "1" when it ended up off, and it is sent
        // only when the final value differs from the constructor snapshot.
        if (mInitialMsgPush != SettingsPreferences.peekInstance().isMsgPush()) {
            Analytics.trackEvent("lsbr_wholepush_switch", "status",
                    SettingsPreferences.peekInstance().isMsgPush() ? "0" : "1");
        }
        if (mInitialFeedPush != SettingsPreferences.peekInstance().isFeedPush()) {
            Analytics.trackEvent("lsbr_feedpush_switch", "status",
                    SettingsPreferences.peekInstance().isFeedPush() ? "0" : "1");
        }
        super.onDestroy();
    }
}
