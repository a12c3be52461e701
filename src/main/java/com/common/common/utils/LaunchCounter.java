/*
 * Tracks launch and play statistics in preferences: per-version and per-day launch counts, the
 * previous launch time, whether this is the first start of the running version, first-play time,
 * play counts, and counters of distinct levels and days reached. One lazily created instance holds
 * the in-memory state. Its constructor loads the current version's launch count and records the
 * launch time, and recordLaunch must run once per launch to bump the counters. countLevel and
 * countDay both pass through isValidLevel, and countDay depends on firstPlayMillis, which only
 * getDaysSinceFirstPlay sets. The static helpers read PlayDataStore for game apps and
 * UserAppHelper preferences otherwise, copying values over when an oldVersion.txt asset is
 * bundled.
 */
package com.common.common.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.common.common.AppCommonApi;
import com.common.common.AppType;
import com.common.common.UserAppHelper;

import app.crypto.XorDecoder;

import device.DateUtils;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class LaunchCounter {

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile LaunchCounter instance;
    private int launchTimes = 0;
    private int dayLaunchTimes = 0;
    private boolean firstLaunchToday = false;
    /**
     * Holds the time stored by the previous launch, which is read before updateLastLaunchTime
     * overwrites the stored value.
     */
    private long lastLaunchTime = 0; //上次启动时间，初始化时记录
    /**
     * Cleared by isValidLevel when the first level ever seen is not 1. Once false, level and day
     * counting return 0 for the rest of the process.
     */
    private boolean enabled = true;
    /**
     * Stays 0 until getDaysSinceFirstPlay runs, and countDay treats 0 as day 1.
     */
    private long firstPlayMillis = 0;
    /**
     * These four Integer fields are loaded lazily from preferences, and null means not yet loaded.
     */
    private Integer maxLevel;
    private Integer dayIndex;
    private Integer levelCount;
    private Integer dayCount;
    private boolean firstStartVersion = false;

    public static LaunchCounter getInstance() {
        if (instance == null) {
            synchronized (LaunchCounter.class) {
                if (instance == null) {
                    instance = new LaunchCounter();
                }
            }
        }
        return instance;
    }

    private LaunchCounter(){
        // Uses the same version-scoped key as recordLaunch, so the instance starts with this
        // version's stored count without incrementing it.
        String launchKey = "UpdateUserLauncherCount_"+UserAppHelper.getVersionName(UserAppHelper.getApplication());
        launchTimes = UserAppHelper.getIntPref(launchKey,0);
        updateLastLaunchTime();
    }

    private static boolean assetExists(String filePath) {
        AssetManager assetManager = UserAppHelper.getApplication().getAssets();
        try {
            // Opening the asset is the existence test. The stream is closed at once, and any
            // exception counts as the file being absent.
            InputStream inputStream = assetManager.open(filePath);
            inputStream.close();
            // 文件存在
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // 文件不存在或出现错误
            LogUtils.log("COM-AppLuncherDay",filePath+"");
            return false;
        }
    }

    public static int getPlayTimes(Context context) {
        int times = 0;
        // A null context returns 0. Otherwise the result is at least 1.
        if (context != null){
            String appType = UserAppHelper.getAppTypeName();
            if (AppType.C_GAME_APP.equals(appType)){
                // For game apps the value is only read from PlayDataStore and never written back.
                times = PlayDataStore.getInstance(context).getInt("user_playTimes",0);
                if (times == 0){
                    times = 1;
                }
            }else {
                String launchKey = "user_playTimes";
                times = UserAppHelper.getIntPref(launchKey,0);

                if (times == 0){
                    // When oldVersion.txt is bundled, the count is copied from PlayDataStore into
                    // preferences. A copied 0 still falls through to the default of 1 below.
                    if (assetExists("oldVersion.txt")){
                        times = PlayDataStore.getInstance(context).getInt("user_playTimes",0);
                        UserAppHelper.setIntPref(launchKey,times);
                    }
                }

                if (times == 0){
                    times = 1;
                    UserAppHelper.setIntPref(launchKey,times);
                }
            }
        }

        return times;
    }

    public static int getFirstPlayTime(Context context){
        int firstPlayTime = 0;
        if (context != null){
            String appType = UserAppHelper.getAppTypeName();
            if (AppType.C_GAME_APP.equals(appType)){
                firstPlayTime = PlayDataStore.getInstance(context).getInt("user_firstPlayTime",0);
                if (firstPlayTime == 0){
                    // Seconds since the epoch, so 5,000,999 ms gives 5000. For game apps this
                    // fallback is returned but not stored, so it changes with each call until
                    // PlayDataStore holds a value.
                    firstPlayTime = (int) (System.currentTimeMillis()/1000L);
                }
            }else {
                String launchKey = "user_firstPlayTime";
                firstPlayTime = UserAppHelper.getIntPref(launchKey,0);

                if (firstPlayTime == 0){
                    // Same one-time copy from PlayDataStore as in getPlayTimes, followed by
                    // storing the current time if the copied value is still 0.
                    if (assetExists("oldVersion.txt")){
                        firstPlayTime = PlayDataStore.getInstance(context).getInt("user_firstPlayTime",0);
                        UserAppHelper.setIntPref(launchKey,firstPlayTime);
                    }
                }

                if (firstPlayTime == 0){
                    firstPlayTime = (int) (System.currentTimeMillis()/1000L);
                    UserAppHelper.setIntPref(launchKey,firstPlayTime);
                }
            }
        }

        return firstPlayTime;
    }

    private void recordLaunchDay(Context context){
        // Keyed by the launcher day number from AppCommonApi, so each day gets its own counter.
        String day = "UpdateUserLauncherCount_"+AppCommonApi.getLauncherDays(context);
        this.dayLaunchTimes = UserAppHelper.getIntPref(day,0);
        // A stored 0 means no launch has been counted for this day yet. The flag is never cleared
        // within the process.
        if (this.dayLaunchTimes == 0){
            this.firstLaunchToday = true;
        }

        this.dayLaunchTimes ++;
        UserAppHelper.setIntPref(day,this.dayLaunchTimes);
    }

    // Counts how many distinct, increasing level ids have been reached
    public int countLevel(int levelId) {
        // isValidLevel loads maxLevel before it returns true, so the unboxing in the comparison
        // below always has a value.
        if (!isValidLevel(levelId)){
            return 0;
        }

        if (levelCount == null){
            levelCount = SharedPreferencesUtil.getInstance().getInt(XorDecoder.decodeXor(new byte[]{},new byte[]{}),-1);
            if (levelCount == -1){
                levelCount = 1;
                SharedPreferencesUtil.getInstance().setInt(XorDecoder.decodeXor(new byte[]{},new byte[]{}),levelCount);
            }
        }

        // Only a new highest level increments the count. For example, calls with 1, 3, 2, 5 return
        // 1, 2, 2, 3, because 1 and 2 never exceed the stored maximum.
        if (levelId > maxLevel){
            maxLevel = levelId;
            SharedPreferencesUtil.getInstance().setInt(XorDecoder.decodeXor(new byte[]{},new byte[]{}),maxLevel);
            levelCount ++;
            SharedPreferencesUtil.getInstance().setInt(XorDecoder.decodeXor(new byte[]{},new byte[]{}),levelCount);
        }

        return levelCount;
    }

    public void recordLaunch(Context context){
        String versionName = UserAppHelper.getVersionName(context);
        String launchKey = "UpdateUserLauncherCount_"+versionName;
        // Re-reads the stored count instead of trusting the field, then increments and saves it,
        // so every call counts one more launch.
        launchTimes = UserAppHelper.getIntPref(launchKey,0); //获取总的启动次数
        launchTimes++;
        UserAppHelper.setIntPref(launchKey,launchTimes);
        recordLaunchDay(context);
        String version = AppInfoUtils.getVersionName(context);
        // Compares with the version saved by the previous launch before overwriting it, so only
        // the first recordLaunch under a new version sets the flag.
        firstStartVersion = !version.equals(SharedPreferencesUtil.getInstance().getString(context, "LastStartVersion", ""));
        SharedPreferencesUtil.getInstance().setString(context, "LastStartVersion", version);
        if (LogUtils.isDebug()) {
            UserAppHelper.logMessage("COM-AppLuncherDay", versionName + ""+launchTimes+""+dayLaunchTimes+"");
        }
    }

    public int countDay(int day){
        // The day number passes through the same gate as countLevel, so a disabled counter, or a
        // first-ever value other than 1, returns 0.
        if (!isValidLevel(day)){
            return 0;
        }
        int index = 1;
        if (firstPlayMillis == 0){index = 1;}
        else {
            long cur = System.currentTimeMillis();
            // Whole days elapsed plus one. For example, 36 hours after first play gives 129600000
            // / 86400 / 1000 = 1, so index 2. A clock set back before first play is clamped to 1.
            index = (int) ((cur - firstPlayMillis)/86400L/1000) +1;
            if (index <=0){index = 1;}
        }

        if (dayIndex == null){
            dayIndex = SharedPreferencesUtil.getInstance().getInt(XorDecoder.decodeXor(new byte[]{},new byte[]{}),-1);
            if (dayIndex == -1){
                // The first run seeds the stored index with the current one, so the count starts
                // at 1 for the current day.
                dayIndex = index;
                SharedPreferencesUtil.getInstance().setInt(XorDecoder.decodeXor(new byte[]{},new byte[]{}),dayIndex);

            }
        }

        if (dayCount == null){
            dayCount = SharedPreferencesUtil.getInstance().getInt(XorDecoder.decodeXor(new byte[]{},new byte[]{}),-1);
            if (dayCount == -1){
                dayCount = 1;
                SharedPreferencesUtil.getInstance().setInt(XorDecoder.decodeXor(new byte[]{},new byte[]{}),dayCount);
            }
        }

        // The count grows once per new day index, whatever the gap. For example, calls on day
        // indexes 1, 1, 3 return 1, 1, 2.
        if (index > dayIndex){
            dayIndex = index;
            SharedPreferencesUtil.getInstance().setInt(XorDecoder.decodeXor(new byte[]{},new byte[]{}),dayIndex);
            dayCount ++;
            SharedPreferencesUtil.getInstance().setInt(XorDecoder.decodeXor(new byte[]{},new byte[]{}),dayCount);
        }

        return dayCount;
    }

    public int getLaunchCount() {
        if (!AppCommonApi.isInstallVersion(UserAppHelper.getApplication())){
            return launchTimes;
        }

        return 0;
    }

    public void updateLastLaunchTime() {
        lastLaunchTime = SharedPreferencesUtil.getInstance().getLong("AppLastLaunchTime",0);
        long curTime= System.currentTimeMillis();
        // Only a later time is saved, so a clock moved backwards never replaces the stored time
        // with an earlier one.
        if (curTime > lastLaunchTime){
            SharedPreferencesUtil.getInstance().setLong("AppLastLaunchTime", curTime);
        }

        LogUtils.log("COM-AppLuncherDay", "appLastLaunchTime.>" + lastLaunchTime + "<..curTime..>" + curTime);
    }

    public long getLastLaunchTime() {
        return lastLaunchTime;
    }

    public boolean isFirstLaunchToday() {
        return firstLaunchToday;
    }

    /** Whether this launch is the first of the running version. */
    public boolean isFirstStartVersion() {
        return firstStartVersion;
    }

    public int getLaunchTimes() {
        return launchTimes;
    }

    public boolean isRatingReady(){
        // Rating is allowed only when both the total memory check and the available memory check
        // pass.
        boolean totalMemoryEnough = MemoryUtils.getInstance().isTotalMemoryEnough(UserAppHelper.getApplication());
        boolean availMemoryEnough = MemoryUtils.getInstance().isAvailMemoryEnough(UserAppHelper.getApplication());
        return totalMemoryEnough && availMemoryEnough;
    }

    public boolean isValidLevel(int level){
        if (!enabled){
            return false;
        }

        if (maxLevel == null){
            maxLevel = SharedPreferencesUtil.getInstance().getInt(XorDecoder.decodeXor(new byte[]{},new byte[]{}),-1);
            if (maxLevel == -1){
                // With nothing stored, the first level seen must be 1. Any other value disables
                // counting for this process without storing anything, so the same check runs again
                // on the next launch.
                if (level != 1){
                    enabled = false;
                    return false;
                }else {
                    maxLevel = level;
                    SharedPreferencesUtil.getInstance().setInt(XorDecoder.decodeXor(new byte[]{},new byte[]{}),maxLevel);
                }
            }
        }
        return true;
    }

    public int getDaysSinceFirstPlay(Context context) {
        // Falls back to the application context, and returns 0 only if that is also null.
        if (context == null){
            context = UserAppHelper.getApplication();
        }

        if (context == null){
            return 0;
        }

        String appType = UserAppHelper.getAppTypeName();
        long ret;
        if (AppType.C_GAME_APP.equals(appType)){
            // The stored value is in seconds. Multiplying by 1000L widens it to long before the
            // multiplication, so it cannot overflow int.
            ret = PlayDataStore.getInstance(context).getInt("user_firstPlayTime",0) * 1000L;
        }else {
            String launchKey = "user_firstPlayTime";
            ret = UserAppHelper.getIntPref(launchKey,0);

            // Same one-time copy from PlayDataStore as in getFirstPlayTime, followed by storing
            // the current seconds if nothing was found.
            if (ret == 0){
                if (assetExists("oldVersion.txt")){
                    ret = PlayDataStore.getInstance(context).getInt("user_firstPlayTime",0);
                    UserAppHelper.setIntPref(launchKey,(int)ret);
                }
            }

            if (ret == 0){
                ret = System.currentTimeMillis()/1000L;
                UserAppHelper.setIntPref(launchKey,(int)ret);
            }
            // Converts the stored seconds to milliseconds, so both paths reach the code below in
            // the same unit.
            ret*=1000;
        }

        // Saved for countDay, which counts day 1 until this has run.
        firstPlayMillis = ret;
        int dayNum = 0;
        long currTimeMillis = System.currentTimeMillis();
        // Only the game path can reach 0 here, because the other path stores the current time when
        // nothing is saved.
        if (firstPlayMillis == 0) {
            dayNum = 1;
            if (LogUtils.isDebug()) {
                TimeZone timeZone = TimeZone.getTimeZone("Asia/Shanghai");
                SimpleDateFormat dateFormat = DateUtils.getDateTimeFormat();
                String curTime = AppInfoUtils.formatTime(currTimeMillis, dateFormat, timeZone);
                UserAppHelper.logMessage("COM-AppLuncherDay", String.format(Locale.ENGLISH, "首次运行，记录时间:%s", curTime));
            }
        }else if (firstPlayMillis > 0) {
            if (LogUtils.isDebug()) {
                TimeZone timeZone = TimeZone.getTimeZone("Asia/Shanghai");
                SimpleDateFormat dateFormat = DateUtils.getDateTimeFormat();
                String playTime = AppInfoUtils.formatTime(firstPlayMillis, dateFormat, timeZone);
                String curTime = AppInfoUtils.formatTime(currTimeMillis, dateFormat, timeZone);
                UserAppHelper.logMessage("COM-AppLuncherDay", String.format(Locale.ENGLISH, "获取启动日期，首次运行时间:%s, 当前时间:%s", playTime, curTime));
            }
            // The first-play day counts as day 1. The Shanghai time zone above only formats the
            // debug log.
            dayNum = DateUtils.daysBetween(firstPlayMillis, currTimeMillis) + 1;
        }

        return dayNum;
    }
}
