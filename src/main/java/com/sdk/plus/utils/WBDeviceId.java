package com.sdk.plus.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sdk.plus.config.CoreRuntimeInfo;

import java.util.UUID;

/**
 * The SDK's device id: made once and kept in the prefs "wus_device".
 */
public class WBDeviceId {
    private static final WBDeviceId INSTANCE = new WBDeviceId();

    public static WBDeviceId getInstance() {
        return INSTANCE;
    }

    public synchronized String queryDivecId() {
        if (CoreRuntimeInfo.context == null) {
            return "";
        }
        SharedPreferences sp = CoreRuntimeInfo.context.getSharedPreferences("wus_device", Context.MODE_PRIVATE);
        String id = sp.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("id", id).apply();
        }
        return id;
    }
}
