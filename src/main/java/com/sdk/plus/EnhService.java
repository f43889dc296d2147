package com.sdk.plus;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service entry point a partner app starts to wake this app.
 */
public class EnhService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        WusManager.getInstance().onWaked(this, WakedType.FROM_SERVICE, intent);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
