package com.elbebex.daemon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Sticky service of DaemonHelper. A null intent means the system restarted it.
 */
public class DaemonService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            DaemonHelper.notifyLive("sticky_service");
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
