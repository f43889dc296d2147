/*
 * Mutable response for a web resource: MIME type, encoding, status, reason phrase, headers and an
 * InputStream body, each readable and settable.
 */
package com.elbebex.webviewsdk.webview_compats;

import java.io.InputStream;
import java.util.Map;

public interface IWebResourceResponse {
    String getMimeType();

    String getEncoding();

    int getStatusCode();

    String getReasonPhrase();

    Map<String, String> getResponseHeaders();

    InputStream getData();

    void setMimeType(String mimeType);

    void setEncoding(String encoding);

    void setData(InputStream data);

    void setResponseHeaders(Map<String, String> headers);

    /**
     * Status code and reason phrase can only be set together, in this one call.
     */
    void setStatusCodeAndReasonPhrase(int statusCode, String reasonPhrase);
}
