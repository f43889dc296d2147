package com.raltarel.feed.task.cds;

import org.json.JSONObject;

/** The app an ad offers: icon, name, package. */
public class AdApk {
    private final JSONObject j;

    public AdApk(JSONObject j) { this.j = j; }

    public String getIcon() { return j.optString("icon"); }

    public String getName() { return j.optString("name"); }

    public String getPkg() { return j.optString("pkg"); }
}
