/*
 * Maps numbered action codes sent by the game to analytics events, remote-config lookups,
 * server-time calculations and user-property updates. dispatchAction picks a static handler for
 * each code. Handlers that yield a value return it as a string, with booleans as "1" or "0", and
 * every other code returns "". Most handlers take their arguments either as plain parameters or,
 * when jsonString is non-empty, as positional elements of a JSON array that replace those
 * parameters. The one piece of shared state, countryCodeRequested, lets fetchOsCountryCode and its
 * result callback stop country-code requests from overlapping, while the home-launch event and
 * Firebase user properties are handed to the main thread.
 */
package app.dalranex;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.common.AppCommonApi;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.utils.AppInfoUtils;
import com.common.common.utils.CommonUtils;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.LogManager;
import com.common.common.utils.LogUtils;
import com.common.game.GameCallback;

import app.config.ConfigHelper;
import analytics.AppsFlyerHelper;
import analytics.FirebaseHelper;
import app.statistics.StatisticFilter;
import statistics.UserPropertyHelper;

import device.AppVersionInfo;
import device.JsonUtils;
import logging.LogWriter;
import gamekit.JsonArgParser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DalraNexHelper5 {
    /**
     * Set to true by fetchOsCountryCode on every call and set back to false by the country-code
     * callback, so it is true from the first request until a result arrives.
     */
    public static boolean countryCodeRequested;

    public DalraNexHelper5() {
    }

    // Routes a game bridge action code to its handler; actions without a result return "".
    public static String dispatchAction(int action, String param1, String param2, String jsonString) {
        // Cases that return pass the handler's string straight back; cases that break, and any
        // code not listed, fall through to the final empty-string return. For example, 4007 yields
        // "1" or "0", while 4015 logs an event and yields "".
        switch(action) {
            case 4001:
                return getOnlineConfigParams(param1, jsonString);
            case 4002:
                return getOnlineConfigParamsByVersion(param1, jsonString);
            case 4003:
                return getAllOnlineConfigParams();
            case 4004:
                return getAllOnlineConfigJson();
            case 4005:
                return isCurrentVersionOnline();
            case 4006:
                return getOnlineParamHashCode();
            case 4007:
                return isOnlineParamReady();
            case 4008:
                stubStartLoadParam();
                break;
            case 4009:
                fetchOsCountryCode();
                break;
            case 4010:
                return getServerTimeByZone();
            case 4011:
                return getServerTimeZone();
            case 4012:
                return getServerTime();
            case 4013:
                return getServerTimeZoneFloat();
            case 4014:
                setUserPropertyJson(param1, param2, jsonString);
                break;
            case 4015:
                logNewEvent(param1, param2, jsonString);
                break;
            case 4016:
                logNewEventById(param1, jsonString);
                break;
            case 4017:
                startNewEventDuration(param1, jsonString);
                break;
            case 4018:
                endNewEventDuration();
                break;
            case 4019:
                logNewEventOnlyOnceWithProps(param1, param2, jsonString);
                break;
            case 4020:
                logNewEventOnlyOnce(param1, jsonString);
                break;
            case 4021:
                logNewEventToAppsFlyer(param1, param2, jsonString);
                break;
            case 4022:
                sendNewEventToGravity(param1, param2, jsonString);
                break;
            case 4023:
                reportHomeAppLaunch();
                break;
            case 4024:
                unlockFirebaseAchievement(param1, jsonString);
                break;
            case 4025:
                logFirebaseTutorialComplete(param1, jsonString);
                break;
            case 4026:
                logFirebaseTutorialBegin(param1, jsonString);
                break;
            case 4027:
                logFirebasePostScore(jsonString);
                break;
            case 4028:
                logFirebaseSpendVirtualCurrency(param1, param2, jsonString);
                break;
            case 4029:
                logFirebaseEarnVirtualCurrency(param1, param2, jsonString);
                break;
            case 4030:
                logFirebaseShare(param1, param2, jsonString);
                break;
            case 4031:
                logFirebaseSelectContent(param1, param2, jsonString);
                break;
            case 4032:
                return getFireConfigValue(param1, jsonString);
            case 4033:
                setUserPropertyStatic(param1, param2, jsonString);
                break;
            case 4034:
                logNewEventToFirebase(param1, param2, jsonString);
                break;
            case 4035:
                startFirebasePrefTrace(param1, jsonString);
                break;
            case 4036:
                stopFirebasePrefTrace(param1, jsonString);
                break;
            case 4038:
                setGameEventExtraProperties(param1,jsonString);
        }

        return "";
    }

    // ===== Firebase 相关 =====

    public static void unlockFirebaseAchievement(String achievementName, String jsonString) {
        // A non-empty jsonString takes priority, and its element 0 replaces achievementName;
        // optString turns a missing element into "". When jsonString is empty, achievementName is
        // passed on as given, even if it is null.
        String str = achievementName;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray jsonArr = JsonArgParser.toJsonArray(jsonString);
            str = jsonArr.optString(0);
        }

        LogUtils.d("DalraNexHelper", "action = 4024, function = onEventFirebaseUnlockAchievement, achievement_id = " + str);
        AppCommonApi.onEventFirebaseUnlockAchievement(str);
    }

    public static void logFirebaseTutorialComplete(String gameName, String jsonString) {
        String str = gameName;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray jsonArr = JsonArgParser.toJsonArray(jsonString);
            str = jsonArr.optString(0);
        } else if (gameName == null) {
            str = "";
        }

        LogUtils.d("DalraNexHelper", "action = 4025, function = onEventFirebaseTutorialComplete, game = " + str);
        AppCommonApi.onEventFirebaseTutorialComplete(str);
    }

    public static void logFirebaseTutorialBegin(String gameName, String jsonString) {
        String str = gameName;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray jsonArr = JsonArgParser.toJsonArray(jsonString);
            str = jsonArr.optString(0);
        } else if (gameName == null) {
            str = "";
        }

        LogUtils.d("DalraNexHelper", "action = 4026, function = onEventFirebaseTutorialBegin, game = " + str);
        AppCommonApi.onEventFirebaseTutorialBegin(str);
    }

    public static void logFirebasePostScore(String jsonString) {
        // All three values default to "" and stay strings, score included, because
        // onEventFirebasePostScore takes them as strings.
        String character = "";
        String level = "";
        String score = "";

        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray jsonArr = JsonArgParser.toJsonArray(jsonString);
            character = jsonArr.optString(0);
            level = jsonArr.optString(1);
            score = jsonArr.optString(2);
        }

        LogUtils.d("DalraNexHelper", "action = 4027, function = onEventFirebasePostScore, character = " +
                character + ", level = " + level + ", score = " + score);
        AppCommonApi.onEventFirebasePostScore(character, level, score);
    }

    public static void logFirebaseSpendVirtualCurrency(String currencyName, String value, String jsonString) {
        String str = currencyName;
        int valueInt = 0;

        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray jsonArr = JsonArgParser.toJsonArray(jsonString);
            str = jsonArr.optString(0);
            // optInt coerces a numeric string, so ["gold","25"] gives 25, while a missing or
            // non-numeric element gives the default 0.
            valueInt = jsonArr.optInt(1, 0);
        } else {
            // Without JSON, the count comes from the value parameter, with 0 passed as the
            // fallback for text that does not parse.
            valueInt = JsonArgParser.parseInt(value, 0);
        }

        LogUtils.d("DalraNexHelper", "action = 4028, function = onEventFirebaseSpendVirtualCurrency, virtual_currency_name = " +
                str + ", value = " + valueInt);
        AppCommonApi.onEventFirebaseSpendVirtualCurrency(str, valueInt);
    }

    public static void logFirebaseEarnVirtualCurrency(String currencyName, String value, String jsonString) {
        String str = currencyName;
        int valueInt = 0;

        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray jsonArr = JsonArgParser.toJsonArray(jsonString);
            str = jsonArr.optString(0);
            // Reads arguments the same way as the spend handler: currency name at index 0, integer
            // amount at index 1, defaulting to 0.
            valueInt = jsonArr.optInt(1, 0);
        } else {
            valueInt = JsonArgParser.parseInt(value, 0);
        }

        LogUtils.d("DalraNexHelper", "action = 4029, function = onEventFirebaseEarnVirtualCurrency, virtual_currency_name = " +
                str + ", value = " + valueInt);
        AppCommonApi.onEventFirebaseEarnVirtualCurrency(str, valueInt);
    }

    public static void logFirebaseShare(String contentTypeArg, String itemIdArg, String jsonString) {
        String contentType = contentTypeArg;
        String itemId = itemIdArg;

        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray jsonArr = JsonArgParser.toJsonArray(jsonString);
            contentType = jsonArr.optString(0);
            itemId = jsonArr.optString(1);
        } else {
            // On the parameter path, null content type or item id is replaced with "" before
            // logging. The select-content handler below does no such replacement.
            contentType = contentType == null ? "" : contentType;
            itemId = itemId == null ? "" : itemId;
        }

        LogUtils.d("DalraNexHelper", "action = 4030, function = onEventFirebaseShare, content_type = " + contentType + ", item_id = " + itemId);
        AppCommonApi.onEventFirebaseShare(contentType, itemId);
    }

    public static void logFirebaseSelectContent(String contentTypeArg, String itemIdArg, String jsonString) {
        String contentType = contentTypeArg;
        String itemId = itemIdArg;

        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray jsonArr = JsonArgParser.toJsonArray(jsonString);
            contentType = jsonArr.optString(0);
            // When jsonString is empty, contentTypeArg and itemIdArg reach
            // onEventFirebaseSelectContent unchanged, null included.
            itemId = jsonArr.optString(1);
        }

        LogUtils.d("DalraNexHelper", "action = 4031, function = onEventFirebaseSelectContent, content_type = " +
                contentType + ", item_id = " + itemId);
        AppCommonApi.onEventFirebaseSelectContent(contentType, itemId);
    }

    public static String getFireConfigValue(String key, String jsonString) {
        // Only logs its inputs; the result is "" whatever the key.
        LogUtils.d("DalraNexHelper", "action = 4032, function = getFireConfigValue, param1 = " + key + ", jsonString = " + jsonString);
        return "";
    }

    public static void logNewEventToFirebase(String eventIdArg, String jsonPropertiesArg, String jsonString) {
        String eventId = eventIdArg;
        String jsonProperties = jsonPropertiesArg;

        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray jsonArr = JsonArgParser.toJsonArray(jsonString);
            eventId = jsonArr.optString(0);
            jsonProperties = jsonArr.optString(1);
        }

        LogUtils.d("DalraNexHelper", "action = 4034, function = onNewEventToFirebase, eventId = " + eventId + ", jsonProperties = " + jsonProperties);

        try {
            // Property values keep the types JSONObject gives them (for example Integer, String or
            // a nested JSONObject). With empty jsonProperties the map stays empty and the event is
            // still logged with no properties.
            HashMap hashMap = new HashMap();
            if (!TextUtils.isEmpty(jsonProperties)) {
                JSONObject properties = new JSONObject(jsonProperties);
                Iterator keys = properties.keys();

                while(keys.hasNext()) {
                    String key = (String)keys.next();
                    Object value = properties.get(key);
                    hashMap.put(key, value);
                }
            }
            FirebaseHelper.logEventMap(eventId, hashMap);
        } catch (Exception e) {
            LogUtils.e("DalraNexHelper", "onNewEventToFirebase exception: " +
                    "event_id = " + eventId + ",jsonProperties = " + jsonProperties);
        }
    }

    // ===== 版本统计 =====

    public static String isCurrentVersionOnline() {
        LogUtils.d("DalraNexHelper", "action = 4005, function = isCurrentVersionOnlineParam");

        // Compares the "_cur_req_ver" config string with the installed versionName by exact text,
        // so "1.2" and "1.2.0" count as different. TextUtils.equals also reports two nulls as
        // equal, which gives "1".
        String onLineParam = ConfigHelper.getConfigString("_cur_req_ver");
        String currentVersion = AppVersionInfo.getVersionName(UserApp.curApp());

        if (LogUtils.isDebug()) {
            LogUtils.d("DalraNexHelper", "Current request online version = " + onLineParam);
            LogUtils.d("DalraNexHelper", "Current version = " + currentVersion);
        }

        return TextUtils.equals(onLineParam, currentVersion) ? "1" : "0";
    }

    // ===== 统计事件 =====

    public static void reportHomeAppLaunch() {
        LogUtils.d("DalraNexHelper", "action = 4023, function = onEventHomeApp");

        LogWriter.logMessage(LogWriter.stringConstant1);
        LogWriter.logMessage(LogWriter.stringConstant2);

        // The event name gets a suffix for each flag that is true. Both true gives
        // "app_home_life_first_day_first", and neither gives plain "app_home".
        boolean life_first= AppCommonApi.isFirstLuncherInLife();
        boolean day_first= AppCommonApi.isFirstLuncherEveryDay();
        String event = "app_home";
        if(life_first){
            event = event + "_life_first";
        }
        if(day_first){
            event = event + "_day_first";
        }
        AppCommonApi.onEvent("app",event);
        HashMap<String, Object> map = new HashMap<>();
        // The launch count and the two flags are read again from AppCommonApi rather than reusing
        // the local booleans.
        map.put("count",AppCommonApi.getUserLauncherCount());
        map.put("life_first", AppCommonApi.isFirstLuncherInLife());
        map.put("day_first", AppCommonApi.isFirstLuncherEveryDay());

        // _duration_ms is added only when LogManager has a recorded "game_act" duration; otherwise
        // the key is absent.
        Long gameActDurationMs = LogManager.getInstance().getDuration("game_act");
        if (gameActDurationMs != null) {
            map.put("_duration_ms", gameActDurationMs);
        }

        // onNewEvent runs later on the main looper. The map is not changed after it is posted, so
        // the lambda sees it as built here.
        new Handler(Looper.getMainLooper()).post(() -> postHomeEvent(map));
    }

    private static void postHomeEvent(HashMap<String, Object> map) {
        AppCommonApi.onNewEvent("app_home", map);
    }

    public static void endNewEventDuration() {
        // Only writes a log line; no duration event is ended.
        LogUtils.d("DalraNexHelper", "暂无此方法，action = 4018，function = onNewEventDurationEnd");
    }

    public static void fetchOsCountryCode() {
        LogUtils.d("DalraNexHelper", "action = 4009, function = getOnlineOsCountryCode");

        // A request starts only when none is pending. Further calls before the callback fires only
        // set the flag again and start nothing.
        if (!countryCodeRequested) {
            DevicesUtils.requestIsoCountryCode(new DevicesUtils.IsoCountryCodeCallback() {
                @Override
                public void onIsoCountryCodeResult(String countryCode) {
                    LogUtils.d("DalraNexHelper", "getOnlineOsCountryCode---onIsoCountryCodeResult---result:" + countryCode);
                    // Forwards the country code to the game first and then clears the flag, so a
                    // later call can start a new request.
                    GameCallback.onOsCountryCodeResult(countryCode);
                    DalraNexHelper5.countryCodeRequested = false;
                }
            });
        }

        countryCodeRequested = true;
    }

    public static String getOnlineParamHashCode() {
        LogUtils.d("DalraNexHelper", "action = 4006, function = getOnlineParamHashCode");

        // Returns ConfigHelper's request hash as is; only this method and the log see it.
        String result = ConfigHelper.getRequestHash();
        LogUtils.d("DalraNexHelper", "getOnlineParamHashCode = " + result);

        return result;
    }

    public static String getAllOnlineConfigJson() {
        LogUtils.d("DalraNexHelper", "action = 4004, function = getAllOnlineConfigJsonParamsStatic");

        // Calls resetConfig before reading the config, which the plain-text variant for 4003 does
        // not do. Gson then turns the map into a JSON object such as {"a":"1","b":"2"}.
        ConfigHelper.resetConfig();
        Map<String, String> map = ConfigHelper.getAllConfig();
        String result = JsonUtils.gson.toJson(map);
        LogUtils.d("DalraNexHelper", "getAllOnlineConfigJsonParamsStatic---result:" + result);

        return result;
    }

    public static String getAllOnlineConfigParams() {
        LogUtils.d("DalraNexHelper", "action = 4003, function = getAllOnlineConfigParamsStatic");

        Map<String, String> map = ConfigHelper.getAllConfig();
        String result = "";
        // Strips the braces from the map's toString form, so {a=1, b=2} becomes "a=1, b=2", and an
        // empty map gives "".
        if (!map.isEmpty()) {
            String str = map.toString();
            result = str.substring(1, str.length() - 1);
        }
        LogUtils.d("DalraNexHelper", "getAllOnlineConfigParamsStatic---result:" + result);

        return result;
    }

    public static String getOnlineConfigParams(String key, String jsonString) {
        String str = key;

        if (!TextUtils.isEmpty(jsonString)) {
            // Element 0 replaces key. On the parameter path a null key is passed on unchanged,
            // unlike in the by-version lookup below.
            str = JsonArgParser.toJsonArray(jsonString).optString(0);
        }

        LogUtils.d("DalraNexHelper", "action = 4001, function = getOnlineConfigParams, param = " + str);
        return AppCommonApi.getOnlineConfigParams(str);
    }

    public static String getOnlineConfigParamsByVersion(String key, String jsonString) {
        String str = key;

        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray jsonArr = JsonArgParser.toJsonArray(jsonString);
            str = jsonArr.optString(0);
        } else if (key == null) {
            str = "";
        }

        LogUtils.d("DalraNexHelper", "action = 4002, function = getOnlineConfigParamsByAppVer, param = " + str);
        return AppCommonApi.getOnlineConfigParamsByAppVer(str);
    }

    public static String isOnlineParamReady() {
        LogUtils.d("DalraNexHelper", "action = 4007, function = isOnlineParamReady");
        // Encodes ConfigHelper.isConfigReady as "1" or "0" for the game.
        return ConfigHelper.isConfigReady() ? "1" : "0";
    }

    public static String getServerTimeZone() {
        LogUtils.d("DalraNexHelper", "action = 4011, function = getServerTimeZoneStatic");

        String timeZone = AppInfoUtils.getTimeZone();
        int zone = 99;

        // A "+" prefix is removed before parsing, so "+8" gives 8 and "-5" stays -5. A null or
        // empty zone, or text that does not parse, gives the fallback 99.
        if (!TextUtils.isEmpty(timeZone)) {
            zone = CommonUtils.parseInt(timeZone.replace("+", ""), 99);
        }

        return String.valueOf(zone);
    }

    public static String getServerTimeZoneFloat() {
        LogUtils.d("DalraNexHelper", "action = 4013, function = getServerTimeZoneFloatStatic");

        // The time-zone text is read from the config version string.
        String serverTimeZone = ConfigHelper.getConfigVersion();
        UserApp.LogD("DalraNexHelper", "getServerTimeZoneFloatStatic---serverTimeZone:" + serverTimeZone);

        String timeZoneResult = "";
        if (serverTimeZone != null) {
            Matcher matcher = Pattern.compile("").matcher(serverTimeZone);
            if (matcher.find()) {
                timeZoneResult = matcher.group();
                UserApp.LogD("DalraNexHelper", "serverTimeZone:" + timeZoneResult);
            }
        }

        // sign, two hour digits, one separator, then minutes
        String sign = timeZoneResult.substring(0, 1);
        // The slicing needs at least four characters of matched text. For "+05:30", hourStr is
        // "05" and minStr is "30".
        String hourStr = timeZoneResult.substring(1, 3);
        String minStr = timeZoneResult.substring(4);

        int hour = CommonUtils.parseInt(hourStr, 0);
        int min = CommonUtils.parseInt(minStr, 0);

        // Float division turns minutes into a fraction of an hour: 5 + 30/60.0 = 5.5. A "-" sign
        // then flips the result, so "-03:00" returns "-3.0".
        float gapHour = hour + min / 60.0F;
        if ("-".equals(sign)) {
            gapHour *= -1;
        }
        UserApp.LogD("DalraNexHelper", "getServerTimeZoneFloatStatic---gapHour:" + gapHour);

        return String.valueOf(gapHour);
    }

    public static String getServerTime() {
        LogUtils.d("DalraNexHelper", "action = 4012, function = getServerTimeStatic");
        return String.valueOf(AppInfoUtils.getServerTime());
    }

    public static String getServerTimeByZone() {
        LogUtils.d("DalraNexHelper", "action = 4010, function = getServerTimeByServerTimeZoneStatic");

        // adjustedTime stays 0 unless the config gives both a non-null zone string and a non-zero
        // last update time.
        long serverTime = ConfigHelper.getLastUpdateTime();
        String serverTimeZone = ConfigHelper.getConfigVersion();
        UserApp.LogD("DalraNexHelper", "serverTime:" + serverTime + ",serverTimeZone:" + serverTimeZone);

        String timeZoneResult = "";
        long adjustedTime = 0L;
        if (serverTimeZone != null && serverTime != 0L) {
            java.util.regex.Matcher matcher = Pattern.compile("").matcher(serverTimeZone);
            if (matcher.find()) {
                timeZoneResult = matcher.group();
                UserApp.LogD("DalraNexHelper", "serverTimeZone:" + timeZoneResult);
            } else {
                // When the zone text has no match, the base time is zeroed, so only the offset, if
                // any, can move the result away from 0.
                serverTime = 0L;
            }
            adjustedTime = serverTime;
        }

        String sign = timeZoneResult.substring(0, 1);
        String hourStr = timeZoneResult.substring(1, 3);
        String minStr = timeZoneResult.substring(4);

        int hour = CommonUtils.parseInt(hourStr, 0);
        int min = CommonUtils.parseInt(minStr, 0);

        // Unlike getServerTimeZoneFloat, gapHour stays positive here, and the sign character
        // decides between adding and subtracting.
        float gapHour = hour + min / 60.0F;
        UserApp.LogD("DalraNexHelper", "serverTimeZone:" + timeZoneResult + ",gapHour:" + gapHour);

        if ("+".equals(sign)) {
            // The hours are converted to milliseconds: "+05:30" adds 5.5 × 3,600,000 = 19,800,000
            // ms. A "-" subtracts the same amount, and any other first character leaves the time
            // unshifted.
            adjustedTime += (long) (gapHour * 60.0F * 60.0F * 1000.0F);
        } else if ("-".equals(sign)) {
            adjustedTime -= (long) (gapHour * 60.0F * 60.0F * 1000.0F);
        }

        LogUtils.d("DalraNexHelper", "getServerTimeByServerTimeZoneStatic---serverTime:" + adjustedTime);
        return String.valueOf(adjustedTime);
    }

    public static void stubStartLoadParam() {
        // Only writes a log line; action 4008 starts no loading.
        LogUtils.d("DalraNexHelper", "暂无此方法，action = 4008，function = startLoadParamActionStatic");
    }

    public static void startFirebasePrefTrace(String traceName, String jsonString) {
        String str = traceName;

        if (!TextUtils.isEmpty(jsonString)) {
            str = JsonArgParser.toJsonArray(jsonString).optString(0);
        }

        LogUtils.d("DalraNexHelper", "action = 4035, function = startFirebasePrefTrace, eventId = " + str);
        // The trace name goes to LogWriter.logRecord, and no Firebase API is called here.
        // stopFirebasePrefTrace below uses logMessage for the matching stop.
        LogWriter.logRecord(str);
    }

    public static void stopFirebasePrefTrace(String traceName, String jsonString) {
        String str = traceName;

        if (!TextUtils.isEmpty(jsonString)) {
            str = JsonArgParser.toJsonArray(jsonString).optString(0);
        }

        LogUtils.d("DalraNexHelper", "action = 4036, function = stopFirebasePrefTrace, eventId = " + str);
        // Ends the trace by passing the same name to LogWriter.logMessage.
        LogWriter.logMessage(str);
    }

    // ===== 用户属性和自定义事件 =====

    public static void setGameEventExtraProperties(String property, String jsonString) {
        String str = property;

        if (!TextUtils.isEmpty(jsonString)) {
            str = JsonArgParser.toJsonArray(jsonString).optString(0);
        }

        LogUtils.d("DalraNexHelper", "action = 4038, function = setGameEventExtraProperties, properties = " + str);
        // The properties string goes to StatisticFilter unparsed, exactly as received or taken
        // from element 0.
        StatisticFilter.getInstance().setProperties(str);
    }

    public static void setUserPropertyJson(String key, String value, String jsonString) {
        String str = key;
        boolean isSaveToLocal = false;

        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray jsonArr = JsonArgParser.toJsonArray(jsonString);
            str = jsonArr.optString(0);
            // optBoolean accepts a JSON boolean or the string "true" at index 1. Without JSON, the
            // flag is parsed from the value parameter with false as the fallback.
            isSaveToLocal = jsonArr.optBoolean(1, false);
        } else {
            isSaveToLocal = JsonArgParser.parseBoolean(value, false);
        }

        LogUtils.d("DalraNexHelper", "action = 4014, function = setUserProperty, jsonString = " +
                str + ", isSaveToLocal = " + isSaveToLocal);
        UserPropertyHelper.setUserProperty(str);
    }

    public static void setUserPropertyStatic(String param1, String value, String jsonString) {
        String str = param1;

        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray jsonArr = JsonArgParser.toJsonArray(jsonString);
            str = jsonArr.optString(0);
            // A JSON argument replaces both the key and the value parameter; optString gives ""
            // for a missing element.
            value = jsonArr.optString(1);
        }

        UserApp.LogD("DalraNexHelper", "游戏调用setUserPropertyStatic key" + str + " value" + value);
        LogUtils.d("DalraNexHelper", "action = 4033, function = setUserPropertyStatic, key = " + str + ", value = " + value);

        // The property is set only when the app context is a live Activity. When it is null or
        // finishing, the call does nothing.
        Activity activity = (Activity) UserAppHelper.getInstance().getAppContext();
        if (activity != null && !activity.isFinishing()) {
            // Copies are needed because str and value are reassigned above, and the anonymous
            // Runnable can capture only effectively final locals.
            String finalStr = str;
            String finalValue = value;

            activity.runOnUiThread(new Runnable() {
                public void run() {
                    // Runs on the UI thread through runOnUiThread, so it may execute after this
                    // method has returned.
                    FirebaseHelper.setUserProperty(finalStr, finalValue);
                }
            });
        }
    }

    public static void logNewEvent(String eventId, String jsonProperties, String jsonString) {
        String str = eventId;
        String jsonProp = jsonProperties;

        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray jsonArr = JsonArgParser.toJsonArray(jsonString);
            str = jsonArr.optString(0);
            // The properties stay a raw JSON string and are handed to onNewEvent without being
            // parsed here.
            jsonProp = jsonArr.optString(1);
        }

        LogUtils.d("DalraNexHelper", "action = 4015, function = onNewEvent, eventId = " + str + ", jsonProperties = " + jsonProp);
        AppCommonApi.onNewEvent(str, jsonProp);
    }

    public static void logNewEventById(String eventId, String jsonString) {
        String str = eventId;

        if (!TextUtils.isEmpty(jsonString)) {
            str = JsonArgParser.toJsonArray(jsonString).optString(0);
        }

        LogUtils.d("DalraNexHelper", "action = 4016, function = onNewEvent, eventId = " + str);

        // Null or empty event ids stop here, after logging. It is the only event handler in this
        // class that checks the id before sending.
        if (TextUtils.isEmpty(str)) {
            LogUtils.d("DalraNexHelper", "eventId is empty");
            return;
        }

        AppCommonApi.onNewEvent(str);
    }

    public static void startNewEventDuration(String eventId, String jsonString) {
        String str = eventId;

        if (!TextUtils.isEmpty(jsonString)) {
            str = JsonArgParser.toJsonArray(jsonString).optString(0);
        }

        LogUtils.d("DalraNexHelper", "action = 4017, function = onNewEventDurationStart, eventId = " + str);
        // Element 0 or eventId goes to onNewEventDurationStart without a null or empty check.
        AppCommonApi.onNewEventDurationStart(str);
    }

    public static void logNewEventOnlyOnceWithProps(String eventId, String jsonProperties, String jsonString) {
        String str = eventId;
        String jsonProp = jsonProperties;

        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray jsonArr = JsonArgParser.toJsonArray(jsonString);
            str = jsonArr.optString(0);
            jsonProp = jsonArr.optString(1);
        }

        LogUtils.d("DalraNexHelper", "action = 4019, function = onNewEventOnlyOnce, eventId = " + str +
                ", jsonProperties = " + jsonProp);
        // Sends the id and the raw properties string to onNewEventOnlyOnce; neither is checked or
        // parsed here.
        AppCommonApi.onNewEventOnlyOnce(str, jsonProp);
    }

    public static void logNewEventOnlyOnce(String eventId, String jsonString) {
        String str = eventId;

        if (!TextUtils.isEmpty(jsonString)) {
            str = JsonArgParser.toJsonArray(jsonString).optString(0);
        }

        LogUtils.d("DalraNexHelper", "action = 4020, function = onNewEventOnlyOnce, eventId = " + str);
        // Same as the variant above, but without properties; element 0 or eventId is passed on
        // unchanged.
        AppCommonApi.onNewEventOnlyOnce(str);
    }

    public static void logNewEventToAppsFlyer(String eventId, String jsonProperties, String jsonString) {
        String str = eventId;
        String jsonProp = jsonProperties;

        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray jsonArr = JsonArgParser.toJsonArray(jsonString);
            str = jsonArr.optString(0);
            jsonProp = jsonArr.optString(1);
        }

        LogUtils.d("DalraNexHelper", "action = 4021, function = onNewEventToAppsFlyer, eventId = " +
                str + ", jsonProperties = " + jsonProp);

        try {
            HashMap<String, Object> map = new HashMap<>();
            // Unlike the Firebase variant, the properties text is always parsed. Malformed or
            // empty JSON throws JSONException and other exceptions land in the second catch, so in
            // either case the event is not sent to AppsFlyer.
            JSONObject json = new JSONObject(jsonProp);

            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Values are copied with the types JSONObject gives them, so numbers stay numeric
                // in the AppsFlyer map.
                Object value = json.get(key);
                map.put(key, value);
            }

            AppsFlyerHelper.logEventMap(str, map);
        } catch (JSONException e) {
            LogUtils.d("DalraNexHelper", "JSON parsing error: " + e.getMessage());
        } catch (Exception e) {
            LogUtils.d("DalraNexHelper", "Unexpected error in onNewEventToAppsFlyer: " + e.getMessage());
        }
    }

    public static void sendNewEventToGravity(String eventId, String jsonProperties, String jsonString) {
        // Ignores all arguments and only writes a log line.
        LogUtils.d("DalraNexHelper", "暂无此方法，action = 4022，function = onNewEventToGravity");
    }
}
