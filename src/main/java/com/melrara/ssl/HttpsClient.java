/*
 * Opens an HTTPS connection for BaseHttpClient whose TLS handshakes check the server through the
 * trust manager returned by SslTrustManager.
 */
package com.melrara.ssl;

import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * 处理 https 请求。
 *
 */
public final class HttpsClient extends BaseHttpClient {
    private HttpsURLConnection connection = null;
    private SSLContext sslContext = null;

    public HttpsClient(String url) {
        TrustManager trustManager = null;
        try {
            // A trust manager lookup that throws or returns null aborts construction with
            // IllegalStateException.
            trustManager = SslTrustManager.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (trustManager == null) {
            throw new IllegalStateException("trust manager unavailable");
        }

        try {
            sslContext = SSLContext.getInstance("TLS");
            // No key managers and the default random source; the single trust manager decides
            // which server certificates pass.
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            URL url1 = new URL(url);
            connection = (HttpsURLConnection) url1.openConnection();
            connection.setSSLSocketFactory(sslContext.getSocketFactory());
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // A failure in these steps is printed and construction still completes, leaving
            // connection null if its assignment was not reached.
            e.printStackTrace();
        }
    }

    @Override
    protected final HttpURLConnection getConnection() {
        return connection;
    }
}
