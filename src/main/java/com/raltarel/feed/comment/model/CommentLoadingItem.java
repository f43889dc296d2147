package com.raltarel.feed.comment.model;

/** The comment list footer: 0 loading, 1 failed, 4 all loaded. */
public class CommentLoadingItem extends CommentItem {
    private int mState;

    public int getState() { return mState; }

    public void setState(int s) { mState = s; }
}
