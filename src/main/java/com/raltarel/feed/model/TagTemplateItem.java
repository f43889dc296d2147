package com.raltarel.feed.model;

import org.json.JSONObject;

/** How a tag id is drawn: text colour, background and border. */
public class TagTemplateItem {
    public int id;
    public String textColor;
    public String bgColor;
    public String borderColor;

    public TagTemplateItem(JSONObject j) {
        id = j.optInt("id");
        textColor = j.optString("textColor");
        bgColor = j.optString("bgColor");
        borderColor = j.optString("borderColor");
    }
}
