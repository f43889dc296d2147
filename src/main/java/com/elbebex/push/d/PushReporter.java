package com.elbebex.push.d;

import android.content.Context;

import com.elbebex.core.WkHttp;
import com.elbebex.core.WkLocalConfig;
import com.elbebex.push.Push;

import org.json.JSONObject;

/**
 * Tells the push server which vendor token (type 2 Xiaomi, 4 Meizu, 5 OPPO) belongs to this
 * client: push_host + /push/token, JSON {cid, type, token}. Runs the post on its own thread.
 */
public class PushReporter {

    public static void reportToken(final Context context, final String type, final String token) {
        new Thread(() -> {
            try {
                JSONObject req = new JSONObject();
                req.put("cid", Push.getClientId(context));
                req.put("type", type);
                req.put("token", token);
                String url = WkLocalConfig.getInstance().getString("push_host", "https://push.example") + "/push/token";
                WkHttp.post(url, req.toString().getBytes("UTF-8"), 30000, 30000);
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }).start();
    }

    public static void reportPid(Context context, int pid) {
        PushLogger.log("push process " + pid);
    }
}
