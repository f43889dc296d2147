/*
 * Handles wake-up callbacks from WakedResultReceiver. It records an analytics event with the
 * waking package, reports that package to BrowserApp, and starts AssistService when no app task is
 * running. Any exception is caught and logged, so the callback does not throw.
 */
package com.melrara.browser.getui;

import android.content.Context;
import android.content.Intent;

import com.belvodor.net.DebugLog;
import com.melrara.api.utils.SystemInfoUtils;
import com.melrara.browser.BrowserApp;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.service.AssistService;
import com.melrara.framework.util.Logger;
import com.sdk.plus.WakedResultReceiver;
import com.sdk.plus.WakedType;

import java.util.HashMap;
import java.util.Map;

public class WkWakedReceiver extends WakedResultReceiver {

    private static final String TAG = "WkWakedReceiver";

    @Override
    public void onWaked(WakedType wakedType, Context context, Intent intent) {
        try {
            if (intent != null) {
                // If the pkg extra is absent, from is null; HashMap accepts that, so the event is
                // still sent.
                String from = intent.getStringExtra("pkg");
                Map<String, String> map = new HashMap<>();
                map.put("from", from);
                Analytics.onEvent("lsbr_activeby_getui", map);
                BrowserApp.reportBackActive(from);
            }

            Logger.log("!=!", "WkWakedReceiver...onWaked...");
            // The null check keeps a null context out of the Intent constructor.
            if (!SystemInfoUtils.isAppTaskRunning() && context != null) {
                Intent serviceIntent = new Intent(context, AssistService.class);
                AssistService.startService(context, serviceIntent);
            }
        } catch (Exception e) {
            DebugLog.error(e.toString());
        }
    }

    /**
     * Success notifications are ignored.
     */
    @Override
    public void onWakeUpSuccess(int code, String message) {

    }
}
