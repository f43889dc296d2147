package com.raltarel.feed.ui;

/**
 * The activity deeplink landing pages open in (OpenHelper starts it by name); it adds nothing to
 * DetailActivity.
 */
public class DeeplinkDetailActivity extends DetailActivity {
}
