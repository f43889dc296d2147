package com.sdk.plus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The app's receiver for ACTION; WusManager sends it when a partner woke an entry point (extra
 * waked_type, plus the waker's extras such as pkg).
 */
public abstract class WakedResultReceiver extends BroadcastReceiver {
    public static final String ACTION = "cn.sdk.plus.intent.WakedReceiver";
    public static final String EXTRA_TYPE = "waked_type";

    public abstract void onWaked(WakedType wakedType, Context context, Intent intent);

    public abstract void onWakeUpSuccess(int code, String message);

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra(EXTRA_TYPE);
        if (type != null) {
            onWaked(WakedType.valueOf(type), context, intent);
        } else {
            onWakeUpSuccess(intent.getIntExtra("code", 0), intent.getStringExtra("pkg"));
        }
    }
}
