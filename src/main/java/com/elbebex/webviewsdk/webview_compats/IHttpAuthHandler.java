/*
 * HTTP auth answer base extending android.os.Handler; every method is a no-op or returns false
 * until overridden.
 */
package com.elbebex.webviewsdk.webview_compats;

import android.os.Handler;

public abstract class IHttpAuthHandler extends Handler {

    public boolean useHttpAuthUsernamePassword() {
        return false;
    }

    public boolean suppressDialog() {
        return false;
    }

    public void cancel() {

    }

    public void proceed(String username, String password) {

    }
}
