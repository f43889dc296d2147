package com.zennora.data.open;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.elbebex.core.WkHttp;
import com.elbebex.core.WkLocalConfig;
import com.zennora.openapi.WKConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Event reporting of the data SDK. Events are batched; a full batch (BATCH_SIZE) is posted as a
 * JSON array of {funId, cts, ext, did, appId, chanId} to data_host + "/dc/fa.do". A batch that
 * fails is kept for the next one.
 */
public class WKData {
    public static final int BATCH_SIZE = 10;
    private static final String TAG = "WKData";

    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();
    private static final JSONArray sPending = new JSONArray();
    private static boolean sDebug;
    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
    }

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    /**
     * A random id made on first use and kept in the prefs "wkdata".
     */
    public static String getSDKDeviceId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("wkdata", Context.MODE_PRIVATE);
        String id = sp.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }

    public static void onEvent(String eventId, Map<String, String> params) {
        final JSONObject event = new JSONObject();
        try {
            event.put("funId", eventId);
            event.put("cts", System.currentTimeMillis());
            if (params != null) {
                event.put("ext", new JSONObject(params));
            }
        } catch (Exception e) {
            return;
        }
        if (sDebug) {
            Log.d(TAG, event.toString());
        }
        sExecutor.execute(() -> add(event));
    }

    private static void add(JSONObject event) {
        sPending.put(event);
        if (sPending.length() >= BATCH_SIZE) {
            flush();
        }
    }

    /**
     * Posts the pending events now (on the SDK's thread).
     */
    public static void upload() {
        sExecutor.execute(WKData::flush);
    }

    private static void flush() {
        WKConfig config = WKConfig.get();
        if (config == null || sContext == null || sPending.length() == 0) {
            return;
        }
        try {
            String did = getSDKDeviceId(sContext);
            for (int i = 0; i < sPending.length(); i++) {
                JSONObject event = sPending.getJSONObject(i);
                event.put("did", did);
                event.put("appId", config.getAppId());
                event.put("chanId", config.getChannel());
            }
            String url = WkLocalConfig.getInstance().getString("data_host", "https://dc.example") + "/dc/fa.do";
            if (WkHttp.post(url, sPending.toString().getBytes("UTF-8"), 30000, 30000) != null) {
                while (sPending.length() > 0) {
                    sPending.remove(0);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "upload", e);
        }
    }
}
