/*
 * Static access to the preference store returned by AppContext.getApiPreferences. putValue chooses
 * the typed editor call from the runtime class of the value. Every write uses apply, so the
 * in-memory value updates at once while the disk write happens asynchronously. The getters return
 * fixed defaults when a key is missing: "" for strings, 0 for int and long, and false for
 * getBooleanDefaultFalse.
 */
package com.melrara.api.utils;

import android.util.Log;

import com.melrara.api.AppContext;

import java.util.Set;

public final class SpUtils2 {


    public static String getString3(String key) {
       return AppContext.getInstance().getApiPreferences().getString(key, "");
    }

    public static void putValue(String key, Object object) {
        // A null key only logs and nothing is stored.
        if (key != null) {
            // A null value matches no instanceof check and is logged as unsupported. The same
            // happens for types such as Double.
            if (object instanceof String) {
                AppContext.getInstance().getApiPreferences().edit().putString(key, (String) object).apply();
            } else if (object instanceof Integer) {
                AppContext.getInstance().getApiPreferences().edit().putInt(key, (Integer) object).apply();
            } else if (object instanceof Long) {
                AppContext.getInstance().getApiPreferences().edit().putLong(key, (Long) object).apply();
            } else if (object instanceof Float) {
                AppContext.getInstance().getApiPreferences().edit().putFloat(key, (float) object).apply();
            } else if (object instanceof Boolean) {
                AppContext.getInstance().getApiPreferences().edit().putBoolean(key, (Boolean) object).apply();
            } else if(object instanceof Set){
                // The Set is passed unchecked to putStringSet, so its elements must be Strings.
                AppContext.getInstance().getApiPreferences().edit().putStringSet(key, (Set)object).apply();
            }else {
                Log.i("SPUtils", "not support type of value");
            }
        } else {
            Log.i("SPUtils", "key is not null");
        }
    }

    public static boolean getBoolean2(String key, boolean defaultValue) {
        return AppContext.getInstance().getApiPreferences().getBoolean(key, defaultValue);
    }

    public static int getInt2(String key) {
        return AppContext.getInstance().getApiPreferences().getInt(key, 0);
    }

    public static long getLong2(String key) {
        return AppContext.getInstance().getApiPreferences().getLong(key, 0L);
    }

    /**
     * Equivalent to getBoolean2(key, false).
     */
    public static boolean getBooleanDefaultFalse(String key) {
        return AppContext.getInstance().getApiPreferences().getBoolean(key, false);
    }

    public static void remove2(String key) {
        AppContext.getInstance().getApiPreferences().edit().remove(key).apply();
    }
}
