// Stand-in for the maker's Volley fork: settings used to build a RequestQueue.
package com.android.volley;

public class RequestQueueConfig {

    private volatile int threadPoolSize = 4;

    public RequestQueueConfig() {
    }

    public void setThreadPoolSize(int threadPoolSize) {
        this.threadPoolSize = threadPoolSize;
    }

    int threadPoolSize() {
        return threadPoolSize;
    }
}
