/*
 * Presents the platform back-forward history as IWebBackForwardList. Index and size calls delegate
 * directly, while item lookups wrap the platform history item in SystemWebHistoryItem.
 */
package com.elbebex.webviewsdk.webview_compats.adapter.System;

import android.webkit.WebBackForwardList;

import com.elbebex.webviewsdk.webview_compats.IWebBackForwardList;
import com.elbebex.webviewsdk.webview_compats.IWebHistoryItem;

public class SystemWebBackForwardList implements IWebBackForwardList {
    private WebBackForwardList mList;
    public SystemWebBackForwardList(WebBackForwardList list){
        mList = list;
    }

    @Override
    public IWebHistoryItem getCurrentItem() {
        // A new wrapper is built on every call, so repeated calls for the same entry give distinct
        // objects.
        return new SystemWebHistoryItem(mList.getCurrentItem());
    }

    @Override
    public int getCurrentIndex() {
        return mList.getCurrentIndex();
    }

    @Override
    public IWebHistoryItem getItemAtIndex(int index) {
        return new SystemWebHistoryItem(mList.getItemAtIndex(index));
    }

    @Override
    public int getSize() {
        return mList.getSize();
    }
}
