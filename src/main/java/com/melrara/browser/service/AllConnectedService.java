/*
 * Android service that drives one connection object. onCreate builds it and registers
 * connectListener, and each start command connects it, with a helper built from an optional "area"
 * map. onDestroy disconnects it, cancels notification 1 and posts a VPN-disconnect event. Progress
 * is exposed through the static runState, lastRunState and connectCount fields, which other code
 * reads directly because onBind returns null.
 */
package com.melrara.browser.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.melrara.api.utils.SpUtils2;
import com.melrara.browser.constant.EventConstants;
import com.melrara.browser.notification.NotificationHelper;
import com.melrara.browser.utils.EventBusUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AllConnectedService extends Service {
    co.allconnected.lib.a_2 connectManager = null;
    co.allconnected.lib.a.a_2 connectHelper = null;

    /**
     * -1 means no state has been reported yet; onDestroy sets it back to -1, and every other value
     * comes from onStateChanged.
     */
    public static int runState = -1;
    public static int lastRunState = -1;
    public static int connectCount = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        connectManager = new co.allconnected.lib.a_2(this);
        connectManager.addListener(connectListener);
        String packName = getPackageName();
        List<String> allowed = new ArrayList<>();
        allowed.add(packName);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing "area" extra leaves connectHelper null, and connect is still
        // called with that null helper.
        HashMap<String, String> area = intent == null ? null : (HashMap<String, String>) intent.getSerializableExtra("area");
        connectHelper = area == null ? null : new co.allconnected.lib.a.a_2(area.get("flag"), area.get("area"));
        connectCount++;
        connectManager.connect(connectHelper);
        // START_REDELIVER_INTENT makes the system restart a killed service with its last intent,
        // so the same area is used again.
        return Service.START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        connectManager.disconnect();
        runState = -1;

        NotificationHelper.cancel2(1);
        EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_VPN_DISCONNECT, null, null, null);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public co.allconnected.lib.b_2 connectListener = new co.allconnected.lib.b_2() {
        @Override
        public void onStateChanged(int state) {
            // The previous state is kept so that readers can tell which transition happened. State
            // 1 also stores the time in milliseconds under "start_connect_time", and event 2030 is
            // posted for every change.
            lastRunState = runState;
            runState = state;
            if (state == 1) {
                SpUtils2.putValue("start_connect_time", System.currentTimeMillis());
            }
            EventBusUtils.postEvent(2030, null, null, null);
        }
    };
}
