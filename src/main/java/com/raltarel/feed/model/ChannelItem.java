package com.raltarel.feed.model;

import org.json.JSONObject;

/** A feed channel (tab): id, title, type (0 list, 1 web, 2 grid, 3 fragment, 4 standard list), url. */
public class ChannelItem {
    protected String mID;
    protected String mTitle;
    protected int mType;
    protected String mUrl;
    protected int mTabId;
    protected DcItem mDcItem = new DcItem();

    public ChannelItem() {
    }

    public ChannelItem(JSONObject j) {
        mID = j.optString("id");
        mTitle = j.optString("title");
        mType = j.optInt("type");
        mUrl = j.optString("url", null);
    }

    public ChannelItem(String json) {
        this(parse(json));
    }

    static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public String getID() { return mID; }

    public void setID(String id) { mID = id; }

    public String getTitle() { return mTitle; }

    public void setTitle(String t) { mTitle = t; }

    public int getType() { return mType; }

    public void setType(int t) { mType = t; }

    public String getUrl() { return mUrl; }

    public void setUrl(String u) { mUrl = u; }

    public int getTabId() { return mTabId; }

    public void setTabId(int t) { mTabId = t; }

    public void setDcItem(DcItem dc) { mDcItem = dc != null ? dc : new DcItem(); }

    public boolean isHistoryChannel() { return "500500".equals(mID); }

    public boolean isFavoriteChannel() { return "500501".equals(mID); }

    public JSONObject toJSON() {
        JSONObject j = new JSONObject();
        try {
            j.put("id", mID);
            j.put("title", mTitle);
            j.put("type", mType);
            j.put("url", mUrl);
        } catch (Exception e) {
            // keys are plain strings
        }
        return j;
    }

    @Override
    public String toString() {
        return toJSON().toString();
    }
}
