/*
 * Records two analytics events for each broadcast it receives, without reading the intent's action
 * or extras.
 */
package com.melrara.browser.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melrara.browser.analytics.Analytics;

/**
 * 用户留存统计
 */
public final class ActiveUserReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Analytics.onEvent("lsbr_active_user");
        Analytics.onEvent("activeuser");
    }
}
