package com.raltarel.feed.model;

import java.util.ArrayList;

/** A row of short videos (template 129). */
public class FeedHotSmallVideoItem extends ExtFeedItem {
    private ArrayList<SmallVideoItem> mVideos;

    public ArrayList<SmallVideoItem> getFeedHotSmallVideos() { return mVideos; }

    public void setFeedHotSmallVideos(ArrayList<SmallVideoItem> v) { mVideos = v; }
}
