package com.elbebex.core;

import android.content.Context;

import com.elbebex.core.manager.WkSecretFactory;

public class WkPlatform {

    public static String getAppId(Context context) {
        return WkSecretFactory.getDefaultConfig().mAppId;
    }

    public static int getScreenWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
