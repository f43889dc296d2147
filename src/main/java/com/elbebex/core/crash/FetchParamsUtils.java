package com.elbebex.core.crash;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.elbebex.core.manager.WkSecretFactory;
import com.zennora.data.open.WKData;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Device parameters sent with native crash dumps, and the CPU report.
 */
public class FetchParamsUtils {

    public static JSONObject getParams(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("appId", WkSecretFactory.getDefaultConfig().mAppId);
            json.put("pkg", context.getPackageName());
            json.put("model", Build.MODEL);
            json.put("os", Build.VERSION.SDK_INT);
            json.put("abis", TextUtils.join(",", Build.SUPPORTED_ABIS));
        } catch (Exception e) {
            // JSONObject.put fails only on a null key
        }
        return json;
    }

    /**
     * Reports the CPU ABIs and core count as event "cpu_info".
     */
    public static void reportCPUsInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("abis", TextUtils.join(",", Build.SUPPORTED_ABIS));
        map.put("cores", String.valueOf(Runtime.getRuntime().availableProcessors()));
        WKData.onEvent("cpu_info", map);
    }
}
