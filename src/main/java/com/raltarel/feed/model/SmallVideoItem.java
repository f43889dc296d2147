package com.raltarel.feed.model;

/** A short vertical video. */
public class SmallVideoItem extends VideoItem {
    public SmallVideoItem() {
    }

    public SmallVideoItem(String json) {
        super(json);
    }
}
