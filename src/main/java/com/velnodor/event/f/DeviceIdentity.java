package com.velnodor.event.f;

import android.content.Context;
import android.provider.Settings;

import com.elbebex.core.WkLocalConfig;

import java.util.UUID;

public class DeviceIdentity {
    private static final String UUID_VALUE = UUID.randomUUID().toString();

    /** ANDROID_ID, or "" when unavailable. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** A random id of this process run. */
    public static String getUuid() {
        return UUID_VALUE;
    }

    public static String getChannel(Context context) {
        return WkLocalConfig.getChannel();
    }
}
