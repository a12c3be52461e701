package com.jh.report;

import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.UserAppHelper;

import java.util.HashMap;

import v1.AdzConfig;

/** Builds the base maps of the mediation reports from a slot config, and counts the ad levels. */
public class ReportParamsBuilder {

    public static HashMap<String, Object> newMediationAdsReportParamsMap(AdzConfig adzConfig) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("adzCode", adzConfig.adzCode);
        map.put("adzId", adzConfig.adzId);
        map.put("adzType", adzConfig.adzType);
        map.put("adzUnionType", adzConfig.adzUnionType);
        map.put("adIdVals", adzConfig.adzUnionIdVals);
        map.put("setId", adzConfig.setId);
        map.put("flowGroupId", adzConfig.flowGroupId);
        map.put("rotaId", adzConfig.rotaId);
        return map;
    }

    public static HashMap<String, Object> newMediationEventReportParamsMap(AdzConfig adzConfig, int platId) {
        HashMap<String, Object> map = newMediationAdsReportParamsMap(adzConfig);
        map.put("platformId", platId);
        return map;
    }

    /** Counts one more show or click under the given level key. */
    public static void handleAdsLevel(String levelKey) {
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();
        int level = prefs.getInt(UserAppHelper.getApplication(), levelKey, 0);
        prefs.setInt(UserAppHelper.getApplication(), levelKey, level + 1);
    }
}
