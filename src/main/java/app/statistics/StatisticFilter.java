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
    private static volatile StatisticFilter instance;
    private int modeDifficulty = -1;
    private int gameLevel;
    private int userRatio = 0;
    private String videoName;
    private String gameName;
    private String modeName;
    private String mainGameName;
    private String lastEvent;
    private String lastFilterString = "";
    private List<String> lastEventFilter;
    private HashMap<String, Object> lastProperties;
    private final HashMap<String, Object> properties = new HashMap<>(4);
    private final List<String> gamingEvents = Arrays.asList("gaming", "mode_gaming", "level_gaming", "app_run", "ui_open", "ui_close", "element_use",
            "game_background");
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
    private final List<String> netStatusEvents = Arrays.asList("app_open", "insert_select", "insert_show",
            "insert_close", "video_click", "video_play", "video_success",
            "video_fail", XorDecoder.decodeXor(new byte[]{}, new byte[]{}),
            XorDecoder.decodeXor(new byte[]{}, new byte[]{}),
            "click_ad_cover_view", "terminate_ad_activity", "block_auto_popup_ad", "report_exception_vc_activity",
            "max_init_event", "app_exception",
            "user_feedback", "ad_game_reward");

    private StatisticFilter() {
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
        int userRatio = getUserRatio();
        int intValue = CommonUtils.parseInt(AppCommonApi.getOnlineConfigParams("UIAndElementRatio"), 0);
        logFilter("UIAndElementFilter,mRatio:" + userRatio + ",UIAndElementRatio:" + intValue);
        if (intValue == 0) {
            return false;
        }
        return userRatio <= intValue;
    }

    public boolean isAdReportable() {
        int userRatio = getUserRatio();
        int intValue = CommonUtils.parseInt(AppCommonApi.getOnlineConfigParams("AdReportRatio"), 0);
        logFilter("AdReportRatio,mRatio:" + userRatio + ",AdReportRatio:" + intValue);
        if (intValue == 0) {
            return false;
        }
        return userRatio <= intValue;
    }

    public void setProperties(String str) {
        this.properties.clear();
        if (!(TextUtils.isEmpty(str) || "{}".equals(str))) {
            try {
                Map map = (Map) new Gson().fromJson(str, new TypeToken<Map<String, Object>>() {
                }.getType());
                if (!(map == null || map.isEmpty())) {
                    this.properties.putAll(map);
                }
            } catch (Exception e) {
                logFilter("parse properties failed, properties: " + str);
            }
        }
    }

    private void updateDifficulty(String str, HashMap<String, Object> hashMap) {
        if ("start".equals(str) || "mode_start".equals(str) ||
                "game_start".equals(str) || "game_continue".equals(str)) {
            this.modeDifficulty = CommonUtils
                    .parseInt(hashMap.get("mode_difficulty"), -1);
        }
    }

    private void captureVideoName(String str, HashMap<String, Object> hashMap) {
        if (this.videoEvents.contains(str)) {
            this.videoName = CommonUtils.asString(hashMap.get("video_name"));
        }
    }

    private int countGameEvent(final String s, final boolean b) {
        int i = SharedPreferencesUtil.getInstance().getIntWithTag("GAME_PARAM", s, 0);
        if (b) {
            SharedPreferencesUtil.getInstance().setIntWithTag("GAME_PARAM", s, ++i);
        }
        logFilter(s + " count:" + i);
        return i;
    }

    private void logFilter(String str) {
        LogUtils.d("COM-StatisticFilter", str);
    }

    public static StatisticFilter getInstance() {
        if (instance == null) {
            synchronized (StatisticFilter.class) {
                if (instance == null) instance = new StatisticFilter();
            }
        }
        return instance;
    }


    public boolean shouldReport(String str, HashMap<String, Object> map, int... iArr) {
        boolean z;
        if (str.equals("ui_open") || str.equals("ui_close") || str.equals("element_use")) {
            return isUiAndElementReportable();
        }

        if ("game_behavior".equals(str)) {
            return isGameBehaviorReportable();
        }

        if (str.equals("start") || str.equals("gaming")) {
            String valueOf = String.valueOf(map.get("game_name"));
            z = str.equals("start");
            map.put("total_count",
                    countGameEvent(valueOf, z));
            if (z) {
                if (this.gameName != null && !this.gameName.equals(valueOf)) {
                    this.modeName = "";
                    this.gameLevel = 0;
                }
                this.gameName = valueOf;
            }
        }
        if (str.equals("mode_start") || str.equals("mode_gaming")) {
            z = str.equals("mode_start");
            String valueOf2 = String.valueOf(map.get("game_name"));
            String valueOf3 = String.valueOf(map.get("mode_name"));
            String countKey = TextUtils.isEmpty(valueOf2) ? "" : valueOf2 + "_" + valueOf3;
            map.put("total_count", countGameEvent(countKey, z));
            if (z) {
                if (this.modeName != null && !this.modeName.equals(valueOf3)) {
                    this.gameLevel = 0;
                }
                this.gameName = valueOf2;
                this.modeName = valueOf3;
            }
        }
        if (str.equals("game_start") || str.equals("level_gaming") || str.equals("game_continue")) {
            String str2;
            String valueOf2 = String.valueOf(map.get("game_name"));
            String valueOf3 = String.valueOf(map.get("mode_name"));
            int modeLevel = CommonUtils.parseInt(map.get("mode_level"), 0);
            if (TextUtils.isEmpty(valueOf2)) {
                str2 = "";
            } else {
                str2 = valueOf2 + "_";
            }
            String str3 = !TextUtils.isEmpty(valueOf3) ? valueOf3 + "_" : "";
            map.put("total_count",
                    countGameEvent(str2 + str3 + modeLevel, str.equals("game_start")));
            if (str.equals("game_start") || str.equals("game_continue")) {
                this.gameName = valueOf2;
                this.modeName = valueOf3;
                this.gameLevel = modeLevel;
            }
        }
        captureVideoName(str, map);
        updateDifficulty(str, map);
        attachNetStatus(str, map);
        if (StatisticHelper.isPlatformEnabled(1, iArr)) {
            recordLastEvent(str, map);
        }
        return true;
    }

    private void recordLastEvent(String str, HashMap<String, Object> hashMap) {
        if ("app_home".equals(str) || "app_run".equals(str)) {
            loadLastEventFilter();
        }
        if (!(this.gamingEvents.contains(str) || this.payEvents.contains(str) || this.adEvents.contains(str) ||
                this.appEvents.contains(str))) {
            if (this.lastEventFilter == null) {
                this.lastEvent = str;
                this.lastProperties = hashMap;
            } else if (this.lastEventFilter.contains(str)) {
                LogUtils.d("COM-StatisticFilter", "current event is filter by online filter, event = " + str);
            } else {
                this.lastEvent = str;
                this.lastProperties = hashMap;
            }
        }
    }

    private void attachNetStatus(String str, HashMap<String, Object> hashMap) {
        RequestStatusRecord.RecentStatus recentRequestInfo = Volley.getRecentRequestInfo();
        if (recentRequestInfo == null) {
            return;
        }
        if (this.netStatusEvents.contains(str)) {
            hashMap.put("recent_net_status", recentRequestInfo.getRequestSuccess());
            hashMap.put("recent_net_bizname", recentRequestInfo.getBizName());
        }
    }

    private void loadLastEventFilter() {
        String configString = ConfigHelper.getConfigString("last_event_filter");
        if (!(TextUtils.isEmpty(configString) || configString.equals(this.lastFilterString))) {
            if (!TextUtils.isEmpty(configString)) {
                try {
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
