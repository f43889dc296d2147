package com.raltarel.feed.model;

/** A short label shown under an item's title. */
public class TagItem {
    private String mText;
    private int mId;

    public String getText() { return mText; }

    public void setText(String text) { mText = text; }

    public int getId() { return mId; }

    public void setId(int id) { mId = id; }
}
