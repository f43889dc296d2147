package com.velnodor.event.configuration;

import com.elbebex.core.WkHttp;
import com.velnodor.event.codec.PacketCodec;
import com.velnodor.event.protocol.ParseResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the config server (pid PID, JSON {version}) for the event levels newer than the stored
 * version; the answer is {version, all, events:[{eventid, level, availbletime}]}. The callback
 * hears onEventsReady with the entries, or onFinished when nothing new came.
 */
public class ConfigFetcher {
    public static final String PID = "00700101";

    public static void fetch(int version, ConfigCallback callback, String url) {
        try {
            byte[] body = new JSONObject().put("version", version).toString().getBytes("UTF-8");
            byte[] res = WkHttp.post(url, PacketCodec.encode("config", PID, body), 30000, 30000);
            ParseResult result = res == null ? null : PacketCodec.parse(res);
            if (result == null || result.getCode() != 0) {
                callback.onFinished();
                return;
            }
            JSONObject json = new JSONObject(new String(result.getData(), "UTF-8"));
            JSONArray events = json.optJSONArray("events");
            if (json.optInt("version") <= version || events == null) {
                callback.onFinished();
                return;
            }
            List<EventEntry> entries = new ArrayList<>();
            for (int i = 0; i < events.length(); i++) {
                JSONObject item = events.getJSONObject(i);
                EventEntry entry = new EventEntry();
                entry.setEventId(item.getString("eventid"));
                entry.setLevel(item.optInt("level"));
                entry.setAvailableTime(item.optLong("availbletime"));
                entries.add(entry);
            }
            callback.onEventsReady(json.getInt("version"), json.optBoolean("all"), entries);
        } catch (Exception e) {
            callback.onFinished();
        }
    }
}
