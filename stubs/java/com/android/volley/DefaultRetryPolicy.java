// Stand-in for the maker's Volley fork: the usual retry policy. After a failed attempt
// (IOException or timeout) the timeout grows by timeout * backoffMultiplier, until
// maxNumRetries retries have been made. Give each request its own instance.
package com.android.volley;

public class DefaultRetryPolicy implements RetryPolicy {

    private final int maxNumRetries;
    private final float backoffMultiplier;
    private int currentTimeoutMs;
    private int currentRetryCount;

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.currentTimeoutMs = initialTimeoutMs;
        this.maxNumRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    @Override
    public synchronized int getCurrentTimeout() {
        return currentTimeoutMs;
    }

    @Override
    public synchronized int getCurrentRetryCount() {
        return currentRetryCount;
    }

    /** Records a failed attempt; returns false when no retry is left. */
    synchronized boolean consumeRetry() {
        if (currentRetryCount >= maxNumRetries) {
            return false;
        }
        currentRetryCount++;
        currentTimeoutMs += (int) (currentTimeoutMs * backoffMultiplier);
        return true;
    }
}
