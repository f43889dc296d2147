/*
 * Indexed browsing history, Serializable and Cloneable: size, current index and item, and items
 * fetched by index.
 */
package com.elbebex.webviewsdk.webview_compats;

import java.io.Serializable;

public interface IWebBackForwardList extends Serializable, Cloneable {
    int getCurrentIndex();

    IWebHistoryItem getItemAtIndex(int index);

    IWebHistoryItem getCurrentItem();

    int getSize();
}
