/*
 * Web permission request: origin, requested resources, and grant of chosen resources or deny.
 */
package com.elbebex.webviewsdk.webview_compats;

import android.net.Uri;

public interface IPermissionRequest {

    void deny();

    Uri getOrigin();

    String[] getResources();

    void grant(String[] resources);
}
