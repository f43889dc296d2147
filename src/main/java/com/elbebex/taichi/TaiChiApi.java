package com.elbebex.taichi;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.elbebex.core.WkHttp;
import com.elbebex.core.WkLocalConfig;
import com.elbebex.core.protobuf.PBResponse;
import com.elbebex.core.protobuf.PBUtils;
import com.elbebex.taichi.protobuf.TaichiConfigRequestBeanOuterClass.TaichiConfigRequestBean;
import com.elbebex.taichi.protobuf.TaichiConfigResponseBeanOuterClass.TaichiConfigResponseBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Remote config and A/B experiments. init() fetches, on its own thread, the configs newer than the
 * stored version (pid PID_CONFIG at URL_EXP) and keeps them in the prefs "taichi": a response
 * with "all" replaces every value, otherwise op 1 removes a key and any other op sets it.
 */
public class TaiChiApi {
    private static Context sContext;
    private static TaiChiCallback sCallback;

    public static void init(Context context, String appId, String aesKey, String aesIv, String dhid,
                            String channelId, String versionCode, TaiChiCallback callback,
                            String androidId, String uhid) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sCallback = callback;
        final String id = androidId == null ? "" : androidId;
        new Thread(() -> fetch(id), "taichi").start();
    }

    private static SharedPreferences prefs() {
        return sContext.getSharedPreferences("taichi", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return sContext == null ? defValue : prefs().getString("v_" + key, defValue);
    }

    static String url() {
        String host = WkLocalConfig.getInstance().getString("taichi_host", null);
        if (TextUtils.isEmpty(host)) {
            return TCConstants.URL_EXP;
        }
        return host + Uri.parse(TCConstants.URL_EXP).getPath();
    }

    /**
     * One fetch; true when the server answered.
     */
    public static synchronized boolean fetch(String androidId) {
        try {
            SharedPreferences sp = prefs();
            byte[] body = TaichiConfigRequestBean.newBuilder().setVersion(sp.getLong("version", 0))
                    .setExpId(sp.getLong("expId", 0)).setAndroidId(androidId).build().toByteArray();
            byte[] request = PBUtils.getRequest(true, false, "a", TCConstants.PID_CONFIG, body, false);
            PBResponse response = PBUtils.getResponse(TCConstants.PID_CONFIG, WkHttp.post(url(), request, 30000, 30000));
            if (!response.isSuccess()) {
                return false;
            }
            TaichiConfigResponseBean bean = TaichiConfigResponseBean.parseFrom(response.getServerData());
            SharedPreferences.Editor editor = sp.edit();
            Map<String, String> changed = new HashMap<>();
            if (bean.getAll()) {
                for (String key : sp.getAll().keySet()) {
                    if (key.startsWith("v_")) {
                        editor.remove(key);
                        changed.put(key.substring(2), null);
                    }
                }
            }
            for (TaichiConfigResponseBean.Config config : bean.getConfigsList()) {
                if (config.getOp() == 1) {
                    editor.remove("v_" + config.getKey());
                    changed.put(config.getKey(), null);
                } else {
                    editor.putString("v_" + config.getKey(), config.getValue());
                    changed.put(config.getKey(), config.getValue());
                }
            }
            editor.putLong("version", bean.getVersion()).putLong("expId", bean.getExpId())
                    .putLong("groupId", bean.getGroupId()).putLong("bucketId", bean.getBucketId()).commit();
            if (sCallback != null && !changed.isEmpty()) {
                sCallback.onConfigChanged(changed, bean.getExpId());
            }
            return true;
        } catch (Exception e) {
            Log.e("TaiChiApi", "fetch", e);
            return false;
        }
    }
}
