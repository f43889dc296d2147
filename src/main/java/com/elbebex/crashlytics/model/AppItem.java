package com.elbebex.crashlytics.model;

import java.util.Map;

public class AppItem {
    public String packageName;
    public String versionName;
    public int versionCode;
    public long firstInstallTime;
    public long lastUpdateTime;

    public void writeTo(Map<String, String> map) {
        map.put("packageName", packageName);
        map.put("versionName", String.valueOf(versionName));
        map.put("versionCode", String.valueOf(versionCode));
        map.put("firstInstallTime", String.valueOf(firstInstallTime));
        map.put("lastUpdateTime", String.valueOf(lastUpdateTime));
    }
}
