/*
 * The SDK's work threads, over the pools of app.threads. start sets up the pool monitor; the shared
 * executor is the sync pool, newExecutor gives a module a single thread of its own, and a named task
 * runs on a thread of its own.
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

    /** Runs the task on a worker thread of its own, named after it. */
    public static void runTask(WorkTask task) {
        Thread thread = new Thread(task, task.name);
        thread.setDaemon(true);
        thread.start();
    }

    /** Runs the task on the SDK's shared executor. */
    public static void submit(WorkTask task) {
        getExecutor().execute(task);
    }
}
