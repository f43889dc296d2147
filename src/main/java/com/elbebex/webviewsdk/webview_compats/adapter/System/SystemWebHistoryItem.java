package com.elbebex.webviewsdk.webview_compats.adapter.System;

import android.graphics.Bitmap;
import android.webkit.WebHistoryItem;

import com.elbebex.webviewsdk.webview_compats.IWebHistoryItem;

public class SystemWebHistoryItem implements IWebHistoryItem {
    private WebHistoryItem mItem;

    public SystemWebHistoryItem(WebHistoryItem item) {
        mItem = item;
    }

    @Override
    public String getUrl() {
        return mItem.getUrl();
    }

    @Override
    public String getOriginalUrl() {
        return mItem.getOriginalUrl();
    }

    @Override
    public String getTitle() {
        return mItem.getTitle();
    }

    @Override
    public Bitmap getFavicon() {
        return mItem.getFavicon();
    }
}
