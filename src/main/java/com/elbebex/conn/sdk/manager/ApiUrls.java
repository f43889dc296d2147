package com.elbebex.conn.sdk.manager;

import android.content.Context;

/**
 * Server addresses of the SDK. The hosts come from the local settings "host" and "dc_host"
 * (LocalConfig), or from WkApplication.init(appKey, host, keyPath, certPath).
 */
public class ApiUrls {
    private static String sDcHost;
    private String appKey;
    private String host;
    private String keyPath = "/conn/key/query";
    private String certPath = "/conn/config";

    public ApiUrls(Context context) {
        LocalConfig config = new LocalConfig(context);
        host = config.getString("host", "https://conn.example");
        sDcHost = config.getString("dc_host", "https://dc.example");
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setServerUrls(String host, String keyPath, String certPath) {
        this.host = host;
        this.keyPath = keyPath;
        this.certPath = certPath;
    }

    public String getKeyQueryUrl() {
        return host + keyPath;
    }

    public String getConfigUrl() {
        return host + certPath;
    }

    public static String getDcHost() {
        return sDcHost;
    }
}
