package com.raltarel.feed.model;

/** A video played by a web page. */
public class H5VideoItem extends VideoItem {
    public H5VideoItem() {
    }

    public H5VideoItem(String json) {
        super(json);
    }
}
