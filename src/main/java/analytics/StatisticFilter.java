/*
 * Tracks the current game context from analytics events and decides which event families are
 * sampled. handleEvent is the entry point: ui_open, ui_close, element_use and game_behavior get
 * only a ratio check, while every other event updates game, mode, level, persisted per-key
 * counters, video name and difficulty, may become the remembered last event, and returns true.
 * Sampling compares one persisted per-user bucket from getUserRatio with ratios from online
 * config.
 */
package analytics;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import app.channel.Logger2;
import app.channel.RandomUtil;
import app.channel.ValueParser;

import codec.StringDecoder;

import com.common.common.OnlineConfig;
import com.common.common.utils.SharedPreferencesUtil;

import facade.ConfigStore;

import tracker.ActivityTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class StatisticFilter {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile StatisticFilter instance;
    /**
     * These lists name built-in events; cacheEvent never records any of them as the last event.
     */
    private final List<String> adEvents = Arrays.asList(new String[]{StringDecoder.decode(new byte[]{}, new byte[]{}), "ads_revenue", StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), "ad_success_duration", StringDecoder.decode(new byte[]{}, new byte[]{}), "inters_show_level", "inters_click_level", "video_click_level", "Insertads_all", "Insertads_select", "Insertads_show", "Insertads_nonet", "Insertads_nonet_permission", "stay_ad", "stay_ads_show", "stay_ads_click", "stay_ads_destory", "stay_receiver", "stay_service", "staty_activity", "stay_permission"});
    private final List<String> appEvents = Arrays.asList(new String[]{"app_open", "start_act", "game_act", "app_home", "app_run_level", "app_close", "app_foreground", "app_background", "start_act_exception", StringDecoder.decode(new byte[]{}, new byte[]{}), "app_permisssion_agree", "get_config", "ads_revenue", "ads_user_value"});
    /**
     * Stays -1 until a start-type event sets it from mode_difficulty, which is parsed with -1 as
     * fallback.
     */
    private int difficulty = -1;
    private final List<String> gameEvents = Arrays.asList(new String[]{"gaming", "mode_gaming", "level_gaming", "app_run", "ui_open", "ui_close", "element_use", "game_background"});
    private String gameName;
    private String lastEvent;
    private HashMap<String, Object> lastParams;
    private int level;
    private String mainGameName;
    private String modeName;
    private final List<String> payEvents = Arrays.asList(new String[]{"pay_show", "pay_click", "pay_success", "pay_fail", "resume_request", "resume_success", "subscriptions_cancel", "subscriptions_over", "subscriptions_renew"});
    private String videoName;
    /**
     * Events in this list make updateVideoName copy video_name from their params.
     */
    private final List<String> videoEvents = Arrays.asList(new String[]{"video_show", "video_click", "video_play", "video_success", "video_unable", "", "video_fail"});
    private int userRatio = 0;
    private List<String> onlineEventFilter;
    /**
     * Raw config text last parsed into onlineEventFilter, so loadFilter re-splits only when that
     * text changes.
     */
    private String filterSource = "";

    public static StatisticFilter getInstance() {
        if (instance == null) {
            synchronized (StatisticFilter.class) {
                if (instance == null) {
                    instance = new StatisticFilter();
                }
            }
        }
        return instance;
    }

    private StatisticFilter() {
        loadFilter();
    }

    /**
     * Reads the GAME_PARAM counter for key str, saves it incremented only when z is true, and
     * returns the result; a first start on key g saves and returns 1, and a later gaming on g
     * returns 1 unchanged.
     */
    private int countEvent(String str, boolean z) {
        int intWithTag = SharedPreferencesUtil.getInstance().getIntWithTag("GAME_PARAM", str, 0);
        if (z) {
            intWithTag++;
            SharedPreferencesUtil.getInstance().setIntWithTag("GAME_PARAM", str, intWithTag);
        }
        log(str + " count:" + intWithTag);
        return intWithTag;
    }

    private void loadFilter() {
        String configValue = ConfigStore.getConfigValue("last_event_filter");
        // An empty or unchanged config value keeps the previous filter list as it is.
        if (!TextUtils.isEmpty(configValue) && !configValue.equals(this.filterSource) && !TextUtils.isEmpty(configValue)) {
            try {
                // Entries are trimmed, so " a, b" becomes a and b; a failure is printed and leaves
                // the old list in place.
                String[] split = configValue.split(",");
                ArrayList arrayList = new ArrayList(Arrays.asList(split));
                for (int i = 0; i < arrayList.size(); i++) {
                    arrayList.set(i, ((String) arrayList.get(i)).trim());
                }
                this.onlineEventFilter = arrayList;
                this.filterSource = configValue;
                Logger2.debug("COM-StatisticFilter", "在线参数下发的last event过滤列表为 = " + this.onlineEventFilter.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void updateDifficulty(String str, HashMap<String, Object> hashMap) {
        if ("start".equals(str) || "mode_start".equals(str) || "game_start".equals(str) || "game_continue".equals(str)) {
            this.difficulty = ValueParser.parseInt(hashMap.get("mode_difficulty"), -1);
        }
    }

    // Only events outside the built-in lists and not filtered online are remembered as the last event
    private void cacheEvent(String str, HashMap<String, Object> hashMap) {
        // These events also reload the online exclusion list, so a changed last_event_filter value
        // takes effect from then on.
        if ("app_home".equals(str) || "app_run".equals(str)) {
            loadFilter();
        }
        if (this.gameEvents.contains(str) || this.payEvents.contains(str) || this.adEvents.contains(str) || this.appEvents.contains(str)) {
            return;
        }
        // The stored params are the caller's own map, including the total_count handleEvent put
        // into it.
        List<String> list = this.onlineEventFilter;
        if (list == null || !list.contains(str)) {
            this.lastEvent = str;
            this.lastParams = hashMap;
            return;
        }
        Logger2.debug("COM-StatisticFilter", "current event is filter by online filter, event = " + str);
    }

    private void updateVideoName(String str, HashMap<String, Object> hashMap) {
        if (this.videoEvents.contains(str)) {
            this.videoName = ValueParser.parseString(hashMap.get("video_name"));
        }
    }

    private void log(String str) {
        Logger2.debug("COM-StatisticFilter", str);
    }

    public String getVideoName() {
        return this.videoName;
    }

    public String getModeName() {
        return this.modeName;
    }

    public String getLastEvent() {
        return this.lastEvent;
    }

    public int getLevel() {
        return this.level;
    }

    /**
     * Assumes a non-null event name, and a non-null params map for the start, mode, game and video
     * events whose params it reads. ui_open, ui_close and element_use return shouldReportUi and
     * game_behavior returns shouldReportGameBehavior, all without updating state; every other
     * event returns true after the updates below.
     */
    public boolean handleEvent(String str, HashMap<String, Object> hashMap, int... iArr) {
        boolean z = false;
        if (!str.equals("ui_open")) {
            if (!str.equals("ui_close")) {
                if (!str.equals("element_use")) {
                    if ("game_behavior".equals(str)) {
                        return shouldReportGameBehavior();
                    }
                    if (str.equals("start") || str.equals("gaming")) {
                        // A missing game_name becomes the text null here, which then serves as
                        // counter key and game name.
                        String valueOf = String.valueOf(hashMap.get("game_name"));
                        // start increments the per-game counter while gaming only reads it; either
                        // way the count goes into the params as total_count.
                        if (str.equals("start")) {
                            z = true;
                        }
                        hashMap.put("total_count", Integer.valueOf(countEvent(valueOf, z)));
                        if (str.equals("start")) {
                            String str2 = this.gameName;
                            // Switching to a different game clears mode and level; the very first
                            // start, with no game yet, clears nothing.
                            if (str2 != null && !str2.equals(valueOf)) {
                                this.modeName = "";
                                this.level = 0;
                            }
                            this.gameName = valueOf;
                        }
                    }
                    if (str.equals("mode_start") || str.equals("mode_gaming")) {
                        String valueOf2 = String.valueOf(hashMap.get("game_name"));
                        String valueOf3 = String.valueOf(hashMap.get("mode_name"));
                        // Counter key joins game and mode, so game g with mode m uses g_m; an
                        // empty game name gives an empty key.
                        String str3 = TextUtils.isEmpty(valueOf2) ? "" : valueOf2 + "_" + valueOf3;
                        hashMap.put("total_count", Integer.valueOf(countEvent(str3, str.equals("mode_start"))));
                        if (str.equals("mode_start")) {
                            String str4 = this.modeName;
                            // A change of mode resets the level; the game name is taken from this
                            // event as well.
                            if (str4 != null && !str4.equals(valueOf3)) {
                                this.level = 0;
                            }
                            this.gameName = valueOf2;
                            this.modeName = valueOf3;
                        }
                    }
                    if (str.equals("game_start") || str.equals("level_gaming") || str.equals("game_continue")) {
                        String valueOf4 = String.valueOf(hashMap.get("game_name"));
                        String valueOf5 = String.valueOf(hashMap.get("mode_name"));
                        int parseInt = ValueParser.parseInt(hashMap.get("mode_level"), 0);
                        String str5 = "";
                        // Counter key is game, mode and level joined by underscores with empty
                        // parts dropped: g, m, 3 gives g_m_3 and g with empty mode gives g_3.
                        // level_gaming only reads this counter and leaves the current context
                        // alone.
                        String concat2 = TextUtils.isEmpty(valueOf4) ? str5 : valueOf4.concat("_");
                        if (!TextUtils.isEmpty(valueOf5)) {
                            str5 = valueOf5 + "_";
                        }
                        hashMap.put("total_count", Integer.valueOf(countEvent(concat2 + str5 + parseInt, str.equals("game_start"))));
                        if (str.equals("game_start") || str.equals("game_continue")) {
                            this.gameName = valueOf4;
                            this.modeName = valueOf5;
                            this.level = parseInt;
                        }
                    }
                    updateVideoName(str, hashMap);
                    updateDifficulty(str, hashMap);
                    // Remembering this as the last event depends on EventFlags.isEventEnabled(1,
                    // iArr) for the caller's flags.
                    if (EventFlags.isEventEnabled(1, iArr)) {
                        cacheEvent(str, hashMap);
                    }
                    return true;
                }
            }
            return shouldReportUi();
        }
        return shouldReportUi();
    }

    public HashMap<String, Object> getLastParams() {
        return this.lastParams;
    }

    /**
     * Read once from the manifest meta-data key MAIN_GAME_NAME, with 128 being
     * PackageManager.GET_META_DATA; an absent key caches an empty string, while any thrown failure
     * leaves the field null so the lookup repeats on the next call.
     */
    public String getMainGameName() {
        if (this.mainGameName == null) {
            try {
                ApplicationInfo applicationInfo = ActivityTracker.getContext().getPackageManager().getApplicationInfo(ActivityTracker.getContext().getPackageName(), 128);
                this.mainGameName = applicationInfo.metaData.get("MAIN_GAME_NAME") == null ? "" : ValueParser.parseString(applicationInfo.metaData.get("MAIN_GAME_NAME"));
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return this.mainGameName;
    }

    /**
     * Returns a new map each call; an empty or unset game or mode becomes undefine, and mode_level
     * is the current level, 0 until a game event sets it.
     */
    public HashMap<String, Object> buildGameParams() {
        HashMap<String, Object> hashMap = new HashMap<>();
        if (!TextUtils.isEmpty(this.gameName)) {
            hashMap.put("game_name", this.gameName);
        } else {
            hashMap.put("game_name", "undefine");
        }
        if (!TextUtils.isEmpty(this.modeName)) {
            hashMap.put("mode_name", this.modeName);
        } else {
            hashMap.put("mode_name", "undefine");
        }
        hashMap.put("mode_level", Integer.valueOf(this.level));
        return hashMap;
    }

    // Persisted sampling bucket between 1 and 100, compared against the online ratios
    public int getUserRatio() {
        // A stored 0 means no bucket was ever drawn, so one is drawn and saved, giving a user the
        // same bucket across launches.
        if (this.userRatio == 0) {
            this.userRatio = SharedPreferencesUtil.getInstance().getInt(ActivityTracker.getContext(), "app_user_ratio", 0);
            if (this.userRatio == 0) {
                this.userRatio = RandomUtil.nextInt(1, 100);
                SharedPreferencesUtil.getInstance().setInt(ActivityTracker.getContext(), "app_user_ratio", this.userRatio);
            }
        }
        return this.userRatio;
    }

    public String getGameName() {
        return this.gameName;
    }

    /**
     * Passes when the user's bucket is at most the online GameBehaviorRatio; a ratio of 0, also
     * the fallback, turns reporting off. For example bucket 37 passes with ratio 50 but not with
     * ratio 30.
     */
    public boolean shouldReportGameBehavior() {
        int userRatio2 = getUserRatio();
        int parseInt = ValueParser.parseInt(OnlineConfig.getOnlineConfigParams("GameBehaviorRatio"), 0);
        log("GameBehaviorRatio,mRatio:" + userRatio2 + ",GameBehaviorRatio:" + parseInt);
        if (parseInt == 0) {
            return false;
        }
        boolean z = userRatio2 <= parseInt;
        return z;
    }

    /**
     * Same bucket test as shouldReportGameBehavior, using AdReportRatio with 0 as fallback.
     */
    public boolean shouldReportAd() {
        int userRatio2 = getUserRatio();
        int parseInt = ValueParser.parseInt(OnlineConfig.getOnlineConfigParams("AdReportRatio"), 0);
        log("AdReportRatio,mRatio:" + userRatio2 + ",AdReportRatio:" + parseInt);
        if (parseInt == 0) {
            return false;
        }
        boolean z = userRatio2 <= parseInt;
        return z;
    }

    public int getDifficulty() {
        return this.difficulty;
    }

    public boolean shouldLoadBuglyInfo() {
        int userRatio2 = getUserRatio();
        // Unlike the other ratios this one falls back to 100, so without a config value every
        // bucket up to 100 passes.
        int parseInt = ValueParser.parseInt(OnlineConfig.getOnlineConfigParams("BuglyLoadAllInfoRatio"), 100);
        log("buglyLoadAllInfoFilter,mRatio:" + userRatio2 + ",BuglyLoadAllInfoRatio:" + parseInt);
        if (parseInt == 0) {
            return false;
        }
        boolean z = userRatio2 <= parseInt;
        return z;
    }

    /**
     * handleEvent uses this for ui_open, ui_close and element_use; UIAndElementRatio falls back to
     * 0, which blocks them all.
     */
    public boolean shouldReportUi() {
        int userRatio2 = getUserRatio();
        int parseInt = ValueParser.parseInt(OnlineConfig.getOnlineConfigParams("UIAndElementRatio"), 0);
        log("UIAndElementFilter,mRatio:" + userRatio2 + ",UIAndElementRatio:" + parseInt);
        if (parseInt == 0) {
            return false;
        }
        boolean z = userRatio2 <= parseInt;
        return z;
    }
}
