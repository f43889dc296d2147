package com.raltarel.feed.model;

import android.net.Uri;

/** An item whose landing page may open an app; app and uri come from its deeplink. */
public class DeeplinkItem extends ExtFeedItem {
    public DeeplinkItem() {
    }

    public DeeplinkItem(String json) {
        super(json);
    }

    /** The scheme of the deeplink, which names the app. */
    public String getApp() {
        return mDeeplinkUrl == null ? null : Uri.parse(mDeeplinkUrl).getScheme();
    }

    public String getUri() { return mDeeplinkUrl; }

    public String getLandingPage() { return mURL; }
}
