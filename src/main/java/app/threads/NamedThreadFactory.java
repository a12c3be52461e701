/*
 * Thread factory whose threads handle uncaught exceptions by printing the stack trace and, when
 * MonitorConfig.showToast is set, showing the message in a toast. With a non-empty name every
 * thread gets that name; with a null or empty name each thread is instead numbered from a counter.
 */
package app.threads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.channel.ToastUtils;

import monitor.MonitorConfig;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    private String threadName;
    private Thread.UncaughtExceptionHandler uncaughtHandler = NamedThreadFactory::handleUncaught;
    private AtomicInteger threadCounter;

    public NamedThreadFactory() {
        this(null);
    }

    public NamedThreadFactory(String name) {
        // without a name, threads are numbered
        if (TextUtils.isEmpty(name)) {
            threadCounter = new AtomicInteger(0);
        }
        this.threadName = name;
    }

    private static void handleUncaught(Thread thread, Throwable throwable) {
        if (MonitorConfig.showToast) {
            // Posted through a Handler on the main looper so the toast is shown on the main thread
            // rather than on the failing worker.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> showErrorToast(throwable));
        }
        throwable.printStackTrace();
    }

    private static void showErrorToast(Throwable throwable) {
        String msg = "" + throwable.getMessage();
        ToastUtils.getInstance().showShort(msg);
    }

    @Override
    public Thread newThread(@NonNull Runnable runnable) {
        if (threadCounter != null) {
            // Example: an unnamed factory names its first three threads 0, 1 and 2.
            threadName = "" + threadCounter.getAndIncrement();
        }
        Thread thread = new Thread(null, runnable, threadName, 0L);
        thread.setUncaughtExceptionHandler(uncaughtHandler);
        return thread;
    }
}
