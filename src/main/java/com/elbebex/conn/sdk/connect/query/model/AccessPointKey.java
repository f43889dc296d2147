package com.elbebex.conn.sdk.connect.query.model;

import org.json.JSONObject;

/**
 * A key that the query server returned for one access point.
 */
public class AccessPointKey {
    private final String ssid;
    private final String bssid;
    private final int security;
    private final String password;

    public AccessPointKey(JSONObject json) {
        ssid = json.optString("ssid");
        bssid = json.optString("bssid");
        security = json.optInt("security");
        password = json.optString("pwd");
    }

    public String getSSID() {
        return ssid;
    }

    public String getBSSID() {
        return bssid;
    }

    public int getSecurity() {
        return security;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public String toString() {
        return ssid + "/" + bssid + "/" + security;
    }
}
