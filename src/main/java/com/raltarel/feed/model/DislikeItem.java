package com.raltarel.feed.model;

import org.json.JSONObject;

/** A reason a reader can give for not wanting an item. */
public class DislikeItem {
    private String mId;
    private String mText;

    public DislikeItem() {
    }

    public DislikeItem(JSONObject j) {
        if (j != null) {
            mId = j.optString("id");
            mText = j.optString("text");
        }
    }

    public String getId() { return mId; }

    public void setId(String id) { mId = id; }

    public String getText() { return mText; }

    public void setText(String text) { mText = text; }

    public JSONObject toJSON() {
        JSONObject j = new JSONObject();
        try {
            j.put("id", mId);
            j.put("text", mText);
        } catch (Exception e) {
            // keys are plain strings
        }
        return j;
    }
}
