package com.velnodor.caller;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.elbebex.core.WkLocalConfig;
import com.velnodor.event.configuration.ConfigService;

/**
 * Wake-up callback entry. A partner wakes this app with the broadcast ACTION_WAKE (extra
 * "action", the reason); the listener then hears onWakedUp. init also starts the event config
 * service (ConfigService) against config_host.
 */
public class WfcEntry {
    public static final String ACTION_WAKE = "com.velnodor.caller.action.WAKE";

    private static ExtWfcListener sListener;
    private static Application sApp;

    public static synchronized void init(Application app, ExtWfcListener listener) {
        if (sApp != null) {
            sListener = listener;
            return;
        }
        sApp = app;
        sListener = listener;
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getStringExtra("action");
                if (sListener != null) {
                    sListener.onWakedUp(action != null ? action : intent.getAction());
                }
            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            app.registerReceiver(receiver, new IntentFilter(ACTION_WAKE), Context.RECEIVER_EXPORTED);
        } else {
            app.registerReceiver(receiver, new IntentFilter(ACTION_WAKE));
        }
        Intent config = new Intent(app, ConfigService.class);
        config.putExtra("CONFIG_URL", WkLocalConfig.getInstance().getString("config_host", "http://config.example") + "/alps/fcompb.pgs");
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                app.startForegroundService(config);
            } else {
                app.startService(config);
            }
        } catch (Exception e) {
            // not allowed to start from the background now; the next init tries again
        }
    }

    public static ExtWfcListener getListener() {
        return sListener;
    }
}
