package com.elbebex.webviewsdk.webview_compats.adapter.System;

import android.webkit.DownloadListener;

import com.elbebex.webviewsdk.webview_compats.IDownloadListener;

public class SystemDownloadListener implements DownloadListener {
    private IDownloadListener mListener;

    public SystemDownloadListener(IDownloadListener listener) {
        mListener = listener;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                long contentLength) {
        mListener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
    }
}
