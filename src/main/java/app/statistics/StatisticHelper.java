package app.statistics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.crypto.XorDecoder;
import app.eventfilter.EventMapper;
import app.runlevel.RunLevelTracker;
import device.JsonUtils;

import com.common.common.AppCommonApi;
import com.common.common.AppConfig;
import com.common.common.UserAppHelper;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.utils.CommonUtils;
import com.common.common.utils.LogManager;
import com.common.common.utils.LogUtils;
import com.common.common.workmanager.WorkManagerHelper;
import com.common.common.workmanager.WorkTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticHelper {
    private static volatile ExecutorService executor;
    private static ArrayList<String> flushEvents = null;

    public static void onAppForeground() {
        logMessage("统计SDK进入前台");
        if (AppConfig.getBoolean("onAppEnterForegroundReportDayStart", false)) {
            initSdk(UserAppHelper.getApplication());
        }
        final Long out = LogManager.getInstance().getDuration("app_background");
        final HashMap<String, Object> map = new HashMap();
        if (out != null) {
            map.put("background_duration", out);
            postEvent("app_foreground", map, new Date(), 0);
        } else {
            postEvent("app_foreground", map, new Date(), 0);
        }
        ApmReporter.report("app_foreground_apm", null);
    }

    public static void onAppBackground(final Context context) {
        logMessage("统计SDK进入后台");
        HashMap<String, Object> lm = new HashMap();
        String str = StatisticFilter.getInstance().getLastEvent();
        HashMap<String, Object> prop = StatisticFilter.getInstance().getLastProperties();
        if (str != null) {
            lm.put("last_event", str);
            if (prop != null)
                lm.putAll(prop);
        }
        trackWithProps("app_background", lm, 0);
        LogManager.getInstance().saveTime("app_background", System.currentTimeMillis());
        ApmReporter.report("app_background_apm", null);
    }

    public static void initSdk(final Context context) {
        DesCipher.reportDayStart(context);
    }

    public static void startStatistic(final Context context) {
        logMessage("");
        final boolean u = AppConfig.getBoolean("delayReportStatistic", false);
        DesCipher.init(UserAppHelper.getApplication(), u);
        EventUploader.init(UserAppHelper.getApplication());
        new StatisticStarter().start(context);
    }

    public static void logGameResume(final String s) {
        logMessage("");
    }

    public static void sendEvent(final String s, final int... array) {
        trackWithProps(s, new HashMap(), array);
    }

    public static void trackJsonEvent(final String s, final String s2, final int... array) {
        try {
            final HashMap<String, Object> hashMap = new HashMap<String, Object>();
            final JSONObject jsonObject = new JSONObject(s2);
            final Iterator keys = jsonObject.keys();
            while (keys.hasNext()) {
                final String s3 = (String) keys.next();
                hashMap.put(s3, jsonObject.get(s3));
            }
            trackWithProps(s, hashMap, array);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logBoolean(final boolean b) {
        logMessage("" + b);
    }

    public static void ignoreEvent(final String s, final String s2) {
    }

    public static void postEventDefault(final String s, final HashMap<String, Object> hashMap, final int... array) {
        postEvent(s, hashMap, null, array);
    }

    public static void logPageStart(final String s) {
        logMessage("统计SDK-页面开始");
    }

    public static void logPageEnd(final String s) {
        logMessage("统计SDK-页面结束");
    }

    public static void postEvent(final String s, final HashMap<String, Object> hashMap, final Date date, final int... array) {
        getExecutor().execute(new WorkTask("COM-StatisticHelper") {
            @Override
            protected void execute() {
                processEvent(s, hashMap, date, array);
            }
        });
    }

    public static void logGameLevelStart(final String s) {
        logMessage("统计SDK-游戏等级开始");
    }

    public static void logGameLevelEnd(final String s) {
        logMessage("统计SDK-游戏等级完成");
    }

    public static void reportAppRunLevel(final int i) {
        logMessage("统计SDK-App使用时长等级:" + i);
        DesCipher.setRunLevel(i);
        RunLevelTracker.getInstance().onRunLevel(i);
        HashMap<String, Object> v = new HashMap();
        v.put("level", (i));
        dispatchEvent("app_run_level", v, true, null, 1, 4);
    }

    // No platforms, or only platform 0, means every platform is enabled.
    public static boolean isPlatformEnabled(final int n, final int... array) {
        if (array == null || array.length == 0 || (array.length == 1 && array[0] == 0)) {
            return true;
        }
        for (int length = array.length, i = 0; i < length; ++i) {
            if (n == array[i]) {
                return true;
            }
        }
        return false;
    }

    public static void logPurchase(final String s, final int i, final double d) {
        logMessage("统计SDK-购买道具:" + s + ", number:" + i + ", price" + d);
    }

    public static void logPaymentDetail(final Float value, final String str, final String str2, final String str3) {
        logMessage(value + ",contentType:" + str + ",contentId:" + str2 + ",currency:" + str3);
    }

    public static void trackEventAttr(final String s, final HashMap<String, Object> hashMap, final boolean b, final int... array) {
        dispatchEvent(s, hashMap, b, null, array);
    }

    public static void recordEvent(Context context, final String s, final HashMap<String, Object> hashMap) {
        if (LogUtils.DEBUG)
            logMessage("统计SDK-事件统计：" + s + ",param:" + hashMap);
        if (hashMap != null) {
            EventUploader.onEvent(s, JsonUtils.toJson(hashMap), null);
        }
    }

    // Reads and removes the attribution flag carried inside the properties.
    private static void processEvent(final String s, final HashMap<String, Object> hashMap, final Date date, final int... array) {
        boolean n = false;
        if (hashMap != null && hashMap.containsKey("")) {
            n = CommonUtils.parseBoolean(hashMap.get(""), false);
            hashMap.remove("");
        }
        dispatchEvent(s, hashMap, n, date, array);
    }

    private static void dispatchEvent(final String name, final HashMap<String, Object> params, final boolean b, final Date date, final int... array) {
        if (params == null) {
            logMessage("统计SDK-新统计参数为空，执行onNewEvent(eventId, platforms)函数");
            sendEvent(name, array);
            return;
        }
        if (!StatisticFilter.getInstance().shouldReport(name, params, array)) {
            if (LogUtils.isLogEnabled())
                logMessage(name + " [SET FILTER], properties:" + params.toString());
            AdsManagerHelper.getInstance().onNewEvent(name);
            return;
        }
        if (EventMapper.isBlocked(name, params)) {
            if (LogUtils.isLogEnabled())
                logMessage(name + " [SET FILTER], properties:" + params.toString());
            AdsManagerHelper.getInstance().onNewEvent(name);
            return;
        }
        AdsManagerHelper.getInstance().onNewEvent(name);
        String name2 = EventMapper.mapEventName(name, params);
        if (LogUtils.DEBUG) {
            if (TextUtils.equals("app_launch", name2))
                logDebug(name2 + ", properties:" + params.toString() + ". isAttribute:" + b);
            else
                logMessage(name2 + ", properties:" + params.toString() + ". isAttribute:" + b);
        }
        //统计游戏开始代码
        if ("start".equals(name2)) {
            try {
                JSONObject jsonObject = new JSONObject(params.toString());
                String string1 = jsonObject.getString("game_name");
                if (LogUtils.DEBUG)
                    LogUtils.d("COM-StatisticHelper", "COMEnterGameManagerImp---onEnterGame---gameName:" + string1);
                AdsManagerHelper.getInstance().onEnterGame(string1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("game_start".equals(name2) || "game_continue".equals(name2)) {
            try {
                JSONObject jsonObject = new JSONObject(params.toString());
                String string1 = jsonObject.getString("mode_level");
                if (LogUtils.DEBUG)
                    LogUtils.d("COM-StatisticHelper", "COMEnterGameManagerImp---onEnterLevel---level:" + string1);
                AdsManagerHelper.getInstance().modeLevel(name2, string1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (b) {
            if (isPlatformEnabled(3, array))
                DesCipher.trackEvent(name2, params);
            if (isPlatformEnabled(4, array))
                AttributionTracker.trackEvent(name2, params);
        }
        if (isPlatformEnabled(1, array)) {
            EventUploader.onEvent(name2, JsonUtils.toJson(params), date);
            if (flushEvents == null) {
                flushEvents = new ArrayList<>();
                String flush_events = CommonUtils.parseString(AppCommonApi.getOnlineConfigParams(XorDecoder.decodeXor(new byte[]{}, new byte[]{})), "");
                if (LogUtils.DEBUG)
                    Log.d("COM-StatisticHelper", "在线获取的FLUSH_EVENTS为：" + flush_events);
                if (!TextUtils.isEmpty(flush_events)) {
                    flush_events = flush_events.replace("", ",");
                    String[] events = flush_events.split(",");
                    for (String r : events) {
                        flushEvents.add(r.trim());
                    }
                }
                if (LogUtils.DEBUG)
                    Log.d("COM-StatisticHelper", "FLUSH_EVENTS为：" + flushEvents.toString());
            }
            if (flushEvents.contains(name2))
                EventUploader.flush();
        }
    }

    public static void trackWithProps(final String s, final HashMap<String, Object> hashMap, final int... array) {
        processEvent(s, hashMap, null, array);
    }

    public static void logActivity(final Activity activity) {
        logMessage("");
    }

    protected static void logDebug(final String s) {
        LogUtils.i("COM-StatisticHelper", s);
    }

    protected static void logMessage(final String s) {
        LogUtils.d("COM-StatisticHelper", s);
    }

    public static ExecutorService getExecutor() {
        if (StatisticHelper.executor == null) {
            synchronized (StatisticHelper.class) {
                if (StatisticHelper.executor == null) {
                    StatisticHelper.executor = WorkManagerHelper.newExecutor("COM-StatisticHelper");
                }
            }
        }
        return StatisticHelper.executor;
    }
}
