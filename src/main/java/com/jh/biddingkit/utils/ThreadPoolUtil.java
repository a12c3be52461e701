package com.jh.biddingkit.utils;

import app.threads.NamedRunnable;
import app.threads.ThreadPools;

/** Runs bidding work off the calling thread, on the app's shared async pool. */
public class ThreadPoolUtil {

    public static void runOnThreadPool(final Runnable runnable) {
        ThreadPools.executeAsync(new NamedRunnable("biddingkit") {
            @Override
            public void execute() {
                runnable.run();
            }
        });
    }
}
