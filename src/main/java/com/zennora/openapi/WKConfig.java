package com.zennora.openapi;

import android.content.Context;

import com.zennora.data.open.DataAgent;
import com.zennora.data.open.WKData;

import java.util.ArrayList;
import java.util.List;

/**
 * Configuration of the data SDK: app id, keys and channel, then init() starts WKData with it.
 */
public class WKConfig {
    private static WKConfig sConfig;

    private final Context mContext;
    private final String mAppId;
    private final String mAesKey;
    private final String mAesIv;
    private final String mMd5Key;
    private final String mChannel;
    private boolean mOverSea;
    private final List<String> mDefaultEventIds = new ArrayList<>();

    private WKConfig(Context context, String appId, String aesKey, String aesIv, String md5Key, String channel) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mAppId = appId;
        mAesKey = aesKey;
        mAesIv = aesIv;
        mMd5Key = md5Key;
        mChannel = channel;
    }

    public static WKConfig build(Context context, String appId, String aesKey, String aesIv, String md5Key, String channel) {
        return new WKConfig(context, appId, aesKey, aesIv, md5Key, channel);
    }

    public WKConfig setOverSea(boolean overSea) {
        mOverSea = overSea;
        return this;
    }

    public void init() {
        sConfig = this;
        DataAgent.instance.config = this;
        WKData.init(mContext);
    }

    public static WKConfig get() {
        return sConfig;
    }

    public Context getContext() {
        return mContext;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getChannel() {
        return mChannel;
    }

    /** Events reported at level 1 before any config is fetched. */
    public List<String> getDefaultEventIds() {
        return mDefaultEventIds;
    }

    public boolean isOverSea() {
        return mOverSea;
    }
}
