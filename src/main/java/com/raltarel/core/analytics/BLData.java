package com.raltarel.core.analytics;

import com.raltarel.core.BLLog;

import java.util.Map;

import org.json.JSONObject;

/** Analytics events, forwarded to the host's IData when one is set. */
public class BLData {
    private static IData sImpl;

    public static void setImpl(IData impl) {
        sImpl = impl;
    }

    public static void onEvent(String tag, Map<String, String> map) {
        BLLog.d("event %s %s", tag, map);
        if (sImpl != null) sImpl.onEvent(tag, map);
    }

    public static void onEvent(String tag, JSONObject extra) {
        BLLog.d("event %s %s", tag, extra);
        if (sImpl != null) sImpl.onEvent(tag, extra);
    }

    public static void onEvent(String tag, String extra) {
        BLLog.d("event %s %s", tag, extra);
        if (sImpl != null) sImpl.onEvent(tag, extra);
    }
}
