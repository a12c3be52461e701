/*
 * Thread pool that, while MonitorConfig.enabled is set, times each task and appends a
 * ThreadInfoBean with its name, its start offset from MonitorConfig.monitorStartTime and its run
 * time to a shared list. beforeExecute stores the start time and task name in thread-locals on the
 * worker thread, and afterExecute, which runs on that same worker, reads them back, builds the
 * record and clears them. The list is created on the first monitored task and dropped by
 * clearThreadInfos, after which the next monitored task starts a new one.
 */
package app.threads;

import com.common.common.workmanager.monitor.ThreadInfoBean;

import monitor.MonitorConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MonitorThreadPool extends ThreadPoolExecutor {
    /**
     * Per-worker values carried from beforeExecute to afterExecute; being thread-local, tasks on
     * different workers do not overwrite each other's start time or name.
     */
    private final ThreadLocal<Long> startTime = new ThreadLocal<>();
    private final ThreadLocal<String> name = new ThreadLocal<>();
    private ArrayList<ThreadInfoBean> list;

    public MonitorThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
    }

    @Override
    public void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        if (!MonitorConfig.enabled) return;

        // Local copy so the null check and the lock use the same list even if clearThreadInfos
        // sets the field to null meanwhile.
        ArrayList<ThreadInfoBean> infos = list;
        if (startTime.get() != null && infos != null) {
            synchronized (infos) {
                long deltaStart = System.currentTimeMillis() - MonitorConfig.monitorStartTime;
                // Example: a task started at 1000 ms and ended at 1250 ms, with the monitor
                // started at 0, gives rt 250 and deltaStart 1250.
                long rt = System.currentTimeMillis() - startTime.get();

                ThreadInfoBean bean = new ThreadInfoBean(name.get(), deltaStart, rt);
                infos.add(bean);
            }
        }
        // Cleared after every task because pool workers are reused, and the next task on this
        // thread must not inherit these values.
        startTime.remove();
        name.remove();
    }

    @Override
    public void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        if (!MonitorConfig.enabled) return;
        if (list == null) list = new ArrayList<>();
        startTime.set(System.currentTimeMillis());

        if (r instanceof NamedRunnable) {
            name.set(((NamedRunnable) r).name);
        } else {
            name.set(r.toString());
        }
    }

    @Deprecated
    @Override
    public void shutdown() {
    }

    @Deprecated
    @Override
    public void terminated() {
    }

    public void clearThreadInfos() {
        if (list != null) {
            synchronized (list) {
                if (list != null) {
                    list.clear();
                    list = null;
                }
            }
        }
    }

    public List<ThreadInfoBean> getThreadInfos() {
        return list;
    }
}
