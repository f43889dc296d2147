package com.melrara.browser.analytics;

import com.melrara.framework.util.EventReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Usage events. The callers name the same report in several ways; each form hands the event id and
 * its parameters (as strings, null values left out) to EventReporter, which sends them through the
 * data SDK.
 */
public final class Analytics {

    private static void send(String eventId, Map<String, ?> params) {
        Map<String, String> values = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    values.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        EventReporter.reportWithExtras(eventId, values);
    }

    private static void send(String eventId, String key, Object value) {
        Map<String, Object> params = new HashMap<>();
        params.put(key, value);
        send(eventId, params);
    }

    public static void onEvent(String eventId) {
        send(eventId, null);
    }

    public static void onEvent(String eventId, Map<String, ?> params) {
        send(eventId, params);
    }

    public static void onEvent(String eventId, String key, Object value) {
        send(eventId, key, value);
    }

    public static void logEvent(String eventId) {
        send(eventId, null);
    }

    public static void logEvent(String eventId, Map<String, ?> params) {
        send(eventId, params);
    }

    public static void logEvent(String eventId, String key, Object value) {
        send(eventId, key, value);
    }

    public static void report(String eventId) {
        send(eventId, null);
    }

    public static void report(String eventId, String key, Object value) {
        send(eventId, key, value);
    }

    public static void track(String eventId) {
        send(eventId, null);
    }

    public static void track(String eventId, Map<String, ?> params) {
        send(eventId, params);
    }

    public static void trackEvent(String eventId) {
        send(eventId, null);
    }

    public static void trackEvent(String eventId, String key, Object value) {
        send(eventId, key, value);
    }

    public static void logEventWithMap(String eventId, Map<String, ?> params) {
        send(eventId, params);
    }

    public static void logEventWithParams(String eventId, Map<String, ?> params) {
        send(eventId, params);
    }

    public static void onEventParams(String eventId, Map<String, ?> params) {
        send(eventId, params);
    }

    public static void onEventWithMap(String eventId, Map<String, ?> params) {
        send(eventId, params);
    }

    public static void onEventWithParams(String eventId, Map<String, ?> params) {
        send(eventId, params);
    }

    public static void trackEventParams(String eventId, Map<String, ?> params) {
        send(eventId, params);
    }

    public static void trackEventWithMap(String eventId, Map<String, ?> params) {
        send(eventId, params);
    }

    public static void trackEventWithParams(String eventId, Map<String, ?> params) {
        send(eventId, params);
    }

    public static void logEventWithParam(String eventId, String key, Object value) {
        send(eventId, key, value);
    }

    public static void logEventWithValue(String eventId, String key, Object value) {
        send(eventId, key, value);
    }

    public static void onEventWithParam(String eventId, String key, Object value) {
        send(eventId, key, value);
    }

    public static void onEventWithValue(String eventId, String key, Object value) {
        send(eventId, key, value);
    }

    public static void sendEvent(String eventId, String key, Object value) {
        send(eventId, key, value);
    }

    public static void trackEventValue(String eventId, String key, Object value) {
        send(eventId, key, value);
    }

    /** An event whose extra data is already a JSON string. */
    public static void onEventExtra(String eventId, String extra) {
        send(eventId, "extra", extra);
    }
}
