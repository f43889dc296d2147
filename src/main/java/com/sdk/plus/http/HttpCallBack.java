package com.sdk.plus.http;

/**
 * Hears the result object of an http plugin.
 */
public interface HttpCallBack {
    void callback(Object result) throws Throwable;
}
