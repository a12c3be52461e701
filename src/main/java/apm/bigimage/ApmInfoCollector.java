/*
 * Gathers the device, process and memory fields attached to each APM report. buildReportData
 * merges three layers into a new map. Thread info is captured once on the first call, static
 * device info is built once under the instance lock, and memory, storage and lifecycle figures are
 * read fresh each time. Extension data from the config's interface is merged last, so its keys
 * win. The singleton keeps the OptionConfig from the first getInstance call.
 */
package apm.bigimage;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.util.ArrayMap;

import com.common.apm.interfaces.EventDataExtInterface;
import com.common.apm.option.OptionConfig;
import com.common.common.UserApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.TimeZone;

import app.channel.DeviceScoreUtil;
import monitor.AppLifecycleTracker;
import util.ProcessUtils;

/**
 * 基本apm上报信息采集类，显示如接入信息，cpu信息等
 */
@SuppressWarnings("all")
public final class ApmInfoCollector {

    /**
     * Supplies the context, SDK version and optional data extension that buildReportData reads.
     */
    public final OptionConfig config;

    public volatile static ApmInfoCollector instance;
    /**
     * Built once inside buildReportData under the instance lock and reused by every later call.
     */
    public ArrayMap staticInfo;
    /**
     * Holds the thread description of whichever thread first calls buildReportData, under the
     * error_process_thread key; later calls reuse it.
     */
    public ArrayMap threadInfo;

    public ApmInfoCollector(OptionConfig options) {
        this.config = options;
    }

    /**
     * Double-checked locking on the volatile field yields one instance; options passed after it
     * exists are not used.
     */
    public static ApmInfoCollector getInstance(OptionConfig options) {
        if (instance == null) {
            synchronized (ApmInfoCollector.class) {
                if (null == instance) {
                    instance = new ApmInfoCollector(options);
                }
            }
        }
        return instance;
    }

    /**
     * Returns a new map on each call, so adding to it does not change the cached thread or static
     * maps.
     */
    public final ArrayMap buildReportData() {
        if (this.threadInfo == null) {
            Context context = this.config.getContext();
            this.threadInfo = new ArrayMap(2);
            this.threadInfo.put("error_process_thread", ProcessUtils.getProcessThreadInfo(context, Thread.currentThread()));
        }


        ArrayMap threadData = this.threadInfo;
        ArrayMap staticData;
        synchronized (this) {
            if (this.staticInfo == null) {
                this.staticInfo = new ArrayMap(10);
                Context context = this.config.getContext();
                this.staticInfo.put("apm_version", this.config.getSDKVersion());
                staticData = this.staticInfo;

                String cpuAbi = "";
                try {
                    ApplicationInfo applicationInfo = context.getPackageManager()
                            .getApplicationInfo(context.getPackageName(), 0);
                    Class<ApplicationInfo> applicationClass = ApplicationInfo.class;
                    // primaryCpuAbi is a hidden ApplicationInfo field read by reflection; if it is
                    // missing, inaccessible or not a String, the ABI stays an empty string.
                    Field primaryCpuAbi = applicationClass.getDeclaredField("primaryCpuAbi");
                    primaryCpuAbi.setAccessible(true);
                    Object o = primaryCpuAbi.get(applicationInfo);
                    if (o instanceof String) {
                        cpuAbi = (String) o;
                    }

                } catch (PackageManager.NameNotFoundException | IllegalAccessException | NoSuchFieldException e) {
                    e.printStackTrace();
                }
                staticData.put("runing_cpu_abi", cpuAbi);
                this.staticInfo.put("process_startup_id", String.valueOf(android.os.Process.myPid()));
                this.staticInfo.put("_os_version", UserApp.getOsVersion());
                // Divides by 1048576 (2^20), e.g. 4294967296 becomes 4096, then narrows to int.
                this.staticInfo.put("_memory_size", (int) (DeviceScoreUtil.getTotalMemory(context) / 1048576L));

                String cpuAbiProp = "";
                try {
                    // Keeps only the first line printed by the getprop command; an IOException
                    // leaves the earlier empty value in place.
                    cpuAbiProp = (new BufferedReader(new InputStreamReader(Runtime.getRuntime()
                            .exec("getprop ro.product.cpu.abi").getInputStream()))).readLine();
                } catch (IOException ignored) {
                }


                staticData.put("", cpuAbiProp);
            }

            // Assigned here as well so that a call that finds the map already built still picks it
            // up.
            staticData = this.staticInfo;
        }


        Context context = this.config.getContext();
        Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memoryInfo);
        long jvmMaxMemory = Runtime.getRuntime().maxMemory();//JVM最大内存，指的 -XmxNumberm 这个参数
        long jvmTotalMemory = Runtime.getRuntime().totalMemory();//当前占用的内存
        // Used heap is allocated minus free, e.g. 64 MiB allocated with 24 MiB free gives 40 MiB.
        long jvmUsedMemory = jvmTotalMemory - Runtime.getRuntime().freeMemory();//已使用的内存
        ArrayMap dynamicExtraData = new ArrayMap(35);
        String timeZone;
        try {
            // Uses the short, non-daylight name of the default zone; if the lookup throws
            // AssertionError, the fixed GMT+08:00 string is reported instead.
            timeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        } catch (AssertionError e) {
            timeZone = "GMT+08:00";
            e.printStackTrace();
        }

        dynamicExtraData.put("zone", timeZone);
        android.app.ActivityManager.MemoryInfo deviceMemoryInfo = new android.app.ActivityManager.MemoryInfo();
        ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE))
                .getMemoryInfo(deviceMemoryInfo);
        dynamicExtraData.put("device_avail_memory_size"
                , (int) (deviceMemoryInfo.availMem / 1048576L));
        File dataDirectory = Environment.getDataDirectory();
        StatFs statFs1 = new StatFs(dataDirectory.getPath());
        // Each stays -1 if its StatFs query throws, which reports as 0 because -1 / 1048576
        // truncates to 0 in integer division.
        long availableExternalSize = -1L;
        long availableStorageSize = -1L;

        try {
            long blockSizeLong = statFs1.getBlockSizeLong();//获取系统的block大小（单位byte）
            availableStorageSize = statFs1.getAvailableBlocksLong() * blockSizeLong;//获取可用Block数量*block size，既可用空间
        } catch (Throwable ignored) {
        }

        dynamicExtraData.put("avail_storage_size", (int) (availableStorageSize / 1048576L));
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        StatFs statFs2 = new StatFs(externalStorageDirectory.getPath());

        try {
            long blockSizeLong = statFs2.getBlockSizeLong();
            availableExternalSize = statFs2.getAvailableBlocksLong() * blockSizeLong;
        } catch (Throwable ignored) {
        }

        dynamicExtraData.put("avail_sdcard_size", (int) (availableExternalSize / 1048576L));
        dynamicExtraData.put("jvm_max_memory_size", (int) (jvmMaxMemory / 1048576L));
        dynamicExtraData.put("jvm_allocation_memory_size", (int) (jvmTotalMemory / 1048576L));
        dynamicExtraData.put("java_heap_memory_size", (int) (jvmUsedMemory / 1048576L));
        // getTotalPss reports kilobytes, so dividing by 1024 gives megabytes, e.g. 204800 becomes
        // 200.
        dynamicExtraData.put("pss_memory_size", memoryInfo.getTotalPss() / 1024);
        Debug.MemoryInfo vssMemoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(vssMemoryInfo);
        // Takes a second snapshot and adds its shared dirty total to its total PSS, both in
        // kilobytes, before dividing by 1024.
        dynamicExtraData.put("vss_memory_size", (vssMemoryInfo.getTotalPss() + vssMemoryInfo.getTotalSharedDirty()) / 1024);
        dynamicExtraData.put("app_foreground", AppLifecycleTracker.getInstance().foreground);
        AppLifecycleTracker tracker = AppLifecycleTracker.getInstance();
        // Whole seconds since the tracker's start time, e.g. now 125000 ms and start 5000 ms gives
        // 120.
        dynamicExtraData.put("app_duration", (int) ((SystemClock.elapsedRealtime() - tracker.startElapsedRealtime) / 1000L));
        // Merged after the dynamic fields, so a thread or static key with the same name replaces
        // the dynamic value, and static entries replace thread ones.
        dynamicExtraData.putAll(threadData);
        dynamicExtraData.putAll(staticData);
        EventDataExtInterface dataExtInterface = this.config.getDataExtInterface();
        // A null interface or a null map adds nothing; any keys it returns override everything
        // merged before.
        if (dataExtInterface != null) {
            ArrayMap dataExt = dataExtInterface.dataExt();
            if (dataExt != null) {
                dynamicExtraData.putAll(dataExt);
            }
        }

        return dynamicExtraData;
    }
}
