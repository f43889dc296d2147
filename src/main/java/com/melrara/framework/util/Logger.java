package com.melrara.framework.util;

import android.util.Log;

/**
 * The browser's log. Messages below the level set with setLevel (0 verbose, 1 debug, 2 info,
 * 3 warn, 4 error) are dropped; a message with arguments is formatted with String.format.
 */
public class Logger {
    private static final String TAG = "browser";
    private static final int VERBOSE = 0;
    private static final int DEBUG = 1;
    private static final int INFO = 2;
    private static final int WARN = 3;
    private static final int ERROR = 4;
    private static int level = VERBOSE;

    public static void setLevel(int newLevel) {
        level = newLevel;
    }

    private static void print(int priority, String tag, String msg, Object... args) {
        if (priority < level) {
            return;
        }
        String text = msg;
        if (args != null && args.length > 0) {
            try {
                text = msg.indexOf('%') >= 0 ? String.format(msg, args) : msg + " " + java.util.Arrays.toString(args);
            } catch (java.util.IllegalFormatException e) {
                text = msg;
            }
        }
        int[] priorities = {Log.VERBOSE, Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR};
        Log.println(priorities[priority], tag, String.valueOf(text));
    }

    public static void print(String msg) {
        print(DEBUG, TAG, msg);
    }

    public static void d(String msg) {
        print(DEBUG, TAG, msg);
    }

    public static void d(String tag, String msg) {
        print(DEBUG, tag, msg);
    }

    public static void debug(String msg, Object... args) {
        print(DEBUG, TAG, msg, args);
    }

    public static void debugf(String msg, Object... args) {
        print(DEBUG, TAG, msg, args);
    }

    public static void debugFormat(String msg, Object... args) {
        print(DEBUG, TAG, msg, args);
    }

    public static void logf(String msg, Object... args) {
        print(DEBUG, TAG, msg, args);
    }

    public static void log(String tag, String msg) {
        print(DEBUG, tag, msg);
    }

    public static void logTag(String tag, String msg) {
        print(DEBUG, tag, msg);
    }

    public static void logMessage(String msg) {
        print(DEBUG, TAG, msg);
    }

    public static void info(String msg, Object... args) {
        print(INFO, TAG, msg, args);
    }

    public static void w(String msg) {
        print(WARN, TAG, msg);
    }

    public static void e(String msg) {
        print(ERROR, TAG, msg);
    }

    public static void error(String msg, Object... args) {
        print(ERROR, TAG, msg, args);
    }

    public static void error(Throwable e) {
        print(ERROR, TAG, Log.getStackTraceString(e));
    }

    public static void logError(String msg) {
        print(ERROR, TAG, msg);
    }

    public static void logError(Throwable e) {
        error(e);
    }

    public static void logException(Throwable e) {
        error(e);
    }

    public static void exception(Throwable e) {
        error(e);
    }
}
