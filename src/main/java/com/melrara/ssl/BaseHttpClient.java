package com.melrara.ssl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * Runs one HttpRequest over the connection that the subclass opened (plain or TLS) and returns
 * the response body as text. A failure throws, so that HttpManager reports it.
 */
public abstract class BaseHttpClient {

    protected abstract HttpURLConnection getConnection();

    public String execute(HttpRequest request) throws IOException {
        HttpURLConnection connection = getConnection();
        if (connection == null) {
            throw new IOException("no connection for " + request.getUrl());
        }
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (request.headers != null) {
                for (Map.Entry<String, String> header : request.headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (request.body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(request.body);
                out.close();
            } else {
                connection.setRequestMethod("GET");
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + request.getUrl());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
