/*
 * Confirm action of the SSL error dialog: it dismisses the dialog, may whitelist the page host,
 * then marks the WebView as having an SSL error and proceeds with the handler.
 */
package com.melrara.browser.webcore;

import android.widget.CheckBox;

import com.elbebex.webviewsdk.webview_compats.ISslErrorHandler;
import com.elbebex.webviewsdk.webview_compats.IWebView;
import com.melrara.browser.view.dialog.CustomDialog;
import com.melrara.framework.util.Logger;

import java.net.URL;
import java.util.Iterator;

final class SslConfirmListener implements CustomDialog.OnDialogConfirmClickListener{
    final CheckBox box;
    final IWebView view;
    final ISslErrorHandler handler;

    SslConfirmListener(BrowserWebViewClient client,
                              CheckBox checkBox, IWebView webView,
                              ISslErrorHandler sslErrorHandler) {
        owner =  client;
        box = checkBox;
        view = webView;
        handler = sslErrorHandler;
    }

    @Override
    public final void confirm(CustomDialog dialog) {
        dialog.dismiss();
        // When the checkbox is ticked, the page's host, not the error URL's, is added to the
        // static whitelist unless it is already there in any letter case. A malformed URL adds
        // nothing, but the load still proceeds.
        if (box.isChecked()) {
            try {
                String s = (new URL(view.getUrl())).getHost();
                boolean flag = false;
                if (!BrowserWebViewClient.sslWhiteHosts.isEmpty()) {
                    for (Iterator<String> iterator = BrowserWebViewClient.sslWhiteHosts.iterator();
                         iterator.hasNext();) {
                        if (iterator.next().equalsIgnoreCase(s)){
                            flag = true;
                            break;
                        }
                    }
                }
                if (!flag) {
                    Logger.debugf((new StringBuilder("appendWhiteListForSSLError() host = ")).append(s).toString());
                    BrowserWebViewClient.sslWhiteHosts.add(s);
                }
            } catch (Exception exception) {
                // not a valid url, nothing to add
            }
        }
        // Proceeds whether or not the host was whitelisted; the handler is otherwise resolved only
        // in SslCancelListener.
        owner.webView.setSSLError(true);
        handler.proceed();
    }

    final BrowserWebViewClient owner;
}
