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
    private long startTime = 0;
    private String name = null;
    private ArrayList<ThreadInfoBean> list;

    public MonitorThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
    }

    @Override
    public void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        if (!MonitorConfig.enabled) return;

        if (startTime != 0) {
            synchronized (list) {
                long deltaStart = System.currentTimeMillis() - MonitorConfig.monitorStartTime;
                long rt = System.currentTimeMillis() - startTime;

                ThreadInfoBean bean = new ThreadInfoBean(name, deltaStart, rt);
                if (list != null) list.add(bean);
            }
        }
        startTime = 0;
        name = null;
    }

    @Override
    public void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        if (!MonitorConfig.enabled) return;
        if (list == null) list = new ArrayList<>();
        startTime = System.currentTimeMillis();

        if (r instanceof NamedRunnable) {
            name = ((NamedRunnable) r).name;
        } else {
            name = r.toString();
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
                    startTime = 0;
                    name = null;
                }
            }
        }
    }

    public List<ThreadInfoBean> getThreadInfos() {
        return list;
    }
}
