package com.velnodor.caller.request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs one request on the executor: HTTP with the request's method, headers (its own plus
 * "Name: value" host headers) and body; a failure or a status other than 2xx is retried as the
 * retry policy allows, and the result or error is posted through the delivery.
 */
final class RequestTask implements Runnable {
    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    final int sequence = SEQUENCE.incrementAndGet();
    private final Request request;
    private final ResponseDelivery delivery;
    private final Priority priority;
    private List<String> hostHeaders;

    RequestTask(Request request, ResponseDelivery delivery, Priority priority) {
        this.request = request;
        this.delivery = delivery;
        this.priority = priority;
    }

    Priority getPriority() {
        return priority;
    }

    void setHostHeaders(List<String> headers) {
        this.hostHeaders = headers;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        while (!request.isCanceled()) {
            try {
                Response response = request.parseNetworkResponse(new NetworkResponse(perform()));
                delivery.postResponse(request, response);
                return;
            } catch (Exception e) {
                try {
                    request.getRetryPolicy().retry(e);
                    request.debug("retry " + request.getUrl() + ": " + e);
                } catch (Exception last) {
                    delivery.postError(request, last);
                    return;
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private byte[] perform() throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            conn.setConnectTimeout(request.getTimeoutMs());
            conn.setReadTimeout(request.getTimeoutMs());
            conn.setRequestMethod(request.getMethodName());
            for (Map.Entry<String, String> header : ((Map<String, String>) request.getHeaders()).entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            if (hostHeaders != null) {
                for (String header : hostHeaders) {
                    int colon = header.indexOf(':');
                    if (colon > 0) {
                        conn.setRequestProperty(header.substring(0, colon).trim(), header.substring(colon + 1).trim());
                    }
                }
            }
            byte[] body = request.getBody();
            if (body != null) {
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                os.write(body);
                os.close();
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + request.getUrl());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toByteArray();
        } finally {
            conn.disconnect();
        }
    }
}
