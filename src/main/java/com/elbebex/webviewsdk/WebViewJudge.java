/*
 * Keeps one process-wide flag, false by default, that BrowserWebViewFactory reads to decide
 * whether to build a SystemWebView. getInstance creates the single instance lazily under a class
 * lock.
 */
package com.elbebex.webviewsdk;

public class WebViewJudge {
    private static WebViewJudge sWebViewJudge;

    private boolean usingCustomWebView = false;

    public static WebViewJudge getInstance(){
        synchronized (WebViewJudge.class) {
            if (sWebViewJudge == null) {
                sWebViewJudge = new WebViewJudge();

            }
        }
        return sWebViewJudge;
    }

    public boolean isUsingChromium() {
        return usingCustomWebView;
    }

    public void setUsingCustomWebView(boolean usingCustomWebView) {
        this.usingCustomWebView = usingCustomWebView;
    }
}
