package com.raltarel.feed.model;

import com.raltarel.core.BLLog;

import org.json.JSONException;
import org.json.JSONObject;

/** An ad that plays a video. */
public class AdVideoItem extends AdItem {
    protected String mPlayCount;
    protected long mSize;
    protected long mTotalTime;
    protected String mVideoUrl;

    public AdVideoItem() {
    }

    public AdVideoItem(String json) {
        super(json);
        if (json == null || json.length() == 0) {
            return;
        }
        try {
            JSONObject j = new JSONObject(json);
            mVideoUrl = j.optString("src");
            mTotalTime = j.optLong("dura");
            mPlayCount = j.optString("playCnt");
            mSize = j.optLong("size");
        } catch (JSONException e) {
            BLLog.e(e);
        }
    }

    public String getPlayCount() { return mPlayCount; }

    public void setPlayCount(String s) { mPlayCount = s; }

    public long getSize() { return mSize; }

    public void setSize(long s) { mSize = s; }

    public long getTotalTime() { return mTotalTime; }

    public void setTotalTime(long t) { mTotalTime = t; }

    public String getVideoUrl() { return mVideoUrl; }

    public void setVideoUrl(String s) { mVideoUrl = s; }

    @Override
    public JSONObject toJSON() {
        JSONObject j = super.toJSON();
        try {
            j.put("src", mVideoUrl);
            j.put("dura", mTotalTime);
            j.put("playCnt", mPlayCount);
            j.put("size", mSize);
        } catch (JSONException e) {
            BLLog.e(e);
        }
        return j;
    }
}
