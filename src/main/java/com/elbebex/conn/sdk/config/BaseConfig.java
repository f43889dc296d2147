package com.elbebex.conn.sdk.config;

import android.content.Context;

import org.json.JSONObject;

/**
 * One remote config section's handler.
 */
public abstract class BaseConfig {
    protected Context mContext;

    public BaseConfig(Context context) {
        mContext = context;
    }

    public abstract void onConfigLoaded(JSONObject confJson);

    public abstract void onConfigUpdated(JSONObject confJson);
}
