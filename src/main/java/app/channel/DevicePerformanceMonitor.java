/*
 * Collects device and app memory figures and reports them as a "performance_info_run" map event
 * through AnalyticsFacade. A lazily built singleton reads two online config values once, at
 * construction: an enable flag and a period in seconds that defaults to 60. Only when the flag is
 * enabled does it start a background HandlerThread, and the reports then run on that thread's
 * looper. startCollecting posts a message that reports and then reschedules itself every period,
 * while triggerCollection posts a single report; both label the report with a shared running
 * count. When collection is disabled, handler stays null and both entry points only log.
 */
package app.channel;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.HashMap;

import com.common.common.AppCommonApi;
import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtils;
import com.common.common.utils.LogUtils;

public class DevicePerformanceMonitor {
    private static volatile DevicePerformanceMonitor instance;
    private int collectCount;
    private int devicePerformanceCollectPeriod;
    private Handler handler;
    private int kbUnit;
    private boolean memoryInfoCollectEnable;
    private int mbUnit;
    private boolean timerRunning;
    private String tag = "DevicePerformanceHelper";

    private DevicePerformanceMonitor() {
        // 1024 bytes per KB and 1024 * 1024 = 1,048,576 bytes per MB. Debug's PSS figure is
        // already in KB, so it is divided by kbUnit to get MB, while byte counts are divided by
        // mbUnit.
        int i = 1024;
        this.kbUnit = i;
        this.mbUnit = i * i;
        this.timerRunning = false;
        // Collection is on only when the parsed config value is non-zero. Both settings are read
        // once here, so later config changes do not affect the existing instance.
        this.memoryInfoCollectEnable = CommonUtils.parseInt(AppCommonApi.getOnlineConfigParams("device_performance_collect_enable"), 0) != 0;
        this.devicePerformanceCollectPeriod = CommonUtils.parseInt(AppCommonApi.getOnlineConfigParams("device_performance_collect_period"), 60);
        if (this.memoryInfoCollectEnable) {
            HandlerThread handlerThread = new HandlerThread(this.tag);
            handlerThread.start();
            this.handler = new Handler(handlerThread.getLooper()) {
                public void handleMessage(Message message) {
                    // 100 reports once; 101 reports and then posts itself again after period *
                    // 1000 ms (a 60 s period gives 60000 ms); 102 reports using the message's obj
                    // as the scene string.
                    switch (message.what) {
                        case 100:
                            // The scene string is the count before it is incremented, so the first
                            // report is "0" and the next is "1". One-off and periodic reports
                            // share this counter.
                            DevicePerformanceMonitor.reportPerformance(DevicePerformanceMonitor.this, "" + DevicePerformanceMonitor.nextCollectCount(DevicePerformanceMonitor.this));
                            return;
                        case 101:
                            DevicePerformanceMonitor.reportPerformance(DevicePerformanceMonitor.this, "" + DevicePerformanceMonitor.nextCollectCount(DevicePerformanceMonitor.this));
                            sendEmptyMessageDelayed(101, ((long) DevicePerformanceMonitor.getCollectPeriod(DevicePerformanceMonitor.this)) * 1000);
                            return;
                        case 102:
                            DevicePerformanceMonitor.reportPerformance(DevicePerformanceMonitor.this, (String) message.obj);
                            return;
                        default:
                            return;
                    }
                }
            };
        }
    }

    private void reportDevicePerformance(String extraData) {
        HashMap<String, Object> devicePerformanceMap = new HashMap();
        ActivityManager.MemoryInfo systemMemoryInfo = getSystemMemoryInfo(UserAppHelper.getInstance().getAppContext());
        Debug.MemoryInfo memoryInfo = getDebugMemoryInfo();
        long max = Runtime.getRuntime().maxMemory();
        long heap = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
        // Byte counts are integer-divided by mbUnit, so for example 3,221,225,472 bytes of
        // totalMem becomes 3072 MB, and anything under 1 MB becomes 0.
        devicePerformanceMap.put("device_memory_size", Integer.valueOf((int) (systemMemoryInfo.totalMem / ((long) this.mbUnit))));
        devicePerformanceMap.put("device_avail_memory_size", Integer.valueOf((int) (systemMemoryInfo.availMem / ((long) this.mbUnit))));
        devicePerformanceMap.put("device_low_memory", Boolean.valueOf(systemMemoryInfo.lowMemory));
        devicePerformanceMap.put("app_memory_pss_size", Integer.valueOf(memoryInfo.getTotalPss() / this.kbUnit));
        devicePerformanceMap.put("app_heap_use_size", Integer.valueOf((int) (heap / ((long) this.mbUnit))));
        devicePerformanceMap.put("app_max_heap_size", Integer.valueOf((int) (max / ((long) this.mbUnit))));
        devicePerformanceMap.put("app_native_use_size", Integer.valueOf((int) (Debug.getNativeHeapAllocatedSize() / ((long) this.mbUnit))));
        // The heap counts as near its top when used heap is at least 85% of maxMemory; for
        // example, 220 MB used of 256 MB gives about 0.86, which is true.
        devicePerformanceMap.put("is_memoey_touch_top", Boolean.valueOf(((float) heap) / ((float) max) >= 0.85f));
        devicePerformanceMap.put("scenes", extraData);
        LogUtils.debug(this.tag, "reportDevicePerformance = " + devicePerformanceMap);
        AnalyticsFacade.logMapEventDefault("performance_info_run", devicePerformanceMap);
    }

    public static DevicePerformanceMonitor getInstance() {
        // Double-checked locking on the class together with the volatile field means only one
        // instance is built, even when several threads call this first.
        if (instance == null) {
            synchronized (DevicePerformanceMonitor.class) {
                if (instance == null) {
                    instance = new DevicePerformanceMonitor();
                }
            }
        }
        return instance;
    }

    public static int nextCollectCount(DevicePerformanceMonitor monitor) {
        return monitor.collectCount++;
    }

    private ActivityManager.MemoryInfo getSystemMemoryInfo(Context context) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(mi);
        return mi;
    }

    private Debug.MemoryInfo getDebugMemoryInfo() {
        Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    public static int getCollectPeriod(DevicePerformanceMonitor monitor) {
        return monitor.devicePerformanceCollectPeriod;
    }

    public static void reportPerformance(DevicePerformanceMonitor monitor, String extraData) {
        monitor.reportDevicePerformance(extraData);
    }

    public void startCollecting() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("memoryInfoCollectEnable = ");
        stringBuilder.append(this.memoryInfoCollectEnable);
        stringBuilder.append(",devicePerformanceCollectPeriod = ");
        stringBuilder.append(this.devicePerformanceCollectPeriod);
        stringBuilder.append(",isTimerRunning = ");
        stringBuilder.append(this.timerRunning);
        LogUtils.debug(this.tag, stringBuilder.toString());
        // timerRunning stops a second call from starting a second 101 chain. The first periodic
        // report arrives one full period after this call, not immediately.
        if (this.memoryInfoCollectEnable && !this.timerRunning) {
            this.timerRunning = true;
            this.handler.sendEmptyMessageDelayed(101, ((long) this.devicePerformanceCollectPeriod) * 1000);
        }
    }

    public void triggerCollection() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("memoryInfoCollectEnable = ");
        stringBuilder.append(this.memoryInfoCollectEnable);
        LogUtils.debug(this.tag, stringBuilder.toString());
        if (this.memoryInfoCollectEnable) {
            // The report runs on the handler thread, not on the caller's thread, and it advances
            // the shared count.
            this.handler.sendEmptyMessage(100);
        }
    }
}
