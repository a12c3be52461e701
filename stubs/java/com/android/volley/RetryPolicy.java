// Stand-in for the maker's Volley fork: timeout and retry settings of a request.
package com.android.volley;

public interface RetryPolicy {

    /** Timeout in milliseconds for the next attempt (used for both connect and read). */
    int getCurrentTimeout();

    /** Number of retries already made. */
    int getCurrentRetryCount();
}
