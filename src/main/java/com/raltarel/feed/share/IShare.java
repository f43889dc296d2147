package com.raltarel.feed.share;

import com.raltarel.feed.model.FeedItem;

/** The host's sharing: target 0 or 1 of the video end screen. */
public interface IShare {
    void shareTo(int target, FeedItem item);
}
