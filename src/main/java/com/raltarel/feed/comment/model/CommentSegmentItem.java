package com.raltarel.feed.comment.model;

/** A section title in the reply list. */
public class CommentSegmentItem extends CommentItem {
    private String mTitle;

    public String getTitle() { return mTitle; }

    public void setTitle(String t) { mTitle = t; }
}
