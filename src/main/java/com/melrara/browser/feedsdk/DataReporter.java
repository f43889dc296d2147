/*
 * Forwards IData analytics events to Analytics, turning each of the three payload forms into
 * either a string map or a JSON string.
 */
package com.melrara.browser.feedsdk;

import com.raltarel.core.analytics.IData;
import com.melrara.browser.analytics.Analytics;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class DataReporter implements IData {
    public final void onEvent(String tag, Map<String, String> map) {
        Analytics.logEvent(tag, map);
    }

    public final void onEvent(String tag, JSONObject extra) {
        Analytics.onEventExtra(tag, String.valueOf(extra));
    }

    public final void onEvent(String tag, String extra) {
        // A string that does not parse as JSON is dropped after printing its stack trace, and no
        // event is logged for it.
        try {
            Analytics.onEventExtra(tag, new JSONObject(extra).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
