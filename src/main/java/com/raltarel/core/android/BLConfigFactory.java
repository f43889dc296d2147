package com.raltarel.core.android;

import android.content.Context;

import com.raltarel.core.BLConfig;
import com.raltarel.core.BLLog;
import com.raltarel.core.BLMemoryConfig;

import org.json.JSONObject;

/** Configs read from assets (a JSON object per file). */
public class BLConfigFactory {

    /** null when the asset is missing or is not a JSON object. */
    public static BLConfig getAssetConfig(Context ctx, String name) {
        String s = BLUtils.readAssetAsString(ctx, name);
        if (s == null) {
            return null;
        }
        try {
            return new BLMemoryConfig(new JSONObject(s));
        } catch (Exception e) {
            BLLog.e(e);
            return null;
        }
    }
}
