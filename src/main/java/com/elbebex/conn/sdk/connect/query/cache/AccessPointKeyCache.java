/*
 * Stores AccessPointKey values in memory under a key made of a string plus a security value. Every
 * call locks the instance, and callers share one lazily created instance. Both AccessPoint and
 * WkAccessPoint lookups build the key from SSID and security, so a stored key comes back only for
 * an access point with that SSID and the key's own security.
 */
package com.elbebex.conn.sdk.connect.query.cache;

import com.elbebex.conn.sdk.connect.query.model.AccessPoint;
import com.elbebex.conn.sdk.connect.query.model.AccessPointKey;
import com.elbebex.conn.sdk.core.model.SsidSecurityKey;
import com.elbebex.conn.sdk.core.model.WkAccessPoint;

import java.util.HashMap;

/**
 * 内存缓存到AP密码的映射表。
 *
 */
public class AccessPointKeyCache {
    private HashMap<SsidSecurityKey, AccessPointKey> keys = new HashMap<SsidSecurityKey, AccessPointKey>();


    /**
     * The security is taken from the key object, so two keys with different securities for one
     * string are kept as separate entries.
     */
    public void putKey(String bssid, AccessPointKey key) {
        synchronized (this) {
            keys.put(new SsidSecurityKey(bssid, key.getSecurity()), key);
        }
    }


    public AccessPointKey getKey(AccessPoint ap) {
        synchronized (this) {
            return keys.get(new SsidSecurityKey(ap.getSSID(), ap.getSecurity()));
        }
    }


    public AccessPointKey getKey(WkAccessPoint ap) {
        synchronized (this) {
            return keys.get(new SsidSecurityKey(ap.getSSID(), ap.getSecurity()));
        }
    }


    public boolean containsKey(WkAccessPoint ap) {
        synchronized (this) {
            return keys.containsKey(new SsidSecurityKey(ap.getSSID(), ap.getSecurity()));
        }
    }


    /**
     * Empties the cache; lookups return null until putKey runs again.
     */
    public void clear() {
        synchronized (this) {
            keys.clear();
        }
    }


    private static AccessPointKeyCache instance;


    public static AccessPointKeyCache getInstance() {
        if (instance == null) {
            instance = new AccessPointKeyCache();
        }
        return instance;
    }
}
