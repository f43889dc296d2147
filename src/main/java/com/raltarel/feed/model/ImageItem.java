package com.raltarel.feed.model;

import org.json.JSONObject;

/** A picture of an item. */
public class ImageItem {
    private String mUrl;

    public ImageItem(JSONObject j) {
        mUrl = j == null ? null : j.optString("url");
    }

    public String getUrl() { return mUrl; }
}
