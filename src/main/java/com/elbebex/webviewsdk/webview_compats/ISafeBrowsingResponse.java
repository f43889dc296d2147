/*
 * Safe Browsing answers, each with a boolean: back to safety, proceed, or show interstitial.
 */
package com.elbebex.webviewsdk.webview_compats;

public interface ISafeBrowsingResponse {
    void backToSafety(boolean report);

    void proceed(boolean report);

    void showInterstitial(boolean allowDisplay);
}
