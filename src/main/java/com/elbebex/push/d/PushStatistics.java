package com.elbebex.push.d;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * Counts in the prefs "push_stat": the last token of each vendor type, and the messages per type.
 */
public class PushStatistics {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("push_stat", Context.MODE_PRIVATE);
    }

    public static void recordToken(Context context, String type, String token) {
        prefs(context).edit().putString("token_" + type, token).apply();
    }

    public static void recordMessage(Context context, int type) {
        SharedPreferences sp = prefs(context);
        sp.edit().putInt("msg_" + type, sp.getInt("msg_" + type, 0) + 1).apply();
    }

    /**
     * Null when the text is not a JSON object.
     */
    public static JSONObject parseJson(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }
}
