package com.raltarel.feed.task.cds;

import org.json.JSONObject;

/** A video of a feed entry: src, playCnt, dura (ms), size (MB). */
public class VideoBean {
    private final JSONObject j;

    public VideoBean(JSONObject j) { this.j = j; }

    public String getSrc() { return j.optString("src"); }

    public String getPlayCnt() { return j.optString("playCnt"); }

    public long getDura() { return j.optLong("dura"); }

    public double getSize() { return j.optDouble("size", 0); }
}
