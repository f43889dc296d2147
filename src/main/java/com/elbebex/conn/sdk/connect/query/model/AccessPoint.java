package com.elbebex.conn.sdk.connect.query.model;

import com.elbebex.conn.sdk.core.model.WkAccessPoint;

/**
 * An access point as the key query names it.
 */
public class AccessPoint extends WkAccessPoint {
    public AccessPoint(String ssid, String bssid, int security) {
        super(ssid, bssid);
        mSecurity = security;
    }
}
