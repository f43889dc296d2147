package com.elbebex.webviewsdk.webview_compats.adapter.System;

import android.webkit.GeolocationPermissions;

import com.elbebex.webviewsdk.webview_compats.IGeolocationPermissions;

public class IGeolocationPermissionsSystemCallback implements IGeolocationPermissions.Callback {
    private GeolocationPermissions.Callback mCallback;

    public IGeolocationPermissionsSystemCallback(GeolocationPermissions.Callback callback) {
        mCallback = callback;
    }

    @Override
    public void invoke(String origin, boolean allow, boolean retain) {
        mCallback.invoke(origin, allow, retain);
    }
}
