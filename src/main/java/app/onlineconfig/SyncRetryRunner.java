/*
 * Runs one online-config sync on its own thread, trying up to three times, two seconds apart,
 * and tells its callback how it went. A sync asked for while one runs is dropped.
 */
package app.onlineconfig;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

class SyncRetryRunner {
    private static final int MAX_RUNS = 3;
    private static final long RETRY_DELAY_MS = 2000;

    interface Callback {
        void onStart();

        void onRetry(int nextRunCount);

        void onSuccess(ConfigResult result);

        void onFailed();
    }

    private final Callable<ConfigResult> task;
    /**
     * True while a sync thread runs. execute checks it to drop overlapping requests.
     */
    private final AtomicBoolean running = new AtomicBoolean(false);
    /**
     * start must be called before execute, because run calls the callback without a null check.
     */
    private Callback callback;
    /**
     * Volatile so that getRunCount on another thread sees the current attempt.
     */
    private volatile int runCount;

    SyncRetryRunner(Callable<ConfigResult> task) {
        this.task = task;
    }

    void start(Callback callback) {
        this.callback = callback;
    }

    int getRunCount() {
        return runCount;
    }

    void execute() {
        // compareAndSet lets only one caller start a thread; the others return at once.
        if (!running.compareAndSet(false, true)) {
            return;
        }
        new Thread(this::run, "OnlineConfigSync").start();
    }

    private void run() {
        try {
            // The count is reset for each execution, so each sync gets its own three attempts.
            runCount = 0;
            callback.onStart();
            while (true) {
                runCount++;
                try {
                    // An exception thrown by onSuccess itself is caught below like a failed call
                    // and leads to another attempt.
                    callback.onSuccess(task.call());
                    return;
                } catch (Exception e) {
                    ConfigLogger.info("sync run " + runCount + " failed: " + e);
                }
                // Trace: attempt 1 fails, onRetry(2) runs and the thread waits 2 s. Attempt 2
                // fails, onRetry(3) runs and it waits again. Attempt 3 fails and onFailed runs, so
                // about 4 s of waiting in all.
                if (runCount >= MAX_RUNS) {
                    callback.onFailed();
                    return;
                }
                callback.onRetry(runCount + 1);
                Thread.sleep(RETRY_DELAY_MS);
            }
        } catch (InterruptedException e) {
            // An interrupt during the wait ends the sync without onFailed and sets the thread's
            // interrupt status again.
            Thread.currentThread().interrupt();
        } finally {
            // Clearing the flag here, on every exit path, lets a later execute start a new sync.
            running.set(false);
        }
    }
}
