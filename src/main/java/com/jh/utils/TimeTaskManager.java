package com.jh.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Spaces out network requests: named tasks run one after another on the main thread, each at
 * least TASK_INTERVAL ms after the one before. A task added while one of the same name still
 * waits replaces it, so a name is never queued twice.
 */
public class TimeTaskManager {
    private static final long TASK_INTERVAL = 500L;
    private static final TimeTaskManager instance = new TimeTaskManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final HashMap<String, Runnable> pending = new HashMap<>();
    private long nextRunTime;

    public interface TimeTaskCallback {
        void taskTimeDown();
    }

    public static TimeTaskManager getInstance() {
        return instance;
    }

    public synchronized void addTimeTask(final String name, final TimeTaskCallback callback) {
        Runnable old = pending.remove(name);
        if (old != null) {
            handler.removeCallbacks(old);
        }
        long now = System.currentTimeMillis();
        long runTime = Math.max(now, nextRunTime);
        nextRunTime = runTime + TASK_INTERVAL;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                synchronized (TimeTaskManager.this) {
                    if (pending.get(name) != this) {
                        return;
                    }
                    pending.remove(name);
                }
                callback.taskTimeDown();
            }
        };
        pending.put(name, task);
        handler.postDelayed(task, runTime - now);
    }
}
