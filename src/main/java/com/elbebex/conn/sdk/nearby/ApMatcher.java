package com.elbebex.conn.sdk.nearby;

import com.elbebex.conn.sdk.connect.query.model.AccessPointKey;
import com.elbebex.conn.sdk.core.model.WkAccessPoint;

/**
 * The keys known for one SSID, matched against scanned access points.
 */
public class ApMatcher {
    final String ssid;
    final java.util.ArrayList<AccessPointKey> keys = new java.util.ArrayList<AccessPointKey>();

    ApMatcher(String ssid) {
        this.ssid = ssid;
    }

    /**
     * Same SSID and the security of one of the keys.
     */
    public boolean matches(WkAccessPoint ap) {
        if (!ssid.equals(ap.getSSID())) {
            return false;
        }
        for (AccessPointKey key : keys) {
            if (key.getSecurity() == ap.getSecurity()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return ssid + keys;
    }
}
