package com.raltarel.feed.model;

/** The list footer: 0 loading, 1 failed, 2 no more, 3 done. */
public class LoadingItem extends ExtFeedItem {
    private int mState;

    public int getState() { return mState; }

    public void setState(int s) { mState = s; }
}
