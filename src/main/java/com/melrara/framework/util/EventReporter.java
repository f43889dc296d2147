/*
 * Builds analytics events and sends them to WKData.onEvent. reportWithExtras fills a JSON object
 * with the process id, the current time in milliseconds, a user flag taken from privacy mode and a
 * stored device id. It then copies the caller's params into that object and sends it, as text, as
 * the only "ext" entry of the event map. report is the same call with no extras. jsonToMap turns a
 * JSON object into a string map.
 */
package com.melrara.framework.util;

import android.os.Process;

import com.belvodor.app.AppContext;
import com.belvodor.net.DebugLog;
import com.belvodor.util.SharedPrefs;
import com.zennora.data.open.WKData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class EventReporter {
    public static void report(String id) {
        reportWithExtras(id, new HashMap());
    }

    public static void reportWithExtras(String id, Map<String, String> params) {
        JSONObject object = new JSONObject();
        try {
            object.put("pid", Process.myPid()); // pid
            object.put("time", System.currentTimeMillis()); // 时间戳

            // The flag is "0" when privacy mode is on and "1" when it is off.
            String user = PrivacyModeUtils.isPrivacyModeEnabled() ? "0" : "1";
            object.put("user", user); // 用户状态
            // This reads key "dhid" from the private prefs file "sdk_device" and falls back to
            // "-1" when the key is missing.
            final String olddhid = SharedPrefs.getStringValuePrivate(AppContext.getContext(),
                "sdk_device", "dhid", "-1");
            object.put("olddhid", olddhid);

            // Caller keys are written after the fixed fields, so a param named "time" or "pid"
            // replaces the built-in value.
            for (String key : params.keySet()) {
                object.put(key, params.get(key));
            }
        } catch (Exception e) {
            DebugLog.error(e);
        }

        Map<String, String> map = new HashMap<>();
        map.put("ext", object.toString());

        WKData.onEvent(id, map);
    }

    public static Map<String, String> jsonToMap(JSONObject json) {
        try {
            Iterator<String> iterator = json.keys();
            Map<String, String> data = new HashMap<>();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = json.get(key);
                // Only String values are kept, so {"a":"x","b":2} gives {a=x}. A null json or any
                // exception returns an empty map.
                if (value instanceof String) {
                    data.put(key, (String)value);
                }
            }
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new HashMap<>();
    }
}
