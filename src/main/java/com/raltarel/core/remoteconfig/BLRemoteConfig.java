package com.raltarel.core.remoteconfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;

/** Forwards to the remote config the feed installed; defaults when there is none. */
public class BLRemoteConfig {
    private static final BLRemoteConfig sInstance = new BLRemoteConfig();
    private IRemoteConfig mImpl;

    public static BLRemoteConfig getInstance() {
        return sInstance;
    }

    public void setImpl(IRemoteConfig impl) {
        mImpl = impl;
    }

    public Set<String> keySet() {
        return mImpl != null ? mImpl.keySet() : Collections.<String>emptySet();
    }

    public String getString(String key, String def) {
        return mImpl != null ? mImpl.getString(key, def) : def;
    }

    public JSONArray getJSONArray(String key) {
        return mImpl != null ? mImpl.getJSONArray(key) : null;
    }

    public byte[] readResource(String path, byte[] def) {
        return mImpl != null ? mImpl.readResource(path, def) : def;
    }

    public boolean downloadResource(String path) {
        return mImpl != null && mImpl.downloadResource(path);
    }

    public void reload(HashMap<String, Integer> changedKeys) {
        if (mImpl != null) {
            mImpl.reload(changedKeys);
        }
    }
}
