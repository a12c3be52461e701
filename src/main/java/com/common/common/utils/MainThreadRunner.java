package com.common.common.utils;

import android.os.Handler;
import android.os.Looper;

import com.common.common.workmanager.WorkManagerHelper;
import com.common.common.workmanager.WorkTask;

public class MainThreadRunner {

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    // On the main thread the task is handed to the work manager; on any other thread it runs in place.
    public static void runOffMainThread(WorkTask task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            WorkManagerHelper.submit(task);
        } else {
            task.run();
        }
    }
}
