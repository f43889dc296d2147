/*
 * Opens a plain HTTP connection for BaseHttpClient; openConnection only creates the connection
 * object.
 */
package com.melrara.ssl;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 处理 http 请求。
 *
 */
public final class PlainHttpClient extends BaseHttpClient {
    private HttpURLConnection connection = null;

    public PlainHttpClient(String url) {
        try {
            URL url1 = new URL(url);
            connection = (HttpURLConnection) url1.openConnection();
        } catch (Exception e) {
            // Any failure, including a URL whose connection is not an HttpURLConnection, becomes
            // an IllegalArgumentException.
            throw new IllegalArgumentException("Cannot open connection to " + url, e);
        }
    }

    @Override
    protected final HttpURLConnection getConnection() {
        return connection;
    }
}
