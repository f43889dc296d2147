package com.elbebex.conn.sdk.core.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Turns system broadcasts into SDK event codes (the Intent as obj) and hands each to the
 * registered handlers that name its code. The receiver is registered on the application context
 * with the first listener.
 */
public class ListenerRegistry {
    private static final CopyOnWriteArrayList<MessageHandler> handlers = new CopyOnWriteArrayList<MessageHandler>();
    private static BroadcastReceiver receiver;

    private static int codeOf(String action) {
        if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) return 128001;
        if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) return 128004;
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) return 128005;
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) return 128030;
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) return 128100;
        if (Intent.ACTION_SCREEN_OFF.equals(action)) return 128204;
        if (Intent.ACTION_SCREEN_ON.equals(action)) return 128205;
        if (Intent.ACTION_USER_PRESENT.equals(action)) return 206;
        return 0;
    }

    public static synchronized void addListener(MessageHandler handler) {
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
        if (receiver == null) {
            Context context = com.elbebex.conn.sdk.core.base.ListenerRegistry.getAppContext();
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    dispatch(codeOf(intent.getAction()), intent);
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Hands an SDK event to the handlers that name its code.
     */
    public static void dispatch(int code, Object obj) {
        for (MessageHandler h : handlers) {
            if (h.accepts(code)) {
                h.obtainMessage(code, obj).sendToTarget();
            }
        }
    }

    public static synchronized void removeListener(MessageHandler handler) {
        handlers.remove(handler);
    }
}
