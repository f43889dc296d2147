/*
 * One history entry, Cloneable: URL (deprecated getter), original URL, title and favicon bitmap.
 */
package com.elbebex.webviewsdk.webview_compats;

import android.graphics.Bitmap;

public interface IWebHistoryItem extends Cloneable {
    @Deprecated
    String getUrl();

    String getOriginalUrl();

    String getTitle();

    Bitmap getFavicon();
}
