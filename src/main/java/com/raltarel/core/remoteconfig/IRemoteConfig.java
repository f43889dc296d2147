package com.raltarel.core.remoteconfig;

import com.raltarel.core.BLConfig;

import java.util.HashMap;

/** A config fetched from a server, with downloadable resource files. */
public interface IRemoteConfig extends BLConfig {
    void asyncUpdate();

    boolean downloadResource(String path);

    byte[] readResource(String path, byte[] defVal);

    boolean writeResource(String path, byte[] data);

    void reload();

    void reload(HashMap<String, Integer> changedKeys);
}
