package com.belvodor.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvodor.app.AppContext;

/**
 * Typed reads and writes of named preference files. The plain forms open the file for several
 * processes; the Private forms open it for this process alone. The forms without a Context use the
 * application's, and those without a file name use DEFAULT_FILE.
 */
public class SharedPrefs {
    private static final String DEFAULT_FILE = "sdk_common";

    private static SharedPreferences open(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_MULTI_PROCESS);
    }

    private static SharedPreferences openPrivate(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static boolean getBooleanValue(Context context, String file, String key, boolean defValue) {
        return open(context, file).getBoolean(key, defValue);
    }

    public static boolean setBooleanValue(Context context, String file, String key, boolean value) {
        return open(context, file).edit().putBoolean(key, value).commit();
    }

    public static boolean getBooleanValue(String file, String key, boolean defValue) {
        return getBooleanValue(AppContext.getContext(), file, key, defValue);
    }

    public static boolean setBooleanValue(String file, String key, boolean value) {
        return setBooleanValue(AppContext.getContext(), file, key, value);
    }

    public static boolean getBooleanValue(String key, boolean defValue) {
        return getBooleanValue(DEFAULT_FILE, key, defValue);
    }

    public static boolean setBooleanValue(String key, boolean value) {
        return setBooleanValue(DEFAULT_FILE, key, value);
    }

    public static int getIntValue(Context context, String file, String key, int defValue) {
        return open(context, file).getInt(key, defValue);
    }

    public static boolean setIntValue(Context context, String file, String key, int value) {
        return open(context, file).edit().putInt(key, value).commit();
    }

    public static int getIntValue(String file, String key, int defValue) {
        return getIntValue(AppContext.getContext(), file, key, defValue);
    }

    public static boolean setIntValue(String file, String key, int value) {
        return setIntValue(AppContext.getContext(), file, key, value);
    }

    public static long getLongValue(Context context, String file, String key, long defValue) {
        return open(context, file).getLong(key, defValue);
    }

    public static boolean setLongValue(Context context, String file, String key, long value) {
        return open(context, file).edit().putLong(key, value).commit();
    }

    public static long getLongValue(String file, String key, long defValue) {
        return getLongValue(AppContext.getContext(), file, key, defValue);
    }

    public static boolean setLongValue(String file, String key, long value) {
        return setLongValue(AppContext.getContext(), file, key, value);
    }

    public static String getStringValue(Context context, String file, String key, String defValue) {
        return open(context, file).getString(key, defValue);
    }

    public static boolean setStringValue(Context context, String file, String key, String value) {
        return open(context, file).edit().putString(key, value).commit();
    }

    public static String getStringValue(String file, String key, String defValue) {
        return getStringValue(AppContext.getContext(), file, key, defValue);
    }

    public static boolean setStringValue(String file, String key, String value) {
        return setStringValue(AppContext.getContext(), file, key, value);
    }

    public static boolean getBooleanValuePrivate(Context context, String file, String key, boolean defValue) {
        return openPrivate(context, file).getBoolean(key, defValue);
    }

    public static boolean setBooleanValuePrivate(Context context, String file, String key, boolean value) {
        return openPrivate(context, file).edit().putBoolean(key, value).commit();
    }

    public static int getIntValuePrivate(Context context, String file, String key, int defValue) {
        return openPrivate(context, file).getInt(key, defValue);
    }

    public static boolean setIntValuePrivate(Context context, String file, String key, int value) {
        return openPrivate(context, file).edit().putInt(key, value).commit();
    }

    public static long getLongValuePrivate(Context context, String file, String key, long defValue) {
        return openPrivate(context, file).getLong(key, defValue);
    }

    public static boolean setLongValuePrivate(Context context, String file, String key, long value) {
        return openPrivate(context, file).edit().putLong(key, value).commit();
    }

    public static String getStringValuePrivate(Context context, String file, String key, String defValue) {
        return openPrivate(context, file).getString(key, defValue);
    }

    public static boolean setStringValuePrivate(Context context, String file, String key, String value) {
        return openPrivate(context, file).edit().putString(key, value).commit();
    }

    public static long getLongValue(String key, long defValue) {
        return getLongValue(DEFAULT_FILE, key, defValue);
    }

    public static boolean setLongValue(String key, long value) {
        return setLongValue(DEFAULT_FILE, key, value);
    }

    public static String getStringValue(String key, String defValue) {
        return getStringValue(DEFAULT_FILE, key, defValue);
    }

    public static boolean setStringValue(String key, String value) {
        return setStringValue(DEFAULT_FILE, key, value);
    }

    public static String getStringValuePrivate(String file, String key, String defValue) {
        return getStringValuePrivate(AppContext.getContext(), file, key, defValue);
    }

    public static boolean setStringValuePrivate(String file, String key, String value) {
        return setStringValuePrivate(AppContext.getContext(), file, key, value);
    }

    public static long getLongValuePrivate(String key, long defValue) {
        return getLongValuePrivate(AppContext.getContext(), DEFAULT_FILE, key, defValue);
    }

    public static boolean setLongValuePrivate(String key, long value) {
        return setLongValuePrivate(AppContext.getContext(), DEFAULT_FILE, key, value);
    }
}
