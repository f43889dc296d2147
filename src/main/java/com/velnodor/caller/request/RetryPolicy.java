/*
 * Contract for a request's timeout and retry count. retry either returns to allow another attempt
 * or rethrows the error.
 */
package com.velnodor.caller.request;

public interface RetryPolicy {

    int getCurrentTimeout();

    int getMaxRetries();

    void setMaxRetries(int maxRetries);

    /**
     * 记录一次重试，没有剩余重试次数时抛出该异常
     */
    void retry(Exception error) throws Exception;
}
