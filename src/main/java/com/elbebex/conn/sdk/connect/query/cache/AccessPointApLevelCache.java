/*
 * Caches AccessPointApLevel values in memory, each under a key built from a string plus a security
 * value, and every access locks the instance. putLevel takes the security from the level itself.
 * Lookups build the key from the access point's SSID and security, so an entry is found only when
 * the string given to putLevel equals that SSID and the securities match.
 */
package com.elbebex.conn.sdk.connect.query.cache;

import com.elbebex.conn.sdk.connect.query.model.AccessPointApLevel;
import com.elbebex.conn.sdk.core.model.SsidSecurityKey;
import com.elbebex.conn.sdk.core.model.WkAccessPoint;

import java.util.HashMap;

public class AccessPointApLevelCache {

    private HashMap<SsidSecurityKey, AccessPointApLevel> levels = new HashMap<SsidSecurityKey, AccessPointApLevel>();


    public void putLevel(String bssid, AccessPointApLevel level) {
        synchronized (this) {
            levels.put(new SsidSecurityKey(bssid, level.getSecurity()), level);
        }
    }


    public AccessPointApLevel getLevel(WkAccessPoint ap) {
        synchronized (this) {
            return levels.get(new SsidSecurityKey(ap.getSSID(), ap.getSecurity()));
        }
    }


    public boolean containsLevel(WkAccessPoint ap) {
        synchronized (this) {
            return levels.containsKey(new SsidSecurityKey(ap.getSSID(), ap.getSecurity()));
        }
    }


    private static AccessPointApLevelCache instance;


    public static AccessPointApLevelCache getInstance() {
        if (instance == null) {
            instance = new AccessPointApLevelCache();
        }
        return instance;
    }
}
