package com.raltarel.feed.model;

import org.json.JSONObject;

/** One report URL; pos asks for the page and position to be appended. */
public class DcItemBean {
    private String mUrl;
    private boolean mPos;

    public DcItemBean(JSONObject j) {
        mUrl = j.optString("url");
        mPos = j.optInt("pos") == 1;
    }

    public String getUrl() { return mUrl; }

    public boolean isPos() { return mPos; }
}
