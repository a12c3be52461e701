/*
 * Lazily creates and owns two monitored pools, an async pool that queues background work and a
 * sync pool that hands each task straight to a thread, and gathers their timing records into one
 * report. Tasks the async pool cannot take fall through to the sync pool, and tasks the sync pool
 * cannot take run on the submitting thread. Pool creation and submission are synchronized on the
 * manager, so each pool is built once. reportThreadInfo merges both pools' records, serializes
 * them with Gson and sends the map from buildMonitorInfo to MonitorConfig.report.
 */
package app.threads;

import androidx.annotation.NonNull;

import com.common.common.workmanager.monitor.ThreadInfoBean;
import com.google.gson.Gson;

import monitor.MonitorConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {
    private MonitorThreadPool syncPool;
    private MonitorThreadPool asyncPool;

    private static volatile ThreadPoolManager instance;

    /**
     * Double-checked lazy singleton; the volatile field lets threads that skip the lock see a
     * fully built instance.
     */
    public static ThreadPoolManager getInstance() {
        if (instance == null) {
            synchronized (ThreadPools.class) {
                if (instance == null) {
                    instance = new ThreadPoolManager();
                }
            }
        }
        return instance;
    }

    @NonNull
    private HashMap<String, Object> buildMonitorInfo(String json, List<ThreadInfoBean> beans) {
        HashMap<String, Object> result = new HashMap<String, Object>();
        result.put("thread_info", json);

        // Finds the slowest record; the strict comparison keeps the first of equal times. Example:
        // run times 5, 9, 9 give max_runnable_time 9 with the first 9's name. With no records
        // neither key is added.
        if (!beans.isEmpty()) {
            long maxTime = beans.get(0).rt;
            String maxName = beans.get(0).nm;

            for (ThreadInfoBean bean : beans) {
                long rt = bean.rt;
                if (rt > maxTime) {
                    maxTime = rt;
                    maxName = bean.nm;
                }
            }

            result.put("max_runnable_time", maxTime);
            result.put("max_runnable_name", maxName);
        }

        // Adds completed and running tasks of each created pool, e.g. 10 + 2 in the sync pool and
        // 3 + 1 in the async pool give 16; a pool not yet created adds nothing.
        int threadsCount = 0;
        if (syncPool != null) {
            threadsCount += (int) (syncPool.getCompletedTaskCount() + syncPool.getActiveCount());
        }

        if (asyncPool != null) {
            threadsCount += (int) (asyncPool.getCompletedTaskCount() + asyncPool.getActiveCount());
        }
        result.put("count", threadsCount);

        return result;
    }

    public synchronized void executeAsync(@NonNull NamedRunnable runnable) {
        getAsyncPool().execute(runnable);
    }

    public void reportThreadInfo() {
        // Exceptions from collecting, serializing or reporting are printed and not passed on to
        // the caller.
        try {
            List<ThreadInfoBean> reportData = new ArrayList<>();
            if (syncPool != null) {
                if (syncPool.getThreadInfos() != null) {
                    reportData.addAll(syncPool.getThreadInfos());
                }
            }
            if (asyncPool != null) {
                if (asyncPool.getThreadInfos() != null) {
                    reportData.addAll(asyncPool.getThreadInfos());
                }
            }

            Gson gson = new Gson();
            String json = gson.toJson(reportData);
            HashMap<String, Object> result = buildMonitorInfo(json, reportData);
            MonitorConfig.report(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void executeSync(@NonNull NamedRunnable runnable) {
        getSyncPool().execute(runnable);
    }

    public synchronized MonitorThreadPool getAsyncPool() {
        if (asyncPool == null) {
            int processors = Runtime.getRuntime().availableProcessors();
            // Tasks fill the core threads (one per processor), then the 20-slot queue, then extra
            // threads up to 64, which end after 30 idle seconds. Example with 8 processors: 64
            // running plus 20 queued is the limit, so the 85th concurrent task is rejected.
            asyncPool = new MonitorThreadPool(
                    processors, 64, 30, TimeUnit.SECONDS,
                    new ArrayBlockingQueue<Runnable>(20), new NamedThreadFactory(),
                    new RejectedExecutionHandler() {
                        @Override
                        public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
                            // Runs on the submitting thread; through executeAsync that thread
                            // already holds the manager's lock, which getSyncPool re-enters.
                            if (!executor.isShutdown()) {
                                // overflow goes to the sync pool, created on demand
                                ThreadPoolManager.this.getSyncPool().execute(runnable);
                            }
                        }
                    }
            );
        }
        return asyncPool;
    }

    public synchronized MonitorThreadPool getSyncPool() {
        if (syncPool == null) {
            // No core threads and a SynchronousQueue: each task goes to an idle thread or a new
            // one, up to 400, and idle threads end after 30 milliseconds.
            syncPool = new MonitorThreadPool(
                    0, 400,
                    30, TimeUnit.MILLISECONDS,
                    new SynchronousQueue<Runnable>(),
                    new NamedThreadFactory(),
                    new RejectedExecutionHandler() {
                        @Override
                        public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
                            if (!executor.isShutdown()) {
                                executor.getQueue().poll();
                                // the synchronous queue holds no task to drop, so with all threads busy the task runs here
                                runnable.run();

                                // Logged only for named tasks, after the task has already run.
                                if (runnable instanceof NamedRunnable) {
                                    MonitorConfig.log("rejectedExecution----name:" + ((NamedRunnable) runnable).name);
                                }
                            }
                        }
                    }
            );
        }

        return syncPool;
    }

    public void clearPools() {
        if (syncPool != null) syncPool.clearThreadInfos();
        if (asyncPool != null) asyncPool.clearThreadInfos();
    }

    public static MonitorThreadPool syncPoolOf(ThreadPoolManager manager) {
        // Reads the field directly, so unlike getSyncPool it returns null until the sync pool has
        // been created.
        return manager.syncPool;
    }
}
