package com.raltarel.feed.manager;

import android.webkit.WebView;

import java.util.ArrayList;

/** Extra JS bridges the host adds to the feed's web pages. */
public class JsApiManager {

    public interface IJsBridge {
        boolean isSupport(String method);

        void onCreate(WebView webView);

        void onDestroy();
    }

    private final ArrayList<IJsBridge> mBridges = new ArrayList<IJsBridge>();

    public void addJsBridge(IJsBridge b) {
        mBridges.add(b);
    }

    public ArrayList<IJsBridge> getExtJsBridges() {
        return mBridges;
    }
}
