/*
 * Error for a failed resource load: readable description plus numeric error code.
 */
package com.elbebex.webviewsdk.webview_compats;

public interface IWebResourceError {
    CharSequence getDescription();

    int getErrorCode();
}
