/*
 * Keeps a red-dot count for each user in SharedPreferences and tells registered listeners on the
 * UI thread when it changes. getInstance returns one shared instance built by the holder class.
 * Adding, removing, querying, clearing and notifying all lock that instance. The count key is
 * "red_dot_" plus the user id from PrivacyModeUtils, so each user reads their own count.
 */
package com.melrara.framework.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class RedDotManager {

    /**
     * Callbacks run while this lock is held, so a listener must not add or remove listeners from
     * inside onRedDotChanged, or the iterator fails.
     */
    List<RedDotListener> listeners = new ArrayList<>();

    private RedDotManager() {
    }

    public final static class InstanceHolder {
        /**
         * The holder class creates the instance the first time getInstance runs, and JVM class
         * loading makes this thread-safe.
         */
        private static final RedDotManager instance = new RedDotManager();

        public static RedDotManager getInstance() {
            return instance;
        }
    }

    public static RedDotManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 添加监听器
     */
    public final boolean addListener(RedDotListener listener) {
        synchronized (this) {
            // Duplicates are allowed: a listener added twice is called twice, and each remove
            // drops one copy.
            return listeners.add(listener);
        }
    }

    /**
     * 移除监听器
     */
    public final boolean removeListener(Object listener) {
        synchronized (this) {
            return listeners.remove(listener);
        }
    }

    /**
     * 查询是否有小红点
     */
    public final boolean hasRedDots(Context context) {
        synchronized (this) {
            Logger.debug("red dot count "+getRedDotCount(context));
            // A null context reads 0, so the answer is false.
            if (getRedDotCount(context) > 0) {
                return true;
            }
            return false;
        }
    }

    public final void clearRedDots(Context context) {
        synchronized (this) {
            // The write uses apply, so it reaches disk asynchronously; listeners are told 0 right
            // away.
            saveRedDotCount(context, 0);
            notifyListeners(0);
        }
    }

    /**
     * 通知所有监听器信息变化
     */
    public final void notifyListeners(final int count) {
        // The count is captured when this is called, and the callbacks are posted so they run on
        // the UI thread whatever thread calls this.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                synchronized (RedDotManager.this) {
                    Iterator<RedDotListener> iterator = listeners.iterator();
                    while (iterator.hasNext()) {
                        RedDotListener listener = iterator.next();
                        listener.onRedDotChanged(count);
                    }
                }
            }
        });
    }

    public static void saveRedDotCount(Context context, int count) {
        if (context == null) {
            return;
        }
        SharedPreferences preference = context.getSharedPreferences("preference_red_dot", Context.MODE_PRIVATE);
        String key = getRedDotKey();
        // A null context skips the write; the count is stored under the current user's key.
        preference.edit().putInt(key, count).apply();
    }

    public static int getRedDotCount(Context context) {
        if (context == null) {
            return 0;
        }
        SharedPreferences preference = context.getSharedPreferences("preference_red_dot", Context.MODE_PRIVATE);
        String key = getRedDotKey();
        return preference.getInt(key, 0);
    }

    private static String getRedDotKey() {
        String uid = PrivacyModeUtils.getCurrentUser();
        String key = "red_dot_";
        // With no user id the key is "red_dot_"; a uid of "42" gives "red_dot_42".
        if (uid != null) {
            key += uid;
        }
        Logger.debug("red dot key " + key);
        return key;
    }

    public interface RedDotListener {
        void onRedDotChanged(int count);
    }
}
