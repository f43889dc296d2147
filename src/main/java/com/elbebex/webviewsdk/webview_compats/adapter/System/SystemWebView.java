package com.elbebex.webviewsdk.webview_compats.adapter.System;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The platform web view that SystemWebViewAdapter drives.
 */
public class SystemWebView extends WebView {

    public SystemWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
