package com.elbebex.conn.sdk.connect.query.model;

import org.json.JSONObject;

/**
 * The server's rating of one access point.
 */
public class AccessPointApLevel {
    private final String ssid;
    private final int security;
    private final int level;

    public AccessPointApLevel(JSONObject json) {
        ssid = json.optString("ssid");
        security = json.optInt("security");
        level = json.optInt("level");
    }

    public String getSSID() {
        return ssid;
    }

    public int getSecurity() {
        return security;
    }

    public int getLevel() {
        return level;
    }
}
