/*
 * Static entry points for analytics. Callers either post events to one lazily created executor or
 * track them on the calling thread, and every path ends in dispatchEvent. dispatchEvent lets
 * StatisticFilter.shouldReport and EventMapper.isBlocked drop the event, notifies AdsManagerHelper
 * either way, maps the name and forwards game start and level info. It then sends attribution
 * events to DesCipher and AttributionTracker and platform-1 events to EventUploader, flushing for
 * names in an online list. The varargs platform numbers choose targets through isPlatformEnabled,
 * and the foreground/background hooks build their events from the saved background time and the
 * filter's last event.
 */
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
    /**
     * Volatile for the double-checked locking in getExecutor.
     */
    private static volatile ExecutorService executor;
    /**
     * Names whose upload is flushed at once. It is null until the first platform-1 event, then
     * built once and never rebuilt, so later config changes are ignored.
     */
    private static ArrayList<String> flushEvents = null;

    public static void onAppForeground() {
        logMessage("统计SDK进入前台");
        // A day-start report on every foreground happens only when the local config flag enables
        // it.
        if (AppConfig.getBoolean("onAppEnterForegroundReportDayStart", false)) {
            initSdk(UserAppHelper.getApplication());
        }
        // Duration since the time that onAppBackground saved; it is added only when LogManager
        // returns one, and both branches post the same event to every platform (0).
        final Long backgroundDuration = LogManager.getInstance().getDuration("app_background");
        final HashMap<String, Object> map = new HashMap();
        if (backgroundDuration != null) {
            map.put("background_duration", backgroundDuration);
            postEvent("app_foreground", map, new Date(), 0);
        } else {
            postEvent("app_foreground", map, new Date(), 0);
        }
        ApmReporter.report("app_foreground_apm", null);
    }

    public static void onAppBackground(final Context context) {
        logMessage("统计SDK进入后台");
        HashMap<String, Object> params = new HashMap();
        // The filter's last recordable event and its properties become the app_background
        // parameters. Because putAll runs after put, a last_event key inside the properties would
        // replace the event name.
        String lastEvent = StatisticFilter.getInstance().getLastEvent();
        HashMap<String, Object> lastProperties = StatisticFilter.getInstance().getLastProperties();
        if (lastEvent != null) {
            params.put("last_event", lastEvent);
            if (lastProperties != null)
                params.putAll(lastProperties);
        }
        // Sent synchronously, before the background time is saved for the next onAppForeground.
        trackWithProps("app_background", params, 0);
        LogManager.getInstance().saveTime("app_background", System.currentTimeMillis());
        ApmReporter.report("app_background_apm", null);
    }

    public static void initSdk(final Context context) {
        DesCipher.reportDayStart(context);
    }

    public static void startStatistic(final Context context) {
        logMessage("");
        // DesCipher and EventUploader are set up before StatisticStarter runs, using the
        // delayReportStatistic flag.
        DesCipher.init(UserAppHelper.getApplication(), AppConfig.getBoolean("delayReportStatistic", false));
        EventUploader.init(UserAppHelper.getApplication());
        new StatisticStarter().start(context);
    }

    public static void logGameResume(final String s) {
        logMessage("");
    }

    public static void sendEvent(final String name, final int... platforms) {
        // Sending an empty map keeps dispatchEvent's null-params branch from recursing again.
        trackWithProps(name, new HashMap(), platforms);
    }

    public static void trackJsonEvent(final String name, final String json, final int... platforms) {
        // Only top-level keys are copied, and nested objects stay JSONObject or JSONArray values.
        // Invalid JSON is logged and the event is dropped.
        try {
            final HashMap<String, Object> params = new HashMap<String, Object>();
            final JSONObject jsonObject = new JSONObject(json);
            final Iterator keys = jsonObject.keys();
            while (keys.hasNext()) {
                final String key = (String) keys.next();
                params.put(key, jsonObject.get(key));
            }
            trackWithProps(name, params, platforms);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logBoolean(final boolean b) {
        logMessage("" + b);
    }

    public static void ignoreEvent(final String s, final String s2) {
    }

    public static void postEventDefault(final String name, final HashMap<String, Object> params, final int... platforms) {
        // A null date leaves the timestamp choice to EventUploader.
        postEvent(name, params, null, platforms);
    }

    public static void logPageStart(final String s) {
        logMessage("统计SDK-页面开始");
    }

    public static void logPageEnd(final String s) {
        logMessage("统计SDK-页面结束");
    }

    public static void postEvent(final String name, final HashMap<String, Object> params, final Date date, final int... platforms) {
        // Processing happens later on the executor thread, and the same params map gains keys such
        // as total_count there.
        getExecutor().execute(new WorkTask("COM-StatisticHelper") {
            @Override
            protected void execute() {
                processEvent(name, params, date, platforms);
            }
        });
    }

    public static void logGameLevelStart(final String s) {
        logMessage("统计SDK-游戏等级开始");
    }

    public static void logGameLevelEnd(final String s) {
        logMessage("统计SDK-游戏等级完成");
    }

    public static void reportAppRunLevel(final int level) {
        logMessage("统计SDK-App使用时长等级:" + level);
        DesCipher.setRunLevel(level);
        RunLevelTracker.getInstance().onRunLevel(level);
        HashMap<String, Object> params = new HashMap();
        params.put("level", (level));
        // Sent synchronously as an attribution event to platforms 1 and 4, so it reaches
        // EventUploader and AttributionTracker but not DesCipher.trackEvent, which needs platform
        // 3.
        dispatchEvent("app_run_level", params, true, null, 1, 4);
    }

    // No platforms, or only platform 0, means every platform is enabled.
    public static boolean isPlatformEnabled(final int platform, final int... platforms) {
        if (platforms == null || platforms.length == 0 || (platforms.length == 1 && platforms[0] == 0)) {
            return true;
        }
        // Example: platform 3 with platforms {1, 4} gives false, and platform 4 gives true.
        for (int length = platforms.length, i = 0; i < length; ++i) {
            if (platform == platforms[i]) {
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

    public static void trackEventAttr(final String name, final HashMap<String, Object> params, final boolean isAttribute, final int... platforms) {
        dispatchEvent(name, params, isAttribute, null, platforms);
    }

    public static void recordEvent(Context context, final String s, final HashMap<String, Object> hashMap) {
        // Goes straight to EventUploader, without filtering or name mapping; a null map sends
        // nothing.
        if (LogUtils.DEBUG)
            logMessage("统计SDK-事件统计：" + s + ",param:" + hashMap);
        if (hashMap != null) {
            EventUploader.onEvent(s, JsonUtils.toJson(hashMap), null);
        }
    }

    // Reads and removes the attribution flag carried inside the properties.
    private static void processEvent(final String name, final HashMap<String, Object> params, final Date date, final int... platforms) {
        // The attribution flag defaults to false when absent or unparsable.
        boolean isAttribute = false;
        if (params != null && params.containsKey("")) {
            isAttribute = CommonUtils.parseBoolean(params.get(""), false);
            params.remove("");
        }
        dispatchEvent(name, params, isAttribute, date, platforms);
    }

    private static void dispatchEvent(final String name, final HashMap<String, Object> params, final boolean isAttribute, final Date date, final int... platforms) {
        // A null map is rerouted through sendEvent, which comes back here with an empty map.
        if (params == null) {
            logMessage("统计SDK-新统计参数为空，执行onNewEvent(eventId, platforms)函数");
            sendEvent(name, platforms);
            return;
        }
        // shouldReport runs first and updates filter state even when EventMapper blocks the event
        // afterwards.
        if (!StatisticFilter.getInstance().shouldReport(name, params, platforms)) {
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
        // AdsManagerHelper is told about the original name whether the event is dropped or sent.
        AdsManagerHelper.getInstance().onNewEvent(name);
        // Mapping happens after filtering, so both filters see the original event name.
        String mappedName = EventMapper.mapEventName(name, params);
        if (LogUtils.DEBUG) {
            if (TextUtils.equals("app_launch", mappedName))
                logDebug(mappedName + ", properties:" + params.toString() + ". isAttribute:" + isAttribute);
            else
                logMessage(mappedName + ", properties:" + params.toString() + ". isAttribute:" + isAttribute);
        }
        //统计游戏开始代码
        if ("start".equals(mappedName)) {
            try {
                // getString throws JSONException when game_name is missing; it is caught, so the
                // event is still uploaded.
                JSONObject jsonObject = new JSONObject(params);
                String gameName = jsonObject.getString("game_name");
                if (LogUtils.DEBUG)
                    LogUtils.d("COM-StatisticHelper", "COMEnterGameManagerImp---onEnterGame---gameName:" + gameName);
                AdsManagerHelper.getInstance().onEnterGame(gameName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("game_start".equals(mappedName) || "game_continue".equals(mappedName)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                // mode_level is read as text even when it was stored as a number.
                String modeLevel = jsonObject.getString("mode_level");
                if (LogUtils.DEBUG)
                    LogUtils.d("COM-StatisticHelper", "COMEnterGameManagerImp---onEnterLevel---level:" + modeLevel);
                AdsManagerHelper.getInstance().modeLevel(mappedName, modeLevel);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Attribution targets get the event only when it is flagged as attribution and their
        // platform is enabled.
        if (isAttribute) {
            if (isPlatformEnabled(3, platforms))
                DesCipher.trackEvent(mappedName, params);
            if (isPlatformEnabled(4, platforms))
                AttributionTracker.trackEvent(mappedName, params);
        }
        if (isPlatformEnabled(1, platforms)) {
            // The event is handed to EventUploader before the flush check, so a flush includes
            // this event.
            EventUploader.onEvent(mappedName, JsonUtils.toJson(params), date);
            if (flushEvents == null) {
                flushEvents = new ArrayList<>();
                String flushEventsConfig = CommonUtils.parseString(AppCommonApi.getOnlineConfigParams(XorDecoder.decodeXor(new byte[]{}, new byte[]{})), "");
                if (LogUtils.DEBUG)
                    Log.d("COM-StatisticHelper", "在线获取的FLUSH_EVENTS为：" + flushEventsConfig);
                if (!TextUtils.isEmpty(flushEventsConfig)) {
                    // Separators in the config are normalised to commas before splitting, and each
                    // name is trimmed.
                    flushEventsConfig = flushEventsConfig.replace("", ",");
                    String[] events = flushEventsConfig.split(",");
                    for (String event : events) {
                        flushEvents.add(event.trim());
                    }
                }
                if (LogUtils.DEBUG)
                    Log.d("COM-StatisticHelper", "FLUSH_EVENTS为：" + flushEvents.toString());
            }
            // Listed events force an immediate upload instead of waiting for EventUploader's
            // normal schedule.
            if (flushEvents.contains(mappedName))
                EventUploader.flush();
        }
    }

    public static void trackWithProps(final String name, final HashMap<String, Object> params, final int... platforms) {
        // Runs on the calling thread with no date, unlike postEvent.
        processEvent(name, params, null, platforms);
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
        // Double-checked locking creates the executor once, on first use.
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
