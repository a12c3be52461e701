/*
 * Reports the SDK's network requests, per business name, as statistics events. The online
 * parameter "net_event_biz" lists the business names to report (comma separated); with none listed,
 * nothing is reported.
 */
package app.statistics;

import android.text.TextUtils;

import com.common.common.AppCommonApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * getReportedBizNames builds a fresh list on every call. isEnabled and isEventEnabled therefore
 * re-read the online parameter each time, and a changed config counts from the next check on.
 */
public class EventManager {
    private static final EventManager instance = new EventManager();

    public static EventManager getInstance() {
        return instance;
    }

    public List<String> getReportedBizNames() {
        // Splits the value on commas, trims each part and drops blank ones. For example, " ad,
        // ,pay" gives [ad, pay]. A null or empty value gives an empty list.
        List<String> list = new ArrayList<>();
        String value = AppCommonApi.getOnlineConfigParams("net_event_biz");
        if (!TextUtils.isEmpty(value)) {
            for (String biz : value.split(",")) {
                if (!biz.trim().isEmpty()) {
                    list.add(biz.trim());
                }
            }
        }
        return list;
    }

    public boolean isEnabled() {
        // True as soon as one non-blank name is listed.
        return !getReportedBizNames().isEmpty();
    }

    public boolean isEventEnabled(String bizName) {
        // Matches the trimmed names exactly and case-sensitively. A null bizName is never found,
        // since the list holds no nulls.
        return getReportedBizNames().contains(bizName);
    }

    /**
     * Sends whatever it is given without checking the list; whether a business name is reported is
     * left to the caller.
     */
    public void report(HashMap<String, Object> params) {
        StatisticHelper.trackWithProps("net_event", params, 1);
    }

    /**
     * Every net_event shares these four keys, and request_status tells which record method made
     * it.
     */
    private HashMap<String, Object> baseParams(String url, String msg, String tag, String status) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("host", url);
        params.put("msg", msg);
        params.put("bizid", tag);
        params.put("request_status", status);
        return params;
    }

    public void recordStart(String url, String msg, String tag) {
        report(baseParams(url, msg, tag, "start"));
    }

    public void recordFail(String url, String msg, String tag, String error, int type) {
        HashMap<String, Object> params = baseParams(url, msg, tag, "fail");
        params.put("error", error);
        params.put("type", type);
        report(params);
    }

    public void recordCodeFail(String url, String msg, String tag, String code, String body, int type) {
        HashMap<String, Object> params = baseParams(url, msg, tag, "code_fail");
        params.put("code", code);
        params.put("body", body);
        params.put("type", type);
        report(params);
    }

    public void recordSuccess(String url, String msg, String tag, int type) {
        HashMap<String, Object> params = baseParams(url, msg, tag, "success");
        params.put("type", type);
        report(params);
    }

    public void recordTimeoutFail(String url, String msg, String error, int type) {
        // A timeout carries no tag, so bizid is stored as null in the map.
        HashMap<String, Object> params = baseParams(url, msg, null, "timeout");
        params.put("error", error);
        params.put("type", type);
        report(params);
    }
}
