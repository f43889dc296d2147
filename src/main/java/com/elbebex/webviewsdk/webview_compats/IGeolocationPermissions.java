package com.elbebex.webviewsdk.webview_compats;

/**
 * A page's request for the location, as android.webkit.GeolocationPermissions.
 */
public interface IGeolocationPermissions {

    interface Callback {
        void invoke(String origin, boolean allow, boolean retain);
    }
}
