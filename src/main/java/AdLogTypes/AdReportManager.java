/*
 * Reports the outcome of AdMob loads (AdmobBanner, AdmobRewardedVideo) to the statistics path: each
 * failed load as an "admob_load_error" event with the SDK's code and message and the number of
 * failures in a row; a success ends such a run.
 */
package AdLogTypes;

import app.statistics.StatisticHelper;

import java.util.HashMap;

public class AdReportManager {
    private static AdReportManager instance;

    /** Failed loads since the last success. */
    private int failsInRow;

    public static synchronized AdReportManager getInstance() {
        if (instance == null) {
            instance = new AdReportManager();
        }
        return instance;
    }

    public synchronized void reportErrorMsg(AdErrorInfo info) {
        failsInRow++;
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", info.code);
        map.put("msg", info.msg);
        map.put("failsInRow", failsInRow);
        StatisticHelper.postEventDefault("admob_load_error", map);
    }

    public synchronized void reportAdSuccess() {
        failsInRow = 0;
    }

    public static class AdErrorInfo {
        public final int code;
        public final String msg;

        public AdErrorInfo(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }
}
