package com.elbebex.conn.sdk.connect.magickey.model;

/**
 * A key known for one BSSID.
 */
public class KeyInfo {
    public String bssid;
    public String password;
}
