package com.raltarel.feed.model;

/** An article. */
public class NewsItem extends ExtFeedItem {
    public NewsItem() {
    }

    public NewsItem(String json) {
        super(json);
    }
}
