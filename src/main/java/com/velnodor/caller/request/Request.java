/*
 * Base class for one HTTP call. It holds the method code, the URL, an optional body, a retry
 * policy and a listener. Subclasses supply a map of header lists keyed by host name and parse raw
 * bytes into a Response. enqueue hands the request to the shared RequestManager at NORMAL
 * priority. Results come back through deliverResponse or deliverError, and both do nothing when
 * the listener is null.
 */
package com.velnodor.caller.request;

import android.util.Log;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class Request<T> {

    /**
     * The tag comes from the Response class, so these log lines appear under "Response", not
     * "Request".
     */
    private static final String TAG = Response.class.getSimpleName();
    /**
     * This is private and false, so debug() writes nothing unless the value is changed.
     */
    private static boolean debugEnabled = false;


    /**
     * Default connect timeout(millis)
     */
    private int connectTimeoutMs = 30 * 1000;

    /**
     * Default socket timeout(millis)
     */
    private int readTimeoutMs = 30 * 1000;

    /**
     * Request method, 0 to 7 for GET, POST, PUT, DELETE, HEAD, OPTIONS, TRACE, PATCH
     */
    private final int method;

    /**
     * Post Body Data, use this to set what you want to pass to the server.
     */
    private final byte[] body;


    /**
     * Whether or not this request has been canceled.
     */
    private boolean canceled = false;

    /**
     * The retry policy for this request.
     */
    private RetryPolicy retryPolicy;

    /**
     * This is not final. setUrl can replace it before enqueue, and RequestManager reads it at that
     * point to find the host.
     */
    private String url;

    private final Listener<T> listener;


    public Request(int method, String url, Listener<T> listener) {
        this(method, url, null, listener);
    }

    public Request(int method, String url, byte[] body, Listener<T> listener) {
        this.method = method;
        this.url = url;
        this.body = body;
        this.listener = listener;
        // Each request gets its own DefaultRetryPolicy (3000 ms, one retry). Replace it with
        // setRetryPolicy before enqueueing to change the timeout.
        setRetryPolicy(new DefaultRetryPolicy());
    }


    public void setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    public byte[] getBody() {
        return body;
    }


    public void debug(String msg) {
        if (debugEnabled) {
            Log.d(TAG, msg);
        }
    }


    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Maps method codes 0 to 7 to their HTTP verbs. Any other code, such as 8 or -1, gives
     * "UNKNOWN".
     */
    public String getMethodName() {
        String name;
        switch (method) {
            case 0:
                name = "GET";
                break;
            case 1:
                name = "POST";
                break;
            case 2:
                name = "PUT";
                break;
            case 3:
                name = "DELETE";
                break;
            case 4:
                name = "HEAD";
                break;
            case 5:
                name = "OPTIONS";
                break;
            case 6:
                name = "TRACE";
                break;
            case 7:
                name = "PATCH";
                break;
            default:
                name = "UNKNOWN";
                break;
        }
        return name;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    /**
     * This reads the retry policy, not the connect or read timeout fields, so the value grows
     * after each retry. A null policy throws NullPointerException here.
     */
    public final int getTimeoutMs() {
        return retryPolicy.getCurrentTimeout();
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * 使用者可以重写这个方法来提供额外的头部信息
     */
    protected Map<String, String> getHeaders() {
        // The default is an empty, immutable map, so callers cannot add entries to it.
        return Collections.emptyMap();
    }

    /**
     * 使用者可以重写这个方法来提供具体Host的Headers
     */
    protected abstract Map<String, List<String>> getHostHeaders();


    /**
     * Subclasses override this to opt out; the base class always answers true.
     */
    protected boolean shouldCache() {
        return true;
    }

    /**
     * Subclasses turn the raw bytes into Response.success or Response.error.
     */
    protected abstract Response<T> parseNetworkResponse(NetworkResponse networkResponse);

    /**
     * With no listener, the error is dropped silently.
     */
    public void deliverError(Exception error) {
        if (listener != null) {
            listener.onError(error);
        }
    }

    /**
     * With no listener, the result is dropped silently.
     */
    public void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    public void enqueue() {
        // Goes through the process-wide manager at NORMAL priority. Use RequestManager.add
        // directly to pick another priority.
        RequestManager.getInstance().add(this);
    }

}
