package com.elbebex.crashlytics.model;

import java.util.Map;

public class BuildInfo {
    public String brand;
    public String model;
    public String manufacturer;
    public String release;
    public int sdkInt;
    public String fingerprint;

    public void writeTo(Map<String, String> map) {
        map.put("brand", String.valueOf(brand));
        map.put("model", String.valueOf(model));
        map.put("manufacturer", String.valueOf(manufacturer));
        map.put("release", String.valueOf(release));
        map.put("sdkInt", String.valueOf(sdkInt));
        map.put("fingerprint", String.valueOf(fingerprint));
    }
}
