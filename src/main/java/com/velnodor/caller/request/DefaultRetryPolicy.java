/*
 * Tracks retry attempts and grows the request timeout. Each retry call counts one attempt and
 * raises the timeout by the backoff multiplier. Once the count passes the retry limit, it rethrows
 * the error it was given.
 */
package com.velnodor.caller.request;

/**
 * 默认的超时时间以及默认的重试次数
 */
public class DefaultRetryPolicy implements RetryPolicy {

    private int currentTimeoutMs;

    private int maxRetries;

    private int attemptCount;

    private final float backoffMultiplier;

    public DefaultRetryPolicy() {
        // Starts at 3000 ms with one retry and a multiplier of 1, so the single allowed retry
        // doubles the timeout to 6000 ms.
        this(3000, 1, 1f);
    }

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        currentTimeoutMs = initialTimeoutMs;
        maxRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }


    @Override
    public int getCurrentTimeout() {
        return currentTimeoutMs;
    }

    @Override
    public int getMaxRetries() {
        return maxRetries;
    }

    @Override
    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }


    @Override
    public void retry(Exception error) throws Exception {
        attemptCount++;
        // The float product is added and then cast back to int, so 3000 with a multiplier of 1.5
        // becomes 7500. The timeout grows even on the call that throws.
        currentTimeoutMs += (currentTimeoutMs * backoffMultiplier);
        if (!hasAttemptRemaining()) {
            throw error;
        }
    }

    /**
     * Returns true if this policy has attempts remaining, false otherwise.
     */
    protected boolean hasAttemptRemaining() {
        // With maxRetries 1, the first retry makes the count 1 and passes. The second makes it 2
        // and rethrows.
        return attemptCount <= maxRetries;
    }
}
