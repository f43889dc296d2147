/*
 * Acts as a platform WebResourceResponse that either holds its own MIME type, encoding and data or
 * delegates them to an IWebResourceResponse. The constructor fixes which mode applies, since only
 * the second one sets mResponse. Each overridden getter and setter checks mResponse, going to the
 * delegate when it is present and to the inherited fields otherwise.
 */
package com.elbebex.webviewsdk.webview_compats.adapter.System;

import android.webkit.WebResourceResponse;

import com.elbebex.webviewsdk.webview_compats.IWebResourceResponse;

import java.io.InputStream;

public class SystemWebResourceResponse extends WebResourceResponse implements IWebResourceResponse {
    private IWebResourceResponse mResponse = null;

    public SystemWebResourceResponse(String mimeType, String encoding, InputStream data) {
        super(mimeType, encoding, data);
    }

    public SystemWebResourceResponse(IWebResourceResponse response) {
        // In delegating mode the inherited fields start null, and the overrides never set them, so
        // they stay null while the delegate holds the real values.
        super(null, null, null);

        if (response == null) {
            throw new IllegalArgumentException("IWebResourceResponse is null");
        }

        mResponse = response;
    }

    @Override
    public void setMimeType(String mimeType) {
        if (mResponse != null) {
            mResponse.setMimeType(mimeType);
        } else {
            super.setMimeType(mimeType);
        }
    }

    @Override
    public String getMimeType() {
        if (mResponse != null) {
            return mResponse.getMimeType();
        } else {
            return super.getMimeType();
        }
    }

    @Override
    public void setEncoding(String encoding) {
        if (mResponse != null) {
            mResponse.setEncoding(encoding);
        } else {
            super.setEncoding(encoding);
        }
    }

    @Override
    public String getEncoding() {
        if (mResponse != null) {
            return mResponse.getEncoding();
        } else {
            return super.getEncoding();
        }
    }

    @Override
    public void setData(InputStream data) {
        if (mResponse != null) {
            mResponse.setData(data);
        } else {
            super.setData(data);
        }
    }

    @Override
    public InputStream getData() {
        if (mResponse != null) {
            return mResponse.getData();
        } else {
            return super.getData();
        }
    }
}
