/*
 * Keeps a process-wide singleton that counts app launches and derives day-based figures from
 * values persisted in preferences. onAppLaunch raises two stored counters, one keyed by the active
 * date key and one by OnlineConfig's launcher-day key, and sets the first-launch-today flag; the
 * constructor also captures the previous launch timestamp. computeLaunchDayIndex resolves the
 * first-play time in seconds, migrating it from LegacyPrefs when the oldVersion.txt asset exists,
 * and caches it in milliseconds for updateLaunchDays, so it should run first. updateActiveDays and
 * updateLaunchDays both pass through checkTrackingEnabled, which lazily loads maxRecordedDay and
 * can switch tracking off for the rest of the instance.
 */
package app.channel;

import android.content.Context;
import android.content.res.AssetManager;

import com.common.common.AppType;
import com.common.common.OnlineConfig;
import com.common.common.utils.SharedPreferencesUtil;

import java.util.Locale;
import java.util.TimeZone;

/**
 * 应用启动状态、每日启动次数汇总、日期序号计算器。
 */
public class AppLaunchTracker {

    /**
     * Created lazily by getInstance; volatile so the double-checked locking there publishes a
     * fully constructed object to other threads.
     */
    private static volatile AppLaunchTracker instance;

    /**
     * Launch count under the current active-date key; loaded in the constructor, then re-read and
     * incremented by onAppLaunch.
     */
    private int launcherCount = 0;
    /**
     * Set by recordLaunchDay to the per-day count after this launch; read only by the log line in
     * onAppLaunch.
     */
    private int todayLaunchCount = 0;
    /**
     * Set to true by recordLaunchDay when the stored per-day count was 0; nothing resets it, so it
     * stays true for the life of the instance.
     */
    private boolean firstLaunchToday = false;

    /**
     * Timestamp stored by the previous launch, captured before trackLastLaunch overwrites the
     * preference; 0 if none was stored.
     */
    private long lastLaunchTime = 0;
    /**
     * Cleared by checkTrackingEnabled when the first stored day is not 1; it is not persisted, so
     * each new process runs the check again.
     */
    private boolean trackingEnabled = true;
    /**
     * These Integer fields cache persisted counters and are null until first read in this process:
     * sessionCount and lastComputedDay serve updateLaunchDays, activeDayCount serves
     * updateActiveDays, maxRecordedDay serves checkTrackingEnabled.
     */
    private Integer sessionCount;
    private Integer lastComputedDay;
    private Integer maxRecordedDay;
    private Integer activeDayCount;

    /**
     * First-play time in milliseconds, set only by computeLaunchDayIndex; while it is 0,
     * updateLaunchDays treats the day difference as 1.
     */
    private long firstPlayTimeMs;

    private AppLaunchTracker() {
        launcherCount = AppConfig.ActivityTracker.getPrefInt(
                "UpdateUserLauncherCount_" + AppConfig.ActivityTracker.getActiveDateKey(AppConfig.ActivityTracker.getAppContext()),
                0);
        // Runs once per process because the instance is a singleton, so the previous-launch time
        // is captured before any caller can read it.
        trackLastLaunch();
    }

    /**
     * Probes an asset by opening and closing it; any exception, including a missing file, yields
     * false and is logged rather than thrown.
     */
    private static boolean isAssetPresent(String name) {
        AssetManager am = AppConfig.ActivityTracker.getAppContext().getAssets();
        try {
            am.open(name).close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.log("COM-AppLuncherDay", name + "");
            return false;
        }
    }

    /**
     * Returns the stored play count, at least 1 for a non-null context and 0 only for a null one.
     * Game apps read LegacyPrefs and do not persist the fallback of 1; other apps read AppConfig
     * prefs, migrate the LegacyPrefs value when the oldVersion.txt asset exists, and store 1 if
     * still empty. Nothing here increments the count.
     */
    public static int getPlayTimes(Context mContext) {
        int times = 0;

        if (mContext != null) {
            if (AppType.C_GAME_APP.equals(AppConfig.ActivityTracker.getAppType())) {
                times = LegacyPrefs.getInstance(mContext).getInt("user_playTimes", 0);
                if (times == 0) {
                    times = 1;
                }
                return times;
            } else {
                times = AppConfig.ActivityTracker.getPrefInt("user_playTimes", 0);
                // The migration writes the legacy value even when it is 0; the check that follows
                // then turns that 0 into a stored 1.
                if (times == 0 && isAssetPresent("oldVersion.txt")) {
                    times = LegacyPrefs.getInstance(mContext).getInt("user_playTimes", 0);
                    AppConfig.ActivityTracker.setPrefInt("user_playTimes", times);
                }

                if (times == 0) {
                    times = 1;
                    AppConfig.ActivityTracker.setPrefInt("user_playTimes", times);
                }
            }
        }

        return times;
    }

    /**
     * Increments the per-day counter under a key built from OnlineConfig.getLauncherDays, a
     * different suffix from the one onAppLaunch uses. Example: a stored 0 sets firstLaunchToday
     * and writes 1; a stored 2 writes 3 and leaves the flag as it was.
     */
    private void recordLaunchDay(Context context) {
        String key_LauncherDays = "UpdateUserLauncherCount_" + OnlineConfig.getLauncherDays(context);
        int todayCount = AppConfig.ActivityTracker.getPrefInt(key_LauncherDays, 0);
        this.todayLaunchCount = todayCount;
        if (todayCount == 0) {
            this.firstLaunchToday = true;
        }
        int newCount = todayCount + 1;
        this.todayLaunchCount = newCount;
        AppConfig.ActivityTracker.setPrefInt(key_LauncherDays, newCount);
    }

    public static AppLaunchTracker getInstance() {
        if (instance == null) {
            synchronized (AppLaunchTracker.class) {
                if (instance == null) {
                    instance = new AppLaunchTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the first-play time in epoch seconds as an int, or 0 for a null context. It resolves
     * in the same order as getPlayTimes; with nothing stored it uses the current time, persisted
     * only on the non-game path, so game apps get a fresh value on each call until LegacyPrefs
     * holds one.
     */
    public static int getFirstPlayTime(Context mContext) {
        int firstPlayTime = 0;

        if (mContext != null) {
            if (AppType.C_GAME_APP.equals(AppConfig.ActivityTracker.getAppType())) {
                firstPlayTime = LegacyPrefs.getInstance(mContext).getInt("user_firstPlayTime", 0);

                if (firstPlayTime == 0) {
                    //若获取不到第一次启动时间，就用当前时间作为第一次启动时间
                    firstPlayTime = (int) (System.currentTimeMillis() / 1000);
                }

                return firstPlayTime;
            } else {
                firstPlayTime = AppConfig.ActivityTracker.getPrefInt("user_firstPlayTime", 0);
                if (firstPlayTime == 0 && isAssetPresent("oldVersion.txt")) {
                    firstPlayTime = LegacyPrefs.getInstance(mContext).getInt("user_firstPlayTime", 0);
                    AppConfig.ActivityTracker.setPrefInt("user_firstPlayTime", firstPlayTime);
                }

                if (firstPlayTime == 0) {
                    firstPlayTime = (int) (System.currentTimeMillis() / 1000);
                    AppConfig.ActivityTracker.setPrefInt("user_firstPlayTime", firstPlayTime);
                }
            }
        }

        return firstPlayTime;
    }

    /**
     * Counts increases of the caller's accumulated day number: each call above the stored maximum
     * raises the maximum and adds exactly one to activeDayCount, however large the jump. Example:
     * maximum 3, count 2, call with 5 gives maximum 5 and count 3; a second call with 5 changes
     * nothing. Returns 0 while tracking is off.
     */
    public int updateActiveDays(int accumulatedDays) {

        if (!checkTrackingEnabled(accumulatedDays)) {
            return 0;
        }

        // Starts at 1 when nothing is stored, counting the day on which tracking was enabled.
        if (activeDayCount == null) {
            activeDayCount = SharedPreferencesUtil.getInstance().getInt(StringCrypto.ByteDecoder.decode(new byte[]{}, new byte[]{}), -1);
            if (activeDayCount == -1) {
                SharedPreferencesUtil.getInstance().setInt(StringCrypto.ByteDecoder.decode(new byte[]{}, new byte[]{}), 1);
                activeDayCount = 1;
            }
        }

        // maxRecordedDay is non-null here because checkTrackingEnabled loads it before returning
        // true, so the unboxing cannot fail.
        if (accumulatedDays > maxRecordedDay) {
            maxRecordedDay = accumulatedDays;
            SharedPreferencesUtil.getInstance().setInt(StringCrypto.ByteDecoder.decode(new byte[]{}, new byte[]{}), maxRecordedDay);
            activeDayCount = activeDayCount + 1;
            SharedPreferencesUtil.getInstance().setInt(StringCrypto.ByteDecoder.decode(new byte[]{}, new byte[]{}), activeDayCount);
        }

        return activeDayCount;
    }

    /*
     * 记录用户上次启动时间
     */
    public void trackLastLaunch() {
        // Read before the write below, so lastLaunchTime holds the previous launch rather than
        // this one.
        lastLaunchTime = SharedPreferencesUtil.getInstance().getLong("AppLastLaunchTime", 0);
        long curTime = System.currentTimeMillis();
        // Only moves the stored time forward; if the clock is behind the stored value, the older
        // value remains.
        if (curTime > lastLaunchTime) {
            SharedPreferencesUtil.getInstance().setLong("AppLastLaunchTime", curTime);
        }
        Logger2.log("COM-AppLuncherDay", "appLastLaunchTime.>" + lastLaunchTime + "<..curTime..>" + curTime);
    }

    /*
     * 是否是用户当天第一次打开启动APP
     */
    public boolean isFirstLaunchToday() {
        return firstLaunchToday;
    }

    /*
     * 网络已连接且为WiFi时返回true
     */
    public boolean isEligibleForPrompt() {
        boolean isNetConnedted = NetworkUtils.getInstance().isConnected(AppConfig.ActivityTracker.getAppContext());
        boolean isWiFi = NetworkUtils.getInstance().isWifi(AppConfig.ActivityTracker.getAppContext());

        boolean canShow = isNetConnedted && isWiFi;
        return canShow;
    }

    public int getLaunchCountExcludingInstall() {
        // Uses the cached count, so it reflects onAppLaunch only after that has run in this
        // process; until then it is the constructor's value.
        return OnlineConfig.isInstallVersion(AppConfig.ActivityTracker.getAppContext()) ? 0 : launcherCount;
    }

    /*
     * 应用的启动次数
     */
    public int getLauncherCount() {
        return launcherCount;
    }

    /**
     * Like updateActiveDays but driven by elapsed time: dayDiff is whole 24-hour periods since
     * firstPlayTimeMs plus 1, and sessionCount rises by one each time dayDiff passes the stored
     * lastComputedDay. accumulatedDays only feeds the tracking gate. Call computeLaunchDayIndex
     * first, or dayDiff stays 1.
     */
    public int updateLaunchDays(int accumulatedDays) {
        if (!checkTrackingEnabled(accumulatedDays)) {
            return 0;
        }

        int dayDiff = 1;
        if (firstPlayTimeMs != 0) {
            long diffMs = System.currentTimeMillis() - firstPlayTimeMs;
            // Example: 2.5 days after first play, diffMs is 216,000,000, divided by 86400 then
            // 1000 gives 2, so dayDiff is 3. These are 24-hour periods, not the calendar days of
            // computeLaunchDayIndex.
            dayDiff = (int) (diffMs / 86400 / 1000) + 1;
            // Covers a clock set before the first-play time: a diff of -1.5 days truncates to -1,
            // giving 0, which is raised to 1.
            if (dayDiff <= 0) {
                dayDiff = 1;
            }
        }

        if (lastComputedDay == null) {
            lastComputedDay = SharedPreferencesUtil.getInstance().getInt(StringCrypto.ByteDecoder.decode(new byte[]{}, new byte[]{}), -1);
            // On first use the current dayDiff becomes the baseline, so sessionCount rises only
            // when a later day number is reached.
            if (lastComputedDay == -1) {
                SharedPreferencesUtil.getInstance().setInt(StringCrypto.ByteDecoder.decode(new byte[]{}, new byte[]{}), dayDiff);
                lastComputedDay = dayDiff;
            }
        }

        if (sessionCount == null) {
            sessionCount = SharedPreferencesUtil.getInstance().getInt(StringCrypto.ByteDecoder.decode(new byte[]{}, new byte[]{}), -1);
            // A missing session count starts at 1, matching the baseline day above.
            if (sessionCount == -1) {
                SharedPreferencesUtil.getInstance().setInt(StringCrypto.ByteDecoder.decode(new byte[]{}, new byte[]{}), 1);
                sessionCount = 1;
            }
        }

        if (dayDiff > lastComputedDay) {
            lastComputedDay = dayDiff;
            SharedPreferencesUtil.getInstance().setInt(StringCrypto.ByteDecoder.decode(new byte[]{}, new byte[]{}), dayDiff);
            sessionCount = sessionCount + 1;
            SharedPreferencesUtil.getInstance().setInt(StringCrypto.ByteDecoder.decode(new byte[]{}, new byte[]{}), sessionCount);
        }

        return sessionCount;
    }

    /**
     * 从首次运行日期开始计算启动的天数：当天返回1，第二天返回2；以此类推
     */
    public int computeLaunchDayIndex(Context mContext) {
        // Falls back to the application context; returns 0 only when neither context is available.
        Context context = mContext != null ? mContext : AppConfig.ActivityTracker.getAppContext();
        if (context == null) {
            return 0;
        }
        long first_play_time;

        if (AppType.C_GAME_APP.equals(AppConfig.ActivityTracker.getAppType())) {
            // The game path has no current-time fallback, so an unset LegacyPrefs value stays 0
            // and reaches the first-run branch below.
            first_play_time = (long) LegacyPrefs.getInstance(context).getInt("user_firstPlayTime", 0);
            first_play_time *= 1000;
        } else {
            first_play_time = (long) (AppConfig.ActivityTracker.getPrefInt("user_firstPlayTime", 0));
            if (first_play_time == 0 && isAssetPresent("oldVersion.txt")) {
                first_play_time = LegacyPrefs.getInstance(context).getInt("user_firstPlayTime", 0);
                AppConfig.ActivityTracker.setPrefInt("user_firstPlayTime", (int) first_play_time);
            }
            if (first_play_time == 0) {
                first_play_time = System.currentTimeMillis() / 1000;
                AppConfig.ActivityTracker.setPrefInt("user_firstPlayTime", (int) first_play_time);
            }
            // Stored values are epoch seconds; converted here so firstPlayTimeMs and daysBetween
            // work in milliseconds.
            first_play_time *= 1000;
        }
        // Shares the resolved time with updateLaunchDays, which has no other source for it.
        firstPlayTimeMs = first_play_time;

        long cur_time = System.currentTimeMillis();
        // The time zone is passed only to the log formatting below; daysBetween receives the raw
        // millisecond values.
        TimeZone timeZone = TimeZone.getTimeZone("Asia/Shanghai");
        int index = 0;

        // Reached only on the game path with nothing stored; the day is reported as 1 without
        // persisting any first-play time.
        if (first_play_time == 0) {
            String cur = RandomUtil.formatTime(cur_time, "yyyy-MM-dd HH:mm:ss", timeZone);
            AppConfig.ActivityTracker.log("COM-AppLuncherDay", String.format(Locale.ENGLISH, "首次运行，记录时间:%s", cur));
            index = 1;

        } else if (first_play_time > 0) {

            // Zero days between first play and now yields 1, as the comment above describes; a
            // negative first-play time skips both branches and returns 0.
            index = RandomUtil.daysBetween(first_play_time, cur_time) + 1;

            String cur = RandomUtil.formatTime(first_play_time, "yyyy-MM-dd HH:mm:ss", timeZone);
            String cur2 = RandomUtil.formatTime(cur_time, "yyyy-MM-dd HH:mm:ss", timeZone);
            AppConfig.ActivityTracker.log("COM-AppLuncherDay", String.format(Locale.ENGLISH, "获取启动日期，首次运行时间:%s, 当前时间:%s", cur, cur2));
        }

        return index;
    }

    /**
     * Gate for both update methods. With no stored maximum, tracking starts only if this call
     * passes 1, which is then stored; any other value disables tracking for this instance without
     * storing anything, so the next process repeats the check. Once disabled, it returns false
     * until the process restarts.
     */
    public boolean checkTrackingEnabled(int accumulatedDays) {
        if (!trackingEnabled) {
            return false;
        }

        if (maxRecordedDay == null) {
            maxRecordedDay = SharedPreferencesUtil.getInstance().getInt(StringCrypto.ByteDecoder.decode(new byte[]{}, new byte[]{}), -1);
            if (maxRecordedDay == -1) {
                if (accumulatedDays == 1) {
                    SharedPreferencesUtil.getInstance().setInt(StringCrypto.ByteDecoder.decode(new byte[]{}, new byte[]{}), accumulatedDays);
                    maxRecordedDay = accumulatedDays;
                } else {
                    trackingEnabled = false;
                    return false;
                }

            }
        }

        return true;
    }

    public long getLastLaunchTime() {
        return lastLaunchTime;
    }

    /**
     * Meant to run once per launch: each call adds one to both the active-date counter and the
     * per-day counter, so a repeated call double counts. The counter is re-read first, so a date
     * change since the constructor moves counting to the new key.
     */
    public void onAppLaunch(Context c) {
        String activeDateKey = AppConfig.ActivityTracker.getActiveDateKey(c);
        String key = "UpdateUserLauncherCount_" + activeDateKey;

        launcherCount = AppConfig.ActivityTracker.getPrefInt(key, 0);
        int launchtimes = launcherCount + 1;
        launcherCount = launchtimes;
        AppConfig.ActivityTracker.setPrefInt(key, launchtimes);

        recordLaunchDay(c);

        AppConfig.ActivityTracker.log("COM-AppLuncherDay", activeDateKey + "" + launcherCount + "" + todayLaunchCount + "");
    }
}
