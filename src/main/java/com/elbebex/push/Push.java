package com.elbebex.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.elbebex.core.WkHttp;
import com.elbebex.core.WkLocalConfig;
import com.elbebex.push.b.MessageDispatcher;
import com.elbebex.push.d.ErrorReporter;
import com.elbebex.push.d.PushLogger;
import com.elbebex.push.platform.ThirdPushSupport;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The push SDK's own channel. start() registers with the push server (push_host + /push/register,
 * JSON {appId, channel, pkg} answered by {cid}), keeps the client id in the prefs "push_sdk",
 * broadcasts it (GET_PUSH_ID, extra push_client_id), then pulls the messages for that id
 * (push_host + /push/pull, {cid} answered by a JSON array) every push_poll_seconds and hands each
 * to MessageDispatcher. The vendor channels whose ROM is present are started too.
 */
public class Push {
    public static final String ACTION_GET_PUSH_ID = "com.elbebex.push.action.GET_PUSH_ID";
    public static final String EXTRA_CLIENT_ID = "push_client_id";

    private static PushOption sOption;
    private static ScheduledExecutorService sExecutor;

    public static synchronized void start(Context context, PushOption option) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ContextHolder.setContext(app);
        sOption = option;
        if (sExecutor != null) {
            return;
        }
        long period = Long.parseLong(WkLocalConfig.getInstance().getString("push_poll_seconds", "60"));
        sExecutor = Executors.newSingleThreadScheduledExecutor();
        sExecutor.scheduleWithFixedDelay(() -> pull(app), 0, period, TimeUnit.SECONDS);
        startVendors(app);
    }

    private static void startVendors(Context app) {
        if (ThirdPushSupport.checkXiaoMiPush(app)) {
            ThirdPushSupport.startXiaoMiPush(app);
        } else if (ThirdPushSupport.checkHuaWeiPush(app)) {
            ThirdPushSupport.startHuaWeiPush(app);
        } else if (ThirdPushSupport.checkOppoPush(app)) {
            ThirdPushSupport.startOppoPush(app);
        } else if (ThirdPushSupport.checkVivoPush(app)) {
            ThirdPushSupport.startVivoPush(app);
        } else if (ThirdPushSupport.checkMeizuPush(app)) {
            ThirdPushSupport.startMeizuPush(app);
        }
    }

    public static PushOption getOption() {
        return sOption;
    }

    public static String getClientId(Context context) {
        return prefs(context).getString("cid", null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("push_sdk", Context.MODE_PRIVATE);
    }

    private static String url(String path) {
        return WkLocalConfig.getInstance().getString("push_host", "https://push.example") + path;
    }

    static String register(Context context) throws Exception {
        String cid = getClientId(context);
        if (cid != null) {
            return cid;
        }
        JSONObject req = new JSONObject();
        req.put("appId", sOption.getAppId());
        req.put("channel", sOption.getChannel());
        req.put("pkg", context.getPackageName());
        byte[] res = WkHttp.post(url("/push/register"), req.toString().getBytes("UTF-8"), 30000, 30000);
        if (res == null) {
            return null;
        }
        cid = new JSONObject(new String(res, "UTF-8")).optString("cid", null);
        if (cid != null) {
            prefs(context).edit().putString("cid", cid).apply();
            Intent intent = new Intent(ACTION_GET_PUSH_ID);
            intent.setPackage(context.getPackageName());
            intent.putExtra(EXTRA_CLIENT_ID, cid);
            context.sendBroadcast(intent);
            PushLogger.log("push client id " + cid);
        }
        return cid;
    }

    /**
     * Registers when needed, then fetches and dispatches the waiting messages.
     */
    public static void pull(Context context) {
        try {
            String cid = register(context);
            if (cid == null) {
                return;
            }
            JSONObject req = new JSONObject();
            req.put("cid", cid);
            byte[] res = WkHttp.post(url("/push/pull"), req.toString().getBytes("UTF-8"), 30000, 30000);
            if (res == null) {
                return;
            }
            JSONArray messages = new JSONArray(new String(res, "UTF-8"));
            for (int i = 0; i < messages.length(); i++) {
                MessageDispatcher.getInstance().dispatch(context, messages.getJSONObject(i).toString(), 1);
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }
}
