/*
 * One-method callback that hands back a value, e.g. ICookieManager's Boolean results or chosen
 * file Uris.
 */
package com.elbebex.webviewsdk.webview_compats;

public interface IValueCallback<T> {
    void onReceiveValue(T value);
}
