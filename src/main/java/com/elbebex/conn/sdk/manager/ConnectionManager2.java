package com.elbebex.conn.sdk.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.elbebex.conn.sdk.WkApplication;

import java.util.ArrayList;

/**
 * Red dots of the connect page's menu, remembered in "wksdk_reddot".
 */
public class ConnectionManager2 {
    public enum RedDotType {
        DOWLAND
    }

    public interface RedDotListener {
        void onRedDotChanged(RedDotType type);
    }

    private static ConnectionManager2 sInstance;
    private final ArrayList<RedDotListener> listeners = new ArrayList<RedDotListener>();

    public static synchronized ConnectionManager2 getInstance() {
        if (sInstance == null) {
            sInstance = new ConnectionManager2();
        }
        return sInstance;
    }

    private SharedPreferences prefs() {
        return WkApplication.getAppContext().getSharedPreferences("wksdk_reddot", Context.MODE_PRIVATE);
    }

    public boolean isRedDotShown(RedDotType type) {
        return prefs().getBoolean(type.name(), false);
    }

    /**
     * True when the dot was never shown; with once false, also while it is still shown.
     */
    public boolean shouldShowRedDot(RedDotType type, boolean once) {
        return !prefs().contains(type.name()) || (!once && isRedDotShown(type));
    }

    public void showRedDot(RedDotType type) {
        prefs().edit().putBoolean(type.name(), true).apply();
        for (RedDotListener l : new ArrayList<RedDotListener>(listeners)) {
            l.onRedDotChanged(type);
        }
    }

    public void addListener(RedDotListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void stop() {
        listeners.clear();
    }

    public void release() {
        listeners.clear();
    }
}
