/*
 * Callback that receives either a request's parsed result or its failure.
 */
package com.velnodor.caller.request;

public interface Listener<T> {


    void onError(final Exception error);

    void onResponse(T response);
}
