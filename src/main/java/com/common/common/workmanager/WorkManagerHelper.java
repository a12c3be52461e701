/*
 * The SDK's work threads, over the pools of app.threads. start sets up the pool monitor; the shared
 * executor is the sync pool, and newExecutor gives a module a single thread of its own.
 */
package com.common.common.workmanager;

import java.util.concurrent.ExecutorService;

import app.threads.ThreadPools;
import monitor.MonitorConfig;
import work.WorkCallback;

public class WorkManagerHelper {

    public static void start(boolean debug, String level, WorkCallback callback) {
        MonitorConfig.showToast = debug;
        ThreadPools.reportEvent(true, level, callback);
    }

    public static ExecutorService getExecutor() {
        return ThreadPools.getSyncPool();
    }

    public static ExecutorService newExecutor(String name) {
        return ThreadPools.newSingleThreadScheduler(name);
    }

}
