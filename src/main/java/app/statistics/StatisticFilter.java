/*
 * Decides, for each analytics event, whether it may be reported, and keeps track of the current
 * game context along the way. StatisticHelper passes every event's property map to shouldReport.
 * UI/element events and game_behavior are gated by comparing a stored per-user ratio with an
 * online percentage. Every other event passes, after shouldReport has updated shared state: game,
 * mode and level, per-key play counters in preferences, difficulty, video name, network-status
 * fields and the last recordable event. The singleton holds this state for the life of the
 * process, and getLastEvent/getLastProperties later feed the app_background event.
 */
package app.statistics;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import app.config.ConfigHelper;
import app.crypto.XorDecoder;
import device.AppInfoCache;

import com.android.volley.RequestStatusRecord;
import com.android.volley.toolbox.Volley;
import com.common.common.AppCommonApi;
import com.common.common.UserAppHelper;
import com.common.common.utils.AppInfoUtils;
import com.common.common.utils.CommonUtils;
import com.common.common.utils.LogUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatisticFilter {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile StatisticFilter instance;
    /**
     * -1 means no difficulty is known; only start-type events change it, in updateDifficulty.
     */
    private int modeDifficulty = -1;
    private int gameLevel;
    /**
     * 0 means not loaded yet; getUserRatio fills it lazily from preferences or at random.
     */
    private int userRatio = 0;
    private String videoName;
    private String gameName;
    private String modeName;
    private String mainGameName;
    private String lastEvent;
    /**
     * Raw config text that was last parsed into lastEventFilter; if the config text is unchanged,
     * loadLastEventFilter skips parsing it again.
     */
    private String lastFilterString = "";
    /**
     * Null until the online config supplies a non-empty list; names in it never become lastEvent.
     */
    private List<String> lastEventFilter;
    /**
     * Holds the same map object that shouldReport received, so it includes the total_count and
     * network keys added there.
     */
    private HashMap<String, Object> lastProperties;
    private final HashMap<String, Object> properties = new HashMap<>(4);
    /**
     * Events in this list and in the pay, ad and app lists are never recorded as the last event by
     * recordLastEvent.
     */
    private final List<String> gamingEvents = Arrays.asList("gaming", "mode_gaming", "level_gaming", "app_run", "ui_open", "ui_close", "element_use",
            "game_background");
    /**
     * Events whose video_name property is copied into videoName.
     */
    private final List<String> videoEvents = Arrays.asList("video_show", "video_click", "video_play", "video_success",
            "video_unable", "", "video_fail");
    private final List<String> payEvents = Arrays.asList("pay_show", "pay_click", "pay_success", "pay_fail",
            "resume_request", "resume_success", "subscriptions_cancel", "subscriptions_over", "subscriptions_renew");
    private final List<String> adEvents = Arrays.asList(XorDecoder.decodeXor(new byte[]{}, new byte[]{}),
            "ads_revenue", XorDecoder.decodeXor(new byte[]{}, new byte[]{}),
            XorDecoder.decodeXor(new byte[]{}, new byte[]{}), "ad_success_duration",
            XorDecoder.decodeXor(new byte[]{}, new byte[]{}), "inters_show_level", "inters_click_level",
            "video_click_level", "Insertads_all", "Insertads_select", "Insertads_show",
            "Insertads_nonet", "Insertads_nonet_permission", "stay_ad", "stay_ads_show", "stay_ads_click",
            "stay_ads_destory", "stay_receiver", "stay_service",
            "staty_activity", "stay_permission");
    private final List<String> appEvents = Arrays.asList("app_open", "start_act", "game_act", "app_home",
            "app_run_level", "app_close", "app_foreground", "app_background", "start_act_exception",
            XorDecoder.decodeXor(new byte[]{}, new byte[]{}), "app_permisssion_agree", "get_config", "ads_revenue", "ads_user_value");
    /**
     * Events that get recent_net_status and recent_net_bizname attached when Volley has a recent
     * request.
     */
    private final List<String> netStatusEvents = Arrays.asList("app_open", "insert_select", "insert_show",
            "insert_close", "video_click", "video_play", "video_success",
            "video_fail", XorDecoder.decodeXor(new byte[]{}, new byte[]{}),
            XorDecoder.decodeXor(new byte[]{}, new byte[]{}),
            "click_ad_cover_view", "terminate_ad_activity", "block_auto_popup_ad", "report_exception_vc_activity",
            "max_init_event", "app_exception",
            "user_feedback", "ad_game_reward");

    private StatisticFilter() {
        // Loads the online filter once at creation; later reloads happen only on app_home or
        // app_run.
        loadLastEventFilter();
    }

    public String getGameName() {
        return this.gameName;
    }

    public String getLastEvent() {
        return this.lastEvent;
    }

    public String getVideoName() {
        return this.videoName;
    }

    public String getModeName() {
        return this.modeName;
    }

    public String getMainGameName() {
        // Read lazily from the MAIN_GAME_NAME application meta-data and cached; it becomes an
        // empty string when the key is absent, and stays null after an exception, so the next call
        // tries again.
        if (this.mainGameName == null)
            try {
                ApplicationInfo info = AppInfoCache.getApplicationInfo2(UserAppHelper.getApplication());
                this.mainGameName = info.metaData.get("MAIN_GAME_NAME") == null ? ""
                        : CommonUtils.asString(info.metaData.get("MAIN_GAME_NAME"));
            } catch (Throwable t) {
                t.printStackTrace();
            }
        return this.mainGameName;
    }

    public int getModeDifficulty() {
        return this.modeDifficulty;
    }

    public int getModeLevel() {
        return this.gameLevel;
    }

    public int getUserRatio() {
        // 0 counts as unset, both in memory and in preferences. A new value from
        // AppInfoUtils.randomInt(1, 100) is saved under app_user_ratio, so the install keeps the
        // same bucket across launches.
        if (this.userRatio == 0) {
            this.userRatio = SharedPreferencesUtil.getInstance().getInt(UserAppHelper.getApplication(), "app_user_ratio", 0);
            if (this.userRatio == 0) {
                this.userRatio = AppInfoUtils.randomInt(1, 100);
                SharedPreferencesUtil.getInstance().setInt(UserAppHelper.getApplication(), "app_user_ratio", this.userRatio);
            }
        }
        return this.userRatio;
    }

    public HashMap<String, Object> getGameInfo() {
        // Blank names are reported as "undefine", while mode_level is always present and is 0
        // before any level has started.
        HashMap<String, Object> hashMap = new HashMap();
        if (!TextUtils.isEmpty(this.gameName)) {
            hashMap.put("game_name", (this.gameName));
        } else {
            hashMap.put("game_name", "undefine");
        }
        if (!TextUtils.isEmpty(this.modeName)) {
            hashMap.put("mode_name", (this.modeName));
        } else {
            hashMap.put("mode_name", "undefine");
        }
        hashMap.put("mode_level", (this.gameLevel));
        return hashMap;
    }

    public HashMap<String, Object> getLastProperties() {
        return this.lastProperties;
    }

    public HashMap<String, Object> getProperties() {
        return this.properties;
    }

    public boolean isGameBehaviorReportable() {
        // Sampling by percentage: with ratio 37 and GameBehaviorRatio 50 the event is reported,
        // and with ratio 62 it is not. A missing or unparsable config value parses to 0, and 0
        // disables the event outright.
        int userRatio = getUserRatio();
        int intValue = CommonUtils
                .parseInt(AppCommonApi.getOnlineConfigParams("GameBehaviorRatio"), 0);
        logFilter("GameBehaviorRatio,mRatio:" + userRatio + ",GameBehaviorRatio:" + intValue);
        if (intValue == 0) {
            return false;
        }
        return userRatio <= intValue;
    }

    public boolean isUiAndElementReportable() {
        // Same gate as isGameBehaviorReportable, keyed on UIAndElementRatio; ui_open, ui_close and
        // element_use all go through it.
        int userRatio = getUserRatio();
        int intValue = CommonUtils.parseInt(AppCommonApi.getOnlineConfigParams("UIAndElementRatio"), 0);
        logFilter("UIAndElementFilter,mRatio:" + userRatio + ",UIAndElementRatio:" + intValue);
        if (intValue == 0) {
            return false;
        }
        return userRatio <= intValue;
    }

    public boolean isAdReportable() {
        // Same percentage gate, keyed on AdReportRatio; shouldReport does not call it.
        int userRatio = getUserRatio();
        int intValue = CommonUtils.parseInt(AppCommonApi.getOnlineConfigParams("AdReportRatio"), 0);
        logFilter("AdReportRatio,mRatio:" + userRatio + ",AdReportRatio:" + intValue);
        if (intValue == 0) {
            return false;
        }
        return userRatio <= intValue;
    }

    public void setProperties(String str) {
        // Replaces the contents of the final map rather than the map itself, so references from
        // getProperties stay valid. Empty input, "{}" and invalid JSON all leave the map empty,
        // and Gson turns JSON numbers into Double values.
        this.properties.clear();
        if (!(TextUtils.isEmpty(str) || "{}".equals(str))) {
            try {
                Map map = new Gson().fromJson(str, new TypeToken<Map<String, Object>>() {
                }.getType());
                if (!(map == null || map.isEmpty())) {
                    this.properties.putAll(map);
                }
            } catch (Exception e) {
                logFilter("parse properties failed, properties: " + str);
            }
        }
    }

    private void updateDifficulty(String eventName, HashMap<String, Object> properties) {
        // Only these four start events set the difficulty; a missing or unparsable mode_difficulty
        // resets it to -1.
        if ("start".equals(eventName) || "mode_start".equals(eventName) ||
                "game_start".equals(eventName) || "game_continue".equals(eventName)) {
            this.modeDifficulty = CommonUtils
                    .parseInt(properties.get("mode_difficulty"), -1);
        }
    }

    private void captureVideoName(String eventName, HashMap<String, Object> properties) {
        if (this.videoEvents.contains(eventName)) {
            this.videoName = CommonUtils.asString(properties.get("video_name"));
        }
    }

    private int countGameEvent(final String countKey, final boolean increment) {
        // The counter lives in preferences tagged GAME_PARAM, so it survives restarts. It is saved
        // only when increment is true, and the value after the increment is returned. Example:
        // stored 4 gives 5 for a start event and 4 for a gaming event.
        int count = SharedPreferencesUtil.getInstance().getIntWithTag("GAME_PARAM", countKey, 0);
        if (increment) {
            SharedPreferencesUtil.getInstance().setIntWithTag("GAME_PARAM", countKey, ++count);
        }
        logFilter(countKey + " count:" + count);
        return count;
    }

    private void logFilter(String str) {
        LogUtils.d("COM-StatisticFilter", str);
    }

    public static StatisticFilter getInstance() {
        // Double-checked locking: the lock is taken only while no instance exists yet.
        if (instance == null) {
            synchronized (StatisticFilter.class) {
                if (instance == null) instance = new StatisticFilter();
            }
        }
        return instance;
    }


    public boolean shouldReport(String eventName, HashMap<String, Object> map, int... platforms) {
        boolean isStart;
        // These early returns skip all the state updates below, so UI and game_behavior events
        // never touch counters or the last event.
        if (eventName.equals("ui_open") || eventName.equals("ui_close") || eventName.equals("element_use")) {
            return isUiAndElementReportable();
        }

        if ("game_behavior".equals(eventName)) {
            return isGameBehaviorReportable();
        }

        if (eventName.equals("start") || eventName.equals("gaming")) {
            // String.valueOf turns a missing game_name into the text "null", which then serves as
            // the counter key.
            String startGameName = String.valueOf(map.get("game_name"));
            isStart = eventName.equals("start");
            // Writes into the caller's map, so the uploaded properties include total_count: start
            // increments the count, and gaming only reads it.
            map.put("total_count",
                    countGameEvent(startGameName, isStart));
            if (isStart) {
                // Switching to another game clears the mode and level, so getGameInfo does not
                // pair the new game with the old mode.
                if (this.gameName != null && !this.gameName.equals(startGameName)) {
                    this.modeName = "";
                    this.gameLevel = 0;
                }
                this.gameName = startGameName;
            }
        }
        if (eventName.equals("mode_start") || eventName.equals("mode_gaming")) {
            isStart = eventName.equals("mode_start");
            String eventGameName = String.valueOf(map.get("game_name"));
            String eventModeName = String.valueOf(map.get("mode_name"));
            // The counter key joins game and mode, e.g. "puzzle" and "easy" give "puzzle_easy".
            String countKey = TextUtils.isEmpty(eventGameName) ? "" : eventGameName + "_" + eventModeName;
            map.put("total_count", countGameEvent(countKey, isStart));
            if (isStart) {
                // Starting a different mode resets the level to 0; the game name is taken from the
                // event.
                if (this.modeName != null && !this.modeName.equals(eventModeName)) {
                    this.gameLevel = 0;
                }
                this.gameName = eventGameName;
                this.modeName = eventModeName;
            }
        }
        if (eventName.equals("game_start") || eventName.equals("level_gaming") || eventName.equals("game_continue")) {
            String gamePrefix;
            String eventGameName = String.valueOf(map.get("game_name"));
            String eventModeName = String.valueOf(map.get("mode_name"));
            // Example key: game "puzzle", mode "easy", level 3 gives "puzzle_easy_3". Only
            // game_start increments the count, while level_gaming and game_continue only read it.
            int modeLevel = CommonUtils.parseInt(map.get("mode_level"), 0);
            if (TextUtils.isEmpty(eventGameName)) {
                gamePrefix = "";
            } else {
                gamePrefix = eventGameName + "_";
            }
            String modePrefix = !TextUtils.isEmpty(eventModeName) ? eventModeName + "_" : "";
            map.put("total_count",
                    countGameEvent(gamePrefix + modePrefix + modeLevel, eventName.equals("game_start")));
            // game_continue does not count a new play but still restores the game, mode and level
            // context.
            if (eventName.equals("game_start") || eventName.equals("game_continue")) {
                this.gameName = eventGameName;
                this.modeName = eventModeName;
                this.gameLevel = modeLevel;
            }
        }
        // These steps run for every event that gets past the early returns and also write into the
        // caller's map.
        captureVideoName(eventName, map);
        updateDifficulty(eventName, map);
        attachNetStatus(eventName, map);
        // The last event is tracked only when platform 1, the EventUploader path, is included.
        if (StatisticHelper.isPlatformEnabled(1, platforms)) {
            recordLastEvent(eventName, map);
        }
        return true;
    }

    private void recordLastEvent(String eventName, HashMap<String, Object> properties) {
        // app_home and app_run reload the online filter, so a changed config takes effect without
        // a restart.
        if ("app_home".equals(eventName) || "app_run".equals(eventName)) {
            loadLastEventFilter();
        }
        // Only events outside all four lists are candidates. With no filter loaded, each such
        // event replaces the last one; with a filter, names listed in it are skipped.
        if (!(this.gamingEvents.contains(eventName) || this.payEvents.contains(eventName) || this.adEvents.contains(eventName) ||
                this.appEvents.contains(eventName))) {
            if (this.lastEventFilter == null) {
                this.lastEvent = eventName;
                this.lastProperties = properties;
            } else if (this.lastEventFilter.contains(eventName)) {
                LogUtils.d("COM-StatisticFilter", "current event is filter by online filter, event = " + eventName);
            } else {
                this.lastEvent = eventName;
                this.lastProperties = properties;
            }
        }
    }

    private void attachNetStatus(String eventName, HashMap<String, Object> properties) {
        // Nothing is attached when Volley has no recent request record.
        RequestStatusRecord.RecentStatus recentRequestInfo = Volley.getRecentRequestInfo();
        if (recentRequestInfo == null) {
            return;
        }
        if (this.netStatusEvents.contains(eventName)) {
            properties.put("recent_net_status", recentRequestInfo.getRequestSuccess());
            properties.put("recent_net_bizname", recentRequestInfo.getBizName());
        }
    }

    private void loadLastEventFilter() {
        String configString = ConfigHelper.getConfigString("last_event_filter");
        // Blank or unchanged config keeps the current list, so a config that becomes blank does
        // not clear an earlier filter.
        if (!(TextUtils.isEmpty(configString) || configString.equals(this.lastFilterString))) {
            if (!TextUtils.isEmpty(configString)) {
                try {
                    // The text is split on commas and each entry trimmed, e.g. "a, b" gives [a,
                    // b]; the copy into an ArrayList makes the entries replaceable.
                    List asList = Arrays.asList(configString.split(","));
                    List arrayList = new ArrayList(asList);
                    for (int i = 0; i < arrayList.size(); i++) {
                        arrayList.set(i, ((String) arrayList.get(i)).trim());
                    }
                    this.lastEventFilter = arrayList;
                    this.lastFilterString = configString;
                    LogUtils.d("COM-StatisticFilter", "在线参数下发的last event过滤列表为 = " + this.lastEventFilter.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
