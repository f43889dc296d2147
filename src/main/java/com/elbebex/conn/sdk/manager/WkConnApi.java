package com.elbebex.conn.sdk.manager;

import com.elbebex.conn.sdk.WkApplication;
import com.elbebex.conn.sdk.connect.query.cache.AccessPointKeyCache;
import com.elbebex.conn.sdk.core.model.WkAccessPoint;
import com.elbebex.conn.sdk.core.wifi.WifiUtils;

/**
 * What the host app asks of the SDK.
 */
public class WkConnApi {
    private static WkConnApi sInstance;

    public static synchronized WkConnApi getInstance() {
        if (sInstance == null) {
            sInstance = new WkConnApi();
        }
        return sInstance;
    }

    /**
     * The strongest access point in the current scan whose key is known, or null.
     */
    public WkAccessPoint getMagicAp() {
        for (WkAccessPoint ap : WifiUtils.getAccessPoints(WkApplication.getAppContext())) {
            if (AccessPointKeyCache.getInstance().containsKey(ap)) {
                return ap;
            }
        }
        return null;
    }
}
