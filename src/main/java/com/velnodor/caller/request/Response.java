/*
 * Immutable outcome of parsing: either a result with success true, or an exception with success
 * false. It is built only through the static factories, because both constructors are private.
 */
package com.velnodor.caller.request;

public class Response<T> {

    private final T result;

    private final Exception error;

    /**
     * This flag tells the two cases apart, so success(null) still counts as a success with a null
     * result.
     */
    private final boolean success;

    private Response(T result) {
        this.result = result;
        this.error = null;
        this.success = true;
    }

    private Response(Exception error) {
        this.result = null;
        this.error = error;
        this.success = false;
    }

    public static <T> Response<T> success(T result) {
        return new Response<T> (result);
    }

    /**
     * The result stays null, so callers should check isSuccess before reading it.
     */
    public static <T> Response<T> error(Exception error) {
        return new Response<T> (error);
    }

    public boolean isSuccess() {
        return success;
    }

    public T getResult() {
        return result;
    }

    public Exception getError() {
        return error;
    }
}
