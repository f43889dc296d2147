package com.raltarel.feed.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.raltarel.core.msg.Messager;
import com.raltarel.feed.MsgId;

/** Tells the page's component the load progress (58202104, arg1 percent) and title (58202103). */
public class SystemWebChromeClient extends WebChromeClient {
    public String messageTarget;
    public boolean reportEnabled;

    public SystemWebChromeClient(WebView webView, String messageTarget, boolean reportEnabled) {
        this.messageTarget = messageTarget;
        this.reportEnabled = reportEnabled;
    }

    public void setHandler(String messageTarget) {
        this.messageTarget = messageTarget;
    }

    public void onDestroy() {
        messageTarget = null;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (messageTarget != null) {
            Messager.sendRawObject(messageTarget, MsgId.ID_WEBVIEW_PROGRESS_CHANGED, newProgress, 0, null);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (messageTarget != null) {
            Messager.sendRawObject(messageTarget, MsgId.ID_WEBVIEW_RECEIVED_TITLE, 0, 0, title);
        }
    }
}
