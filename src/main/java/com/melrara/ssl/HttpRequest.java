package com.melrara.ssl;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * The HTTP/HTTPS request class.
 *
 */
public final class HttpRequest {

    /** The url for request. */
    protected String url = null;

    /** The headers for the request. */
    Map<String, String> headers = null;

    /** The callback for asynchronize request. */
    Callback callback = null;

    /** The flag for canceled. */
    boolean cancelled = false;

    /** The flag for enable  log. */
    boolean logEnabled = true;

    /** The tag for the request. */
    Object tag;

    /** The request flags. */
    int flags;

    /** The upload data. */
    byte[] body;

    /**
     * The http request callback.
     */
    public static abstract class Callback {
        /**
         * Calls when the http request executes.
         *
         * @param success whether the http request executes success
         * @param result the string of the request result
         */
        public abstract void onResult(boolean success, String result);
    }

    /**
     * The extra data for the request.
     */
    public HashMap<String, String> extras = null;

    /**
     * Returns the url of the http request.
     *
     * @return the http request.
     */
    public final String getUrl() {
        return url;
    }

    /** Protected constructor. */
    protected HttpRequest() { }

    /**
     * Cancels the request.
     *
     */
    public final void cancel() {
        this.cancelled = true;
        this.callback = null;
    }


    /**
     *
     * The http request builder,to create a http(s) request.
     *
     */
    public static final class Builder {

        /** The http request url. */
        public String url = null;

        /** The http request header collection. */
        private Map<String, String> headers = null;

        /** The http request callback. */
        public Callback callback = null;

        /** The http request tag. */
        public Object tag;

        /**
         * The http request extras parames.
         */
        public HashMap<String, String> extras = null;

        /** The http request flags. */
        private int flags;

        /** The upload data. */
        private byte[] body;

        /** The flag for enable  log. */
        private boolean logEnabled;

        /**
         * Sets the http request callback.
         *
         * @param callback the http request callback
         * @return the current builder
         */
        public final Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Sets the http request url.
         *
         * @param url the http request url
         * @return the current builder
         */
        public final Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * Creates the http request.
         *
         * @return the http request instance
         */
        public final HttpRequest build() {
            HttpRequest request = new HttpRequest();
            request.url = url;
            request.headers = headers;

            request.callback = callback;
            request.tag = tag;
            request.flags = flags;
            request.logEnabled = logEnabled;
            request.extras = extras;
            request.body = body;
            return request;
        }
    }

}
