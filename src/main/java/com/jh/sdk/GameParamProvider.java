package com.jh.sdk;

import app.statistics.EventUploader;
import app.statistics.StatisticFilter;
import app.statistics.StatisticHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Game-side facts added to the ad reports (from StatisticFilter), and the sending of those reports
 * through the statistics path (StatisticHelper).
 */
public class GameParamProvider {
    private static final String AD_EVENT = "ad_event";
    private static GameParamProvider instance;

    public static synchronized GameParamProvider getInstance() {
        if (instance == null) {
            instance = new GameParamProvider();
        }
        return instance;
    }

    public Map<String, Object> getGameParam() {
        return StatisticFilter.getInstance().getGameInfo();
    }

    public Map<String, Object> getGameParam(String adzCode) {
        Map<String, Object> map = getGameParam();
        map.put("adzCode", adzCode);
        return map;
    }

    /** The game parameters of getGameParam(adzCode) with the current mode's difficulty and level. */
    public Map<String, Object> getGameValueParam(String adzCode) {
        Map<String, Object> map = getGameParam(adzCode);
        map.put("mode_difficulty", StatisticFilter.getInstance().getModeDifficulty());
        map.put("mode_level", StatisticFilter.getInstance().getModeLevel());
        return map;
    }

    public void reportEventSever(HashMap<String, Object> map) {
        if (StatisticFilter.getInstance().isAdReportable()) {
            StatisticHelper.trackWithProps(AD_EVENT, map);
        }
    }

    public void reportEventSeverRealTime(HashMap<String, Object> map) {
        reportEventSever(map);
        EventUploader.flush();
    }
}
