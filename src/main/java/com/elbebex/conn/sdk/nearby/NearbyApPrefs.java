/*
 * Static accessors, using ConnectConfigStore helpers, for two values in the
 * "wksdk_settings_pref_nearbyap_notify" store. They are the last time the nearby-AP view was
 * shown, which is 0 when never stored, and the notification switch, which is true when never
 * stored.
 */
package com.elbebex.conn.sdk.nearby;

import android.content.Context;

import com.elbebex.conn.sdk.manager.ConnectConfigStore;

public class NearbyApPrefs extends ConnectConfigStore {

    public static long getLastViewShowTime(Context context) {
        // This value is read and written under the same store and key as setLastViewShowTime.
        return getLong(context, "wksdk_settings_pref_nearbyap_notify", "last_nearby_ap_view_show_time2", 0L);
    }

    public static void setLastViewShowTime(Context context, long time) {
        putLong(context, "wksdk_settings_pref_nearbyap_notify", "last_nearby_ap_view_show_time2", time);
    }

    /**
     * 获取附近热点notify开关状态
     */
    public static boolean isNearbyNotifyEnabled(Context mContext) {
        return getBoolean(mContext, "wksdk_settings_pref_nearbyap_notify", "isnearbynotify", true);
    }

    /**
     * 设置附近热点notify开关状态
     */
    public static void setNearbyNotifyEnabled(Context mContext, boolean enabled) {
        putBoolean(mContext, "wksdk_settings_pref_nearbyap_notify", "isnearbynotify", enabled);
    }
}
