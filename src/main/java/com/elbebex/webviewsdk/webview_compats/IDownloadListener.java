/*
 * Callback for a starting download, given its URL, user agent, Content-Disposition, MIME type and
 * content length.
 */
package com.elbebex.webviewsdk.webview_compats;

public interface IDownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                         long contentLength);
}
