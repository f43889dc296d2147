/*
 * Keeps access points in an in-memory map keyed by SSID, under the instance lock; a repeated SSID
 * replaces the earlier entry.
 */
package com.elbebex.conn.sdk.connect.magickey.database;

import com.elbebex.conn.sdk.core.model.WkAccessPoint;

import java.util.HashMap;

public class AccessPointCache {

    private HashMap<String, WkAccessPoint> points = new HashMap<String, WkAccessPoint>();


    public void addAccessPoint(WkAccessPoint ap) {
        synchronized (this) {
            points.put(ap.getSSID(), ap);
        }
    }


}
