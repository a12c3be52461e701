package analytics;

import android.content.Context;

import app.channel.AppLaunchTracker;
import app.channel.Logger2;
import app.channel.ValueParser;

import codec.StringDecoder;

import com.common.common.OnlineConfig;
import com.common.common.utils.SharedPreferencesUtil;

import java.util.Locale;

public class StatisticHelper {

    public static void logLocal(String msg) {
        Logger2.warn("COM-COMStatisticHelper", msg);
    }

    public static void logToServer(String msg) {
        Logger2.log("COM-COMStatisticHelper", msg);
    }

    public static void reportRetentionDays(Context context) {
        if (!VolleyManager.isReady()) {
            logLocal("旧事件未初始化，暂不上报留存事件");
        } else {
            int livTime = AppLaunchTracker.getInstance().computeLaunchDayIndex(context);
            // 每个留存日只上报一次，用本地标记记录
            String spRemarkStr = String.format(Locale.ENGLISH, StringDecoder.decode(new byte[]{}, new byte[]{}), livTime);
            boolean data = ValueParser.parseBoolean(SharedPreferencesUtil.getInstance().getString(context,
                    spRemarkStr, String.valueOf(false)));
            if (!data) {
                // 上报事件
                OnlineConfig.onEvent("user_days", String.format(Locale.ENGLISH, "day_%d_start", livTime));
                SharedPreferencesUtil.getInstance().setString(context, spRemarkStr, String.valueOf(true));
                logToServer(String.format(Locale.ENGLISH,
                        StringDecoder.decode(new byte[]{}, new byte[]{}), livTime));
            } else {
                logToServer(String.format(Locale.ENGLISH, "%d日留存已经上报", livTime));
            }
        }
    }

    public static void reportCumulativeTime(int timeThresholdMinutes) {
        logToServer("上报给服务器时长累计事件：" + timeThresholdMinutes);
        VolleyManager.recordPair("af_level_achieved", "time_level_" + timeThresholdMinutes);
    }
}
