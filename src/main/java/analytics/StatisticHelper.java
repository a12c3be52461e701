/*
 * Logging helpers plus two reports: a per-day retention event sent through AppCommonApi, and a
 * cumulative play-time pair passed to VolleyManager. Retention reporting waits until
 * VolleyManager.init has run. It then uses a SharedPreferences flag keyed by the day count, so
 * each day is sent only once.
 */
package analytics;

import android.content.Context;

import app.crypto.XorDecoder;

import com.common.common.AppCommonApi;
import com.common.common.utils.CommonUtils;
import com.common.common.utils.LaunchCounter;
import com.common.common.utils.LogUtils;
import com.common.common.utils.SharedPreferencesUtil;

import java.util.Locale;

public class StatisticHelper {

    /**
     * Logs at warn level, while logToServer logs at the normal level under the same tag.
     */
    public static void logLocal(String msg) {
        LogUtils.warn("COM-COMStatisticHelper", msg);
    }

    public static void logToServer(String msg) {
        LogUtils.log("COM-COMStatisticHelper", msg);
    }

    public static void reportRetentionDays(Context context) {
        if (!VolleyManager.isReady()) {
            logLocal("旧事件未初始化，暂不上报留存事件");
        } else {
            // The day count is used both in the flag key and in the event value; 3 days gives
            // "day_3_start".
            int days = LaunchCounter.getInstance().getDaysSinceFirstPlay(context);
            // 每个留存日只上报一次，用本地标记记录
            String reportedKey = String.format(Locale.ENGLISH, XorDecoder.decodeXor(new byte[]{}, new byte[]{}), days);
            // The flag is stored as a string. parseBoolean falls back to false, so a missing or
            // unparsable value counts as not yet reported.
            boolean reported = CommonUtils.parseBoolean(SharedPreferencesUtil.getInstance().getString(context,
                    reportedKey, String.valueOf(false)), false);
            if (!reported) {
                // 上报事件
                AppCommonApi.onEvent("user_days", String.format(Locale.ENGLISH, "day_%d_start", days));
                // The flag is written right after the event is sent, so a repeat call for the same
                // day takes the else branch.
                SharedPreferencesUtil.getInstance().setString(context, reportedKey, String.valueOf(true));
                logToServer(String.format(Locale.ENGLISH,
                        XorDecoder.decodeXor(new byte[]{}, new byte[]{}), days));
            } else {
                logToServer(String.format(Locale.ENGLISH, "%d日留存已经上报", days));
            }
        }
    }

    public static void reportCumulativeTime(int timeThresholdMinutes) {
        logToServer("上报给服务器时长累计事件：" + timeThresholdMinutes);
        // The threshold goes into the value, so 30 minutes becomes "time_level_30".
        VolleyManager.recordPair("af_level_achieved", "time_level_" + timeThresholdMinutes);
    }
}
