package com.elbebex.core;

import android.content.Context;

import com.elbebex.core.protobuf.PBResponse;
import com.elbebex.core.protobuf.PBUtils;

/**
 * The same requests as WkServer, plus decrypt for callers that read the response framing
 * themselves.
 */
public class WkServerPBWrapper {
    private final Context mContext;
    private final WkServer mServer;

    public WkServerPBWrapper(Context context, WkServer server) {
        mContext = context;
        mServer = server;
    }

    public WkServer getServer() {
        return mServer;
    }

    public void setUHid(String uhid) {
        mServer.setUHid(uhid);
    }

    public byte[] getRequest(String pid, byte[] body) {
        return mServer.getRequest(pid, body);
    }

    public PBResponse getResponse(String pid, byte[] response, byte[] request) {
        return mServer.getResponse(pid, response, request);
    }

    public byte[] decrypt(byte[] data, String keyId, boolean gunzip, boolean base64) {
        return PBUtils.decrypt(data, keyId, gunzip, base64);
    }
}
