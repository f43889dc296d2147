package com.elbebex.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.elbebex.core.manager.WkSecretFactory;
import com.elbebex.core.protobuf.PBResponse;
import com.elbebex.core.protobuf.PBUtils;

import java.util.UUID;

/**
 * The app's identity towards the app server (app id, keys, channel, device and user id) and the
 * pid-addressed requests over /alps/fcompb.pgs. DHID and UHID are kept in the prefs "sdk_device".
 */
public class WkServer {
    private final Context mContext;
    private final WkSecretFactory.WkSecretConfig mConfig;
    private String mUHID;

    public WkServer(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mConfig = WkSecretFactory.getDefaultConfig();
        SharedPreferences sp = prefs();
        if (TextUtils.isEmpty(sp.getString("dhid", ""))) {
            sp.edit().putString("dhid", UUID.randomUUID().toString().replace("-", "")).apply();
        }
        if (TextUtils.isEmpty(sp.getString("init_channel", ""))) {
            sp.edit().putString("init_channel", getChannelID()).apply();
        }
        mUHID = sp.getString("uhid", "");
        PBUtils.init(this);
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences("sdk_device", Context.MODE_PRIVATE);
    }

    public Context getContext() {
        return mContext;
    }

    public String getAppId() {
        return mConfig.mAppId;
    }

    public String getAesKey() {
        return mConfig.mAESKey;
    }

    public String getAesIv() {
        return mConfig.mAESIV;
    }

    public String getMd5Key() {
        return mConfig.mMD5Key;
    }

    public String getChannelID() {
        String channel = WkLocalConfig.getChannel();
        return TextUtils.isEmpty(channel) ? mConfig.mChannel : channel;
    }

    public String getOrgChannelID() {
        return prefs().getString("init_channel", getChannelID());
    }

    public String getDHID() {
        return prefs().getString("dhid", "");
    }

    public String getUHID() {
        return mUHID;
    }

    public void setUHid(String uhid) {
        mUHID = uhid == null ? "" : uhid;
        prefs().edit().putString("uhid", mUHID).apply();
    }

    public byte[] getRequest(String pid, byte[] body) {
        return PBUtils.getRequest(true, false, "a", pid, body, true);
    }

    public PBResponse getResponse(String pid, byte[] response, byte[] request) {
        return PBUtils.getResponse(pid, response);
    }
}
