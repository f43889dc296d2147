package com.elbebex.webviewsdk.webview_compats;

import android.net.Uri;

import java.util.Map;

/**
 * A resource request of a web view, as android.webkit.WebResourceRequest.
 */
public interface IWebResourceRequest {

    Uri getUrl();

    boolean isForMainFrame();

    boolean isRedirect();

    boolean hasGesture();

    String getMethod();

    Map<String, String> getRequestHeaders();
}
