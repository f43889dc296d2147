/*
 * android.os.Handler base for SSL errors; proceed() and cancel() do nothing until overridden.
 */
package com.elbebex.webviewsdk.webview_compats;

import android.os.Handler;

public abstract class ISslErrorHandler extends Handler {

    public void proceed() {

    }

    public void cancel() {
    }
}
