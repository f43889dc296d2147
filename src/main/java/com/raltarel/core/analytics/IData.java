package com.raltarel.core.analytics;

import java.util.Map;

import org.json.JSONObject;

/** The host's analytics sink. */
public interface IData {
    void onEvent(String tag, Map<String, String> map);

    void onEvent(String tag, JSONObject extra);

    void onEvent(String tag, String extra);
}
