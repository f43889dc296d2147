package com.raltarel.feed.model;

/** A client-made row of the detail page's related list. */
public class RelateHeaderInfoItem extends ExtFeedItem {
}
