package com.raltarel.feed.model;

import org.json.JSONObject;

/** An item's source or author: name and avatar. */
public class AuthorItem {
    private String mName;
    private String mHead;
    private String mId;

    public AuthorItem() {
    }

    public AuthorItem(JSONObject j) {
        if (j != null) {
            mName = j.optString("name");
            mHead = j.optString("head");
            mId = j.optString("id");
        }
    }

    public String getName() { return mName == null ? "" : mName; }

    public void setName(String name) { mName = name; }

    public String getHead() { return mHead; }

    public void setHead(String head) { mHead = head; }

    public String getId() { return mId; }

    public JSONObject toJSON() {
        JSONObject j = new JSONObject();
        try {
            j.put("name", mName);
            j.put("head", mHead);
            j.put("id", mId);
        } catch (Exception e) {
            // keys are plain strings
        }
        return j;
    }
}
