/*
 * Holds KeyInfo records in memory keyed by a BSSID string. Put, remove and get each lock the
 * instance, and a second put for the same BSSID replaces the first.
 */
package com.elbebex.conn.sdk.connect.magickey.database;

import com.elbebex.conn.sdk.connect.magickey.model.KeyInfo;

import java.util.HashMap;

/**
 * 神仙密码内存缓存表，方便查询使用
 *
 */
public class MagicKeyCache {
    private HashMap<String, KeyInfo> connectInfos = new HashMap<String, KeyInfo>();


    public void putConnectInfo(String bssid, KeyInfo info) {
        synchronized (this) {
            connectInfos.put(bssid, info);
        }
    }

    public void removeConnectInfo(String bssid) {
        synchronized (this) {
            connectInfos.remove(bssid);
        }
    }

    public KeyInfo getConnectInfo(String bssid) {
        synchronized (this) {
            return connectInfos.get(bssid);
        }
    }


    private static MagicKeyCache instance = null;

    /**
     * Lazily creates one process-wide instance, so every caller shares the same map.
     */
    public static MagicKeyCache getInstance() {
        if (instance == null) {
            instance = new MagicKeyCache();
        }
        return instance;
    }
}
