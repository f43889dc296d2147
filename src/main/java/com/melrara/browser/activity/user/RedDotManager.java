package com.melrara.browser.activity.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.melrara.browser.config.LoginState;
import com.melrara.framework.util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public final class RedDotManager {

    private static final String preferenceName = "preference_red_dot" + LoginState.currentUser;
    private List<OnRedDotChangeListener> listeners = new ArrayList<>();

    private RedDotManager() {
    }

    public static RedDotManager getInstance() {
        return SingletonHolder.instance;
    }

    static final class SingletonHolder {
        private static final RedDotManager instance = new RedDotManager();
    }

    public boolean addListener(OnRedDotChangeListener onRedDotChangeListener) {
        synchronized (this) {
            return listeners.add(onRedDotChangeListener);
        }
    }

    public boolean removeListener(OnRedDotChangeListener onRedDotChangeListener) {
        synchronized (this) {
            return listeners.remove(onRedDotChangeListener);
        }
    }

    public boolean hasRedDot(Context context) {
        synchronized (this) {
            return ((getCount(context, "2") > 0) || (getCount(context, "1") > 0));
        }
    }

    public void increaseCount(Context context, int count, String type) {
        synchronized (this) {
            int total = getCount(context, type) + count;
            saveCount(context, total, type);
            notifyListeners(total);
        }
    }

    public void clearCount(Context context, String type) {
        synchronized (this) {
            saveCount(context, 0, type);
            notifyListeners(0);
        }
    }

    void notifyListeners(final int count) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                synchronized (RedDotManager.this) {
                    for (OnRedDotChangeListener onRedDotChangeListener : listeners) {
                        onRedDotChangeListener.onChange(count);
                    }
                }
            }
        });
    }

    public interface OnRedDotChangeListener {
        void onChange(int count);
    }


    public static void saveCount(Context context, int people, String type) {
        if (context != null) {
            SharedPreferences redDotPreferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
            redDotPreferences.edit().putInt(getKey(type), people).apply();
        }
    }

    public static int getCount(Context context, String type) {
        if (context != null) {
            SharedPreferences redDotPreferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
            return redDotPreferences.getInt(getKey(type), 0);
        }
        return 0;
    }

    /**
     * 区分出每个用户唯一的key值
     * @param type type
     * @return String
     */
    private static String getKey(String type) {
        String key = "red_dot_" + type + "_";
        if (LoginState.currentUser != null) {
            key += LoginState.currentUser;
        }
        return key;
    }

}
