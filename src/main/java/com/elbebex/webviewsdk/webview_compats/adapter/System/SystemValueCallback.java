/*
 * Lets an IValueCallback receive values that the platform delivers through ValueCallback, passing
 * each value straight through.
 */
package com.elbebex.webviewsdk.webview_compats.adapter.System;

import android.webkit.ValueCallback;

import com.elbebex.webviewsdk.webview_compats.IValueCallback;

public class SystemValueCallback<T> implements ValueCallback<T> {
    private IValueCallback<T> mCallback = null;
    public SystemValueCallback(IValueCallback<T> callback){
        mCallback = callback;
    }

    @Override
    public void onReceiveValue(T value) {
        // With a null client callback, the value is dropped without error.
        if(mCallback!=null)
            mCallback.onReceiveValue(value);
    }
}
