/*
 * Answer to a JavaScript dialog: cancel() or confirm(), carrying no value.
 */
package com.elbebex.webviewsdk.webview_compats;

public interface IJsResult {

    void cancel();

    void confirm();
}
