/*
 * Acts as a process-wide singleton that wires up shared services at startup and exposes many
 * static shortcuts to preference, device, channel and logging utilities. init() sets up the store,
 * the work manager, channel data, modules and request encryption. It then registers a network
 * interceptor that forwards each request's lifecycle to EventManager for reporting. Startup tasks
 * are tracked by name in taskStatus: registerTask seeds an entry, completeTask marks it done and
 * persists one-time tasks, and isAllTasksDone checks them all. exitApp reports closing events,
 * sets the static exiting flag and kills the app's main processes. The preference helpers resolve
 * the Application through getInstance(), whose constructor takes it from UserAppEnv.getAppMain().
 */
package com.common.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.RequestIntercepter;
import com.android.volley.VolleySingleton;
import com.common.UserAppEnv;
import com.common.common.store.CMStore;
import com.common.common.store.StoreCallback;
import com.common.common.act.v2.ActivityStack;
import com.common.common.utils.AppInfoUtils;
import com.common.common.utils.AnalyticsEvents;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.ErrorReporter;
import com.common.common.utils.FileUriUtils;
import com.common.common.utils.LogUtils;
import com.common.common.utils.MemoryUtils;
import com.common.common.utils.MiscUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.StorageUtils;
import com.common.common.workmanager.WorkManagerHelper;

import app.channel.UnionIdHelper;
import app.crypto.XorDecoder;
import app.statistics.EventManager;
import app.statistics.StatisticHelper;
import device.AppVersionInfo;

import modules.ModuleInitializer;

import work.WorkCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class UserAppHelper {
    /**
     * Static flag set by exitApp, cleared by resetExiting and read by isExiting.
     */
    protected static boolean exiting = false;
    /**
     * Declared volatile so the double-checked locking in getInstance never publishes a partly
     * constructed object.
     */
    private static volatile UserAppHelper instance;
    /**
     * Holds the fully qualified class name of the last non-null activity passed to
     * setCurrentActivity; it is empty until then.
     */
    public static String currentActivityName = "";
    public static String appKey = null;
    /**
     * Captured once, when the singleton is first created, so it reflects whatever UserAppEnv held
     * at that moment.
     */
    private Application application = (Application) UserAppEnv.getAppMain();
    private boolean ready = true, initialized = false;
    /**
     * Unit of work run by notifyCallbacks.
     */
    public interface StartupTask {
        void execute();
    }
    private List<StartupTask> callbacks;
    protected Context appContext = null;
    /**
     * Maps each registered startup task name to its done flag. It is a plain HashMap with no
     * synchronisation.
     */
    private Map<String, Boolean> taskStatus = new HashMap<>();
    protected boolean debugMode, appInfoRestored = false;
    /**
     * Becomes true through markInitialized, and nothing shown resets it.
     */
    private static boolean initFlag;

    /**
     * Deprecated static wrapper. Most deprecated methods below simply forward to a single utility
     * call, with the preference ones passing getApplication() as the context.
     */
    @Deprecated
    public static boolean isLogEnabled() {
        return LogUtils.isEnabled();
    }

    @Deprecated
    public static String getAppName(){
        return AppInfoUtils.getAppName();
    }

    @Deprecated
    public static String getDeviceId(){
        return DevicesUtils.getDeviceId();
    }

    @Deprecated
    public static void savePreference(Context context, String key, boolean value){
        ErrorReporter.getInstance().savePreference(context,key,value);
    }

    /**
     * 获得配置信息中的开关，默认为false
     */
    public static boolean isConfigEnabled() {
        // Returns false unless the channel check passes; in that case the AppConfig flag decides,
        // and it also defaults to false.
        String channel= ChannelUtil.getInstance().getChannel();
        if(channel.contains("")){
            return AppConfig.getBoolean("",false);
        }
        return false;
    }
    /**
     * Uses double-checked locking: the unsynchronised read keeps later calls cheap, and the second
     * check inside the lock stops two threads from each creating an instance.
     */
    public static UserAppHelper getInstance(){
        if(instance==null) {
            synchronized (UserAppHelper.class) {
                if(instance==null) {
                    instance = new UserAppHelper();
                }
            }
        }
        return instance;
    }

    @Deprecated
    public static boolean isRootDevice() {
        return DevicesUtils.isRooted();
    }

    @Deprecated
    public static void setStringPref(String key,String value){
        SharedPreferencesUtil.getInstance().setString(getApplication(),key,value);
    }

    @Deprecated
    public static Activity getTopActivity(){
        return ActivityStack.getInstance().getTopActivity();
    }

    private void initCMStore(Context context) {
        // The store's callback keeps a reference to the given context and writes its messages to
        // logcat only in debug builds.
        CMStore.init(context, new StoreCallback() {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public void log(String tag, String message) {
                if (UserAppHelper.isDebugBuild())
                    Log.i(tag, message);
            }

            @Override
            public boolean isDebug() {
                return UserAppHelper.isDebugBuild();
            }
        });
    }

    @Deprecated
    public static void setLogEnabled(boolean enabled) {
        AppInfoUtils.setDebugEnabled(enabled);
    }

    @Deprecated
    public static void setTraceEnabled(boolean enabled) {
        StatisticHelper.logBoolean(enabled);
    }

    @Deprecated
    public static String getAppKey(){
        return ChannelUtil.getInstance().getChannel();
    }

    @Deprecated
    public static void logMessage(String tag, String message){
        LogUtils.i(tag, message);
    }


    @Deprecated
    public static void handleIntent(Intent intent){
        MiscUtils.getInstance().handleIntent(intent);
    }

    @Deprecated
    public static long getMemoryUsage() {
        return MemoryUtils.getInstance().getMemoryUsage(getApplication());
    }

    @Deprecated
    public static List<Activity> getActivityStack(){
        return ActivityStack.getInstance().getActivities();
    }
    @Deprecated
    public static void setBooleanPref(String key,boolean value){
        SharedPreferencesUtil.getInstance().setBoolean(getApplication(),key,value);
    }

    @Deprecated
    public static String getStringPref(String key,String value) {
        return SharedPreferencesUtil.getInstance().getString(getApplication(),key,value);
    }

    @Deprecated
    public static String getProcessName(Context context) {
        return FileUriUtils.getFileProviderAuthority(context);
    }

    @Deprecated
    public static String getDeviceModel(){
        return DevicesUtils.getDeviceModel();
    }

    @Deprecated
    public static String getSessionId(){
        return ChannelUtil.getInstance().getBaseChannel();
    }
    public static String getAppTypeName(){
        return AppState.appType;
    }

    public static String getNetworkType(Context context) {
        return DevicesUtils.ip(context);
    }

    public static void setDebugLevel(int debug){
        LogUtils.i("COM-UserAppHelper","setAppDebugStatic---debug:" + debug);
        // Stores the level under the same key that getDebugLevel reads.
        setIntPref("COM-game-debug", debug);
    }

    @Deprecated
    public static void logTrace(String message) {
        LogUtils.v("COM-UserAppHelper", message);
    }

    @Deprecated
    public static void setIntPref(String key,int value) {
        SharedPreferencesUtil.getInstance().setInt(getApplication(),key,value);
    }

    private void initWorkManager() {
        // Passes the debug-build flag to the work manager, sends its log lines to LogUtils, and
        // posts its thread reports as the "cmwm_thread_info" statistics event.
        WorkManagerHelper.start(isDebugBuild(), "0", new WorkCallback() {
            @Override
            public void log(String tag, String msg) {
                LogUtils.i(tag, msg);
            }

            @Override
            public void report(HashMap<String, Object> data) {
                StatisticHelper.postEventDefault("cmwm_thread_info",data);
            }
        });
    }

    /**
     * Mode 1 returns the stored level, defaulting to 0. Mode 3 returns 1 only when the stored
     * level is 1 and logging is enabled. Any other mode returns 0. For example, with a stored
     * level of 1, logging off and debug=3, the result is 0. The initial value of 1 is overwritten
     * in every branch.
     */
    public static int getDebugLevel(int debug){
        int result = 1;
        switch (debug) {
            case 1:
                result = getIntPref("COM-game-debug", 0);
                break;
            case 3:
                if (getIntPref("COM-game-debug", 0) == 1 && isLogEnabled()) {
                    result = 1;
                } else {
                    result = 0;
                }
                break;
            default:
                result = 0;
                break;
        }
        LogUtils.i("COM-UserAppHelper", "getAppDebugStatic---debugLevel:" + debug + ",result:" + result);
        return result;
    }

    /**
     * A null context does nothing. Any failure while listing or killing processes is printed and
     * swallowed.
     */
    public static void killAppProcesses(Context context) {
        if (context != null) {
            try {
                List<ActivityManager.RunningAppProcessInfo> procList = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
                // A null or empty process list leaves iter null, so nothing is killed.
                Iterator<ActivityManager.RunningAppProcessInfo> iter = procList != null && !procList.isEmpty() ? procList.iterator() : null;
                if (iter != null) {
                    List<Integer> pids = new ArrayList<>();
                    String packageName = context.getPackageName();
                    while (iter.hasNext()) {
                        ActivityManager.RunningAppProcessInfo proc = iter.next();
                        // Only processes whose name equals the package name exactly are matched; a
                        // secondary process named "pkg:remote" does not match.
                        if (proc.processName.equals(packageName)) {
                            pids.add(proc.pid);
                        }
                    }
                    // PIDs are collected first and killed afterwards, and a pid of 0 is skipped.
                    // Killing the caller's own pid ends the calling process.
                    for (int pid : pids) {
                        if(pid != 0) {
                            LogUtils.i("COM-BaseActivity", "killProcess：" + pid);
                            android.os.Process.killProcess(pid);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Deprecated
    public static boolean hasActivities() {
        return ActivityStack.getInstance().hasActivities();
    }

    @Deprecated
    public static String getDeviceInfo(Context context) {
        return DevicesUtils.getDeviceInfo(context);
    }

    @Deprecated
    public static String getAppId() {
        return ChannelUtil.getInstance().getChannel();
    }

    @Deprecated
    public static void clearCache(String cacheType){
        MiscUtils.getInstance().clearCache(cacheType);
    }

    @Deprecated
    public static boolean getBooleanPref(String key,boolean defValue){
        return SharedPreferencesUtil.getInstance().getBoolean(getApplication(),key,defValue);
    }

    @Deprecated
    public static Uri getFileUri(Context context, File file) {
        return FileUriUtils.getUriForFile(context, file);
    }

    @Deprecated
    public static String getNetworkOperator(Context context) {
        return DevicesUtils.getNetworkOperator(context);
    }

    @Deprecated
    public static String getTaskId() {
        return MiscUtils.getInstance().getTaskId();
    }

    @Deprecated
    public static int getIntPref(String key,int defvalue) {
        return SharedPreferencesUtil.getInstance().getInt(getApplication(),key,defvalue);
    }

    @Deprecated
    public static Map<String, Object> getTaskInfo(String type){
        return MiscUtils.getInstance().getTaskInfo(type);
    }

    /**
     * Returns -2 when nothing has been stored yet. The preference key comes from XorDecoder and is
     * the same key setStoredCode writes.
     */
    public static int getStoredCode() {
        return getIntPref(XorDecoder.decodeXor(new byte[]{}, new byte[]{}), -2);
    }

    public static boolean isInitFlag() {
        return initFlag;
    }

    @Deprecated
    public static String getDeviceBrand() {
        return DevicesUtils.getDeviceBrand();
    }

    @Deprecated
    public static int getFileSize(Context context,File file){
        return MemoryUtils.getInstance().getFileSize(context, file);
    }

    @Deprecated
    public static String getSystemInfo(boolean isTablet){
        return DevicesUtils.getSystemInfo(isTablet);
    }

    /**
     * Writes the shared AppState field that getAppTypeName reads back.
     */
    public static void setAppType(String appType) {
        AppState.appType = appType;
    }

    @Deprecated
    public static String getVersionName(Context context) {
        return AppVersionInfo.getVersionName(context);
    }

    @Deprecated
    public static void saveData(Context context, String key, String content){
        StorageUtils.getInstance().save(context, key, content);
    }

    @Deprecated
    public static String getAppPackage() {
        return AppInfoUtils.getAppPackage(getApplication());
    }

    @Deprecated
    public static String getAppVersionName(Context context) {
        return AppInfoUtils.getVersionName(context);
    }

    @Deprecated
    public static void removePreference(Context context, String key){
        ErrorReporter.getInstance().removePreference(context,key);
    }

    /**
     * Calling this creates the singleton if it does not exist yet.
     */
    public static Application getApplication() {
        return getInstance().application;
    }

    public static String getUmengAppKey() {
        return UnionIdHelper.getInstance().getUmengAppKey();
    }

    public static String getUuid(){
        return UnionIdHelper.getInstance().getUmengAppKey();
    }

    public static boolean isDebugBuild(){
        return AppState.debugBuild;
    }

    @Deprecated
    public static void removeSetting(String key) {
        ErrorReporter.getInstance().removeSetting(key);
    }

    /**
     * Static, so it is set once per process by the first attachContext call.
     */
    protected static boolean appStarted = false;

    @Deprecated
    public static void logDebug(String message){
        LogUtils.i("COM-UserAppHelper", message);
    }

    /**
     * A missing Application counts as exiting, so callers treat an app that is not set up like one
     * that is shutting down.
     */
    public static boolean isExiting(){
        if (getApplication() == null) return true;
        return exiting;
    }
    public static void markInitialized() {
        initFlag = true;
    }
    public static void setStoredCode(int code) {
        // Writes under the same decoded key that getStoredCode reads.
        setIntPref(XorDecoder.decodeXor(new byte[]{}, new byte[]{}), code);
    }

    @Deprecated
    public static ExecutorService getExecutor(){
        return WorkManagerHelper.getExecutor();
    }
    /**
     * Each value defaults to an empty string when it is absent from AppConfig. The three values
     * are handed to VolleySingleton together.
     */
    private void initEncryption() {
        String appId = AppConfig.getString("APISIX_APPID", "");
        String encryptionKey = AppConfig.getString("APISIX_KEY", "");
        String publicKey = AppConfig.getString("APISIX_PUBLIC_KEY", "");
        VolleySingleton.initEncryptionData(appId, encryptionKey, publicKey);
    }
    /**
     * Each step uses the application field, so UserAppEnv must already hold the app object when
     * the singleton is first created.
     */
    public void init(){
        initCMStore(application);
        initWorkManager();
        ChannelUtil.getInstance().init(application);
        ModuleInitializer.init(application);
        initEncryption();
        VolleySingleton.registerIntercepter(new RequestIntercepter() {
            @Override
            public boolean isNetworkReachable() {
                return true;
            }

            @Override
            public boolean isRequestOnIntercept(String url, String tag) {
                if (!EventManager.getInstance().isEnabled()) {
                    return false;
                }
                List<String> urls = EventManager.getInstance().getReportedBizNames();
                if (tag != null && tag.equals("remotecfg")) {
                    LogUtils.i("COM-UserAppHelper", "CONFIG URL = " + url);
                    if (url.contains("appUpgrade")) return false;
                }
                return tag != null && urls.contains(tag);
            }

            @Override
            public void networkOnStart(String url, String tag, String message) {
                // A null or empty message is passed on as "", so EventManager never receives null
                // for it. The callbacks below do the same.
                String msg = TextUtils.isEmpty(message) ? "" : message;
                EventManager.getInstance().recordStart(url, msg, tag);
            }

            @Override
            public void networkOnFail(String url, String tag, String error, int type, String message) {
                String msg = TextUtils.isEmpty(message) ? "" : message;
                EventManager.getInstance().recordFail(url, msg, tag, error, type);
            }

            @Override
            public void networkOnCodeFail(String url, String tag, String code, String body, int type, String message) {
                String msg = TextUtils.isEmpty(message) ? "" : message;
                EventManager.getInstance().recordCodeFail(url, msg, tag, code, body, type);
            }

            @Override
            public void networkOnSuccess(String url, String tag, int type, String message) {
                String msg = TextUtils.isEmpty(message) ? "" : message;
                EventManager.getInstance().recordSuccess(url, msg, tag, type);
            }

            @Override
            public void networkOnTimeoutFail(String url, String tag, String error, int type, String message) {
                String msg = TextUtils.isEmpty(message) ? "" : message;
                // Unlike the other callbacks, this one does not forward the tag to EventManager.
                EventManager.getInstance().recordTimeoutFail(url, msg, error, type);
            }

        });
    }

    /**
     * Runs the tasks in list order and skips null entries. It does nothing while callbacks is
     * null.
     */
    public void notifyCallbacks() {
        if (callbacks != null) {
            for (StartupTask callback : callbacks) {
                if (callback != null) {
                    callback.execute();
                }
            }
        }
    }

    public void startTracking(){
        MiscUtils.getInstance().start(getApplication());
    }

    public void setDebugMode(boolean isDebug){
        this.debugMode = isDebug;
    }

    public Context getAppContext(){
        return appContext;
    }

    /**
     * An everyTime task starts incomplete on every launch. A one-time task starts from a persisted
     * flag keyed by a decoded prefix plus the task name, so one completed in an earlier run counts
     * as done. Registering the same name again overwrites its status.
     */
    public void registerTask(String taskName, boolean everyTime) {
        boolean taskComplete = false;
        if (!everyTime) {
            taskComplete = SharedPreferencesUtil.getInstance().getBoolean(getApplication(), XorDecoder.decodeXor(new byte[]{}, new byte[]{}) + taskName, false);
        }
        taskStatus.put(taskName, taskComplete);
        logMessage("COM-UserAppHelper", "" + taskName + ",是否每次启动任务:" + everyTime + "" + taskComplete + ")");
    }

    public void setCurrentActivity(Activity activity){
        if (activity == null) return;
        // Stores the class name rather than the Activity object, so no activity reference is kept.
        currentActivityName = activity.getClass().getName();
    }

    /**
     * Tracking, the close events and the session clearing run first because killing the process
     * and System.exit end the process. If the current process is among those killed, System.exit
     * may never be reached.
     */
    public void exitApp(){
        UserAppHelper.logDebug("app exit..");
        UserAppHelper.getInstance().startTracking();
        AppCommonApi.onEvent("app","app_close");
        AppCommonApi.onNewEvent("app_close");
        AnalyticsEvents.clearSession(getApplication());

        exiting = true;
        killAppProcesses(getApplication());
        System.exit(0);
    }

    public boolean isDebugModeEnabled(){
        return debugMode;
    }

    public void resetExiting(){
        exiting = false;
    }


    /**
     * Returns early when the task is already done, so the preference write and the log happen only
     * once per run. An unregistered name is simply added as done. For example, completeTask("ads",
     * false) sets ads=true and persists it, so on the next launch registerTask("ads", false)
     * starts it as complete.
     */
    public void completeTask(String taskName, boolean everyTime) {
        if(taskStatus.containsKey(taskName)&&taskStatus.get(taskName)){
            return ;
        }
        taskStatus.put(taskName, true);
        if(!everyTime) {
            SharedPreferencesUtil.getInstance().setBoolean(getApplication(), XorDecoder.decodeXor(new byte[]{}, new byte[]{}) + taskName, true);
        }
        logMessage("COM-UserAppHelper","启动任务通知完成(任务名称:" + taskName + ",是否每次启动任务:" + everyTime + ")");
    }

    /**
     * Runs only once; later calls do nothing because appInfoRestored stays true.
     */
    public void restoreAppInfo(){
        if(!appInfoRestored) {
            appInfoRestored = true;
            logDebug("还原应用信息了");
        }
    }

    public boolean isReady(){
        return ready;
    }



    /**
     * With no tasks registered it returns true. Otherwise it returns false at the first entry that
     * is null or false and logs that task's name; HashMap order decides which task is reported.
     */
    public boolean isAllTasksDone() {
        if(taskStatus.size() == 0){
            logMessage("COM-UserAppHelper", "没有注册启动任务");
            return true;
        }
        for (Map.Entry<String, Boolean> entry : taskStatus.entrySet()) {
            if (entry.getValue() == null || !entry.getValue()) {
                if(entry.getKey()!=null) {
                    logMessage("COM-UserAppHelper", "启动任务未完成(taskName:" + entry.getKey() + ")");
                }
                return false;
            }
        }
        return true;
    }

    public boolean isInfoRestored(){
        return appInfoRestored;
    }

    /**
     * appStarted is logged and set only once per process, while appContext is replaced on every
     * call.
     */
    public void attachContext(Context context){
        if(!appStarted) {
            logDebug("app started...");
            appStarted = true;
        }
        appContext = context;
    }
}
