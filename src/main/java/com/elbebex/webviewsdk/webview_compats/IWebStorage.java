package com.elbebex.webviewsdk.webview_compats;

/**
 * The web storage (local storage, databases) of a web view engine.
 */
public interface IWebStorage {

    interface QuotaUpdater {
        void updateQuota(long newQuota);
    }

    void deleteAllData();

    void deleteOrigin(String origin);
}
