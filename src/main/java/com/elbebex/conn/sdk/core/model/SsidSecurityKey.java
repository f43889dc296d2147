package com.elbebex.conn.sdk.core.model;

/**
 * Map key made of an SSID and a security type.
 */
public class SsidSecurityKey {
    private final String ssid;
    private final int security;

    public SsidSecurityKey(String ssid, int security) {
        this.ssid = ssid;
        this.security = security;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SsidSecurityKey)) {
            return false;
        }
        SsidSecurityKey k = (SsidSecurityKey) o;
        return security == k.security && (ssid == null ? k.ssid == null : ssid.equals(k.ssid));
    }

    @Override
    public int hashCode() {
        return (ssid == null ? 0 : ssid.hashCode()) * 31 + security;
    }
}
