package com.elbebex.webviewsdk.webview_compats.adapter.System;

import android.content.Intent;
import android.webkit.WebChromeClient;

import com.elbebex.webviewsdk.webview_compats.IWebChromeClient;

public class SystemFileChooserParams extends IWebChromeClient.FileChooserParams {
    private WebChromeClient.FileChooserParams mParams;

    public SystemFileChooserParams(WebChromeClient.FileChooserParams params) {
        mParams = params;
    }

    @Override
    public Intent createIntent() {
        return mParams.createIntent();
    }

    @Override
    public String[] getAcceptTypes() {
        return mParams.getAcceptTypes();
    }

    @Override
    public boolean isCaptureEnabled() {
        return mParams.isCaptureEnabled();
    }

    @Override
    public CharSequence getTitle() {
        return mParams.getTitle();
    }

    @Override
    public String getFilenameHint() {
        return mParams.getFilenameHint();
    }

    @Override
    public int getMode() {
        return mParams.getMode();
    }
}
