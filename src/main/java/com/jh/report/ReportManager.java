/*
 * Turns each ad-layer event into one flat map and passes it on. newMap sets the shared keys
 * upType, pid and adIdVals. Each public method picks its own upType (2 request success, 3 show, 4
 * click, 13 close, 18 bidding, 22 price, 23 request error, 26 show error) and adds its extra keys.
 * report then hands the map to GameParamProvider. Nothing is kept between calls except the
 * singleton.
 */
package com.jh.report;

import com.jh.sdk.GameParamProvider;

import java.util.HashMap;

/**
 * Pid-keyed reporter of the ad layer. Each call becomes one event map
 * that GameParamProvider sends through the statistics path.
 */
public class ReportManager {
    private static ReportManager instance;

    /**
     * Made lazily; synchronized so that two first callers on different threads still share one
     * instance.
     */
    public static synchronized ReportManager getInstance() {
        if (instance == null) {
            instance = new ReportManager();
        }
        return instance;
    }

    /**
     * A fresh map per call, so the extra keys of one report never carry into another; adIdVals may
     * be null, as saveBiddingPrice passes, and HashMap keeps the null value.
     */
    private HashMap<String, Object> newMap(int upType, String pid, String adIdVals) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("upType", upType);
        map.put("pid", pid);
        map.put("adIdVals", adIdVals);
        return map;
    }

    /**
     * Goes through reportEventSever, which drops the map unless StatisticFilter allows ad reports,
     * and does not flush the uploader.
     */
    private void report(HashMap<String, Object> map) {
        GameParamProvider.getInstance().reportEventSever(map);
    }

    public void reportPrice(String pid, String price, String adzUnionIdVals) {
        HashMap<String, Object> map = newMap(22, pid, adzUnionIdVals);
        map.put("showPrice", price);
        report(map);
    }

    public void reportShowAd(String pid, String requestId, String adIdVals) {
        HashMap<String, Object> map = newMap(3, pid, adIdVals);
        map.put("requestId", requestId);
        report(map);
    }

    /** Nothing in the tree hands an SDK creative id to this class, so there is none to return. */
    public String getCreativeId(String pid) {
        return null;
    }

    public void saveBiddingPrice(String pid, double adPrice, double losePrice, int losePlat) {
        HashMap<String, Object> map = newMap(18, pid, null);
        map.put("bidPrice", adPrice);
        map.put("losePrice", losePrice);
        map.put("losePlat", losePlat);
        report(map);
    }

    public void reportRequestAdScucess(String pid, String adIdVals) {
        report(newMap(2, pid, adIdVals));
    }

    public void reportRequestAdError(String pid, int code, String msg, String adIdVals) {
        // Request and show errors share the errCode and errMsg keys; only upType, 23 here and 26
        // below, tells them apart.
        HashMap<String, Object> map = newMap(23, pid, adIdVals);
        map.put("errCode", code);
        map.put("errMsg", msg);
        report(map);
    }

    public void reportShowAdAdError(String pid, int code, String msg, String adIdVals) {
        HashMap<String, Object> map = newMap(26, pid, adIdVals);
        map.put("errCode", code);
        map.put("errMsg", msg);
        report(map);
    }

    public void reportClickAd(String pid, String requestId, String adIdVals) {
        HashMap<String, Object> map = newMap(4, pid, adIdVals);
        map.put("requestId", requestId);
        report(map);
    }

    public void reportCloseAd(String pid, String adIdVals) {
        report(newMap(13, pid, adIdVals));
    }
}
