package com.belvodor.util;

import android.content.Context;

public class AppUtils {

    /**
     * The installed version code of this app, -1 when it cannot be read.
     */
    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return -1;
        }
    }
}
