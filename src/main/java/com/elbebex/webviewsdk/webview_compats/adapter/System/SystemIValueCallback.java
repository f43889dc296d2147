package com.elbebex.webviewsdk.webview_compats.adapter.System;

import android.webkit.ValueCallback;

import com.elbebex.webviewsdk.webview_compats.IValueCallback;

public class SystemIValueCallback<T> implements IValueCallback<T> {
    private ValueCallback<T> mCallback;

    public SystemIValueCallback(ValueCallback<T> callback) {
        mCallback = callback;
    }

    @Override
    public void onReceiveValue(T value) {
        if (mCallback != null)
            mCallback.onReceiveValue(value);
    }
}
