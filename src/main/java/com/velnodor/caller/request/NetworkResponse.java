/*
 * Holds the raw response body bytes that a request's parser turns into a result.
 */
package com.velnodor.caller.request;

public class NetworkResponse {

    private final byte[] data;

    public NetworkResponse(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
