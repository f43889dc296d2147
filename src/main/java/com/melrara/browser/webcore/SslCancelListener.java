/*
 * Cancel action of the SSL error dialog: it dismisses the dialog and cancels the pending SSL
 * handler, so the resource with the bad certificate is not loaded.
 */
package com.melrara.browser.webcore;

import com.elbebex.webviewsdk.webview_compats.ISslErrorHandler;
import com.melrara.browser.view.dialog.CustomDialog;

final class SslCancelListener implements CustomDialog.OnDialogCancelClickListener{
    SslCancelListener(BrowserWebViewClient client, ISslErrorHandler sslErrorHandler) {
        owner =  client;
        handler = sslErrorHandler;
    }

    @Override
    public final void cancle(CustomDialog dialog) {
        dialog.dismiss();
        handler.cancel();
    }

    final BrowserWebViewClient owner;
    final ISslErrorHandler handler;
}
