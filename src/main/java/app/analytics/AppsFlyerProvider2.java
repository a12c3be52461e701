/*
 * Wraps the AppsFlyer SDK in a lazily created singleton. init2 stores the application and the
 * delay mode, then initAppsFlyer sets the host, device ids, logging and customer user id before
 * startSdk starts tracking. In delayed mode, level, revenue and day-start reporting stay blocked
 * by reportReady until delayedInit (posted after 240 seconds, outside foreign regions only) or
 * triggerDelayReport sets the customer id and logs the session. Day-start requests made before
 * then are remembered in pendingNextDay and replayed. Events go through logEvent2, and SDK results
 * may be mirrored as "af_callback" analytics events; start results trigger a retry loop that
 * caches the AppsFlyer UID in shared preferences.
 */
package app.analytics;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.channel.AnalyticsFacade;
import app.channel.UnionIdHelper;
import app.crypto.XorDecoder;

import analytics.FirebaseHelper;

import com.appsflyer.AFLogger;
import com.appsflyer.AppsFlyerConsent;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.common.common.AppCommonApi;
import com.common.common.AppConfig;
import com.common.common.UserApp;
import com.common.common.act.v2.ActivityStack;
import com.common.common.utils.AesUtil;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.CommonUtils;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.LaunchCounter;
import com.common.common.utils.LogUtils;
import com.common.common.utils.RegionUtils;
import com.common.common.utils.SharedPreferencesUtil;

import com.common.route.statistic.af.AppsFlyerProvider;

import consent.ConsentHelper;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AppsFlyerProvider2 implements AppsFlyerProvider {
    private static final String cipherSeed = XorDecoder.decodeXor(
            new byte[]{}, new byte[]{});
    public static final String cipherIv = XorDecoder.decodeXor(
            new byte[]{}, new byte[]{});
    /**
     * Volatile so the double-checked read in getInstance sees a fully constructed instance.
     */
    private static volatile AppsFlyerProvider2 instance;
    private static final Object lock = new Object();
    public String appsFlyerId;
    public boolean initialized = false;
    /**
     * Boxed so that null means the online switch has not been read yet; isEventReportEnabled fills
     * it on first use.
     */
    public Boolean reportEnabled;
    /**
     * Copied from init2's delayed flag; it decides whether startSdk leaves reportReady false and
     * whether triggerDelayReport may act.
     */
    private boolean delayReport = false;
    /**
     * Set once the delayed session has been logged; it stops triggerDelayReport from logging a
     * second session.
     */
    private boolean delayDone = false;
    /**
     * Gate checked by onTimeLevel, onRevenue and trackNextDayStart; those calls are dropped or
     * deferred while it is false.
     */
    private boolean reportReady = false;
    /**
     * Set when trackNextDayStart is called too early, so delayedInit or triggerDelayReport can
     * replay it once reporting opens.
     */
    private boolean pendingNextDay;
    private Application application;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private final int maxRetryCount = 10;
    private final int retryDelayFlag = 0;
    /**
     * Counts down from maxRetryCount as UID lookups run; it equals maxRetryCount only before the
     * first attempt, which is what gives that attempt zero delay. This class never resets it.
     */
    private int retryCount = maxRetryCount;
    /**
     * Lazily filled by encrypt and reused for every later call.
     */
    private String cacheKey = null;
    private final String emptyString = "";
    private final String zeroIv = "0000000000000000";
    public static void logInfo(String message) {
        LogUtils.log("COM-AppsFlyerProvider", message);
    }

    public static void logSdkInfo(String message) {
        LogUtils.logSdk("COM-AppsFlyerProvider", message);
    }
    public static void logMessage(String message) {
        logInfo(message);
    }

    public static AppsFlyerProvider2 getInstance() {
        if (instance == null) {
            synchronized (lock.getClass()) {
                if (instance == null) {
                    instance = new AppsFlyerProvider2();
                }
            }
        }
        return instance;
    }

    public AppsFlyerProvider2() {
        initialized = false;
        delayDone = false;
        reportReady = false;
        delayReport = false;
    }

    /**
     * Reads "report_af_event_state" once; any non-zero number enables mirroring, and a missing or
     * unparsable value counts as 0. The result is cached for the instance's lifetime, so later
     * config changes are not seen.
     */
    private boolean isEventReportEnabled() {
        if (reportEnabled == null) {
            int state = CommonUtils.parseInt(AppCommonApi.getOnlineConfigParams("report_af_event_state"), 0);
            reportEnabled = state != 0;
        }
        return reportEnabled;
    }

    /**
     * Returns early for a null channel or any channel containing "google". Otherwise it stops the
     * SDK collecting IMEI and Android ID itself and supplies those values from DevicesUtils. OAID
     * collection is turned on only above Android P, that is from API 29.
     */
    public void configureDeviceIds() {
        String channel = ChannelUtil.getInstance().getChannel();
        if (channel == null || channel.contains("google")) return;

        AppsFlyerLib.getInstance().setCollectIMEI(false);
        AppsFlyerLib.getInstance().setCollectAndroidID(false);
        AppsFlyerLib.getInstance().setImeiData(DevicesUtils.getImei());
        AppsFlyerLib.getInstance().setAndroidIdData(DevicesUtils.getAndroidId());

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            AppsFlyerLib.getInstance().setCollectOaid(true);
        }
    }

    /**
     * Builds the parameters for an "af_callback" event, leaving out empty fields. A non-numeric
     * errorType is dropped after its stack trace is printed. A message longer than 200 characters
     * is cut, so a 250-character message keeps its first 198.
     */
    private void reportCallback(String type, String status, String name, String errorType, String errorMsg) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        if (!TextUtils.isEmpty(status)) {
            params.put("status", status);
        }
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }
        if (!TextUtils.isEmpty(errorType)) {
            try {
                params.put("errotype", Integer.parseInt(errorType));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            if (errorMsg.length() > 200) {
                errorMsg = errorMsg.substring(0, 198);
            }
            params.put("error_msg", errorMsg);
        }
        AnalyticsFacade.logMapEvent("af_callback", params, 1);
    }

    /**
     * Called only from triggerDelayReport, before the session is logged, and does nothing unless
     * the region is foreign. Where TCF applies, the SDK reads consent itself. Otherwise users in
     * the EEA get GDPR consent built from the two ConsentHelper flags, and everyone else gets
     * non-GDPR consent.
     */
    private void applyConsent() {
        if (!RegionUtils.isForeign()) {
            logMessage("local is not in foreign,return !");
            return;
        }

        if (ConsentHelper.isTcfApplicable()) {
            AppsFlyerLib.getInstance().enableTCFDataCollection(true);
        } else {
            AppsFlyerConsent consent;
            if (ConsentHelper.isInEea()) {
                boolean dataUsage = ConsentHelper.hasConsentForDataUsage(UserApp.curApp());
                boolean adsPersonalization = ConsentHelper.hasConsentForAdsPersonalization(UserApp.curApp());
                logMessage("In eea hasConsentForDataUsage = " + dataUsage + ", hasConsentForAdsPersonalization = " + adsPersonalization);
                consent = AppsFlyerConsent.forGDPRUser(dataUsage, adsPersonalization);
            } else {
                logMessage("Not in eea hasConsentForDataUsage ");
                consent = AppsFlyerConsent.forNonGDPRUser();
            }
            AppsFlyerLib.getInstance().setConsentData(consent);
        }
    }

    /**
     * Must run before the other reporting methods, because the application saved here is used for
     * preferences and customer ids. A second call after a successful init returns without changing
     * the delay mode.
     */
    public void init2(Application application, boolean delayed) {
        if (initialized) {
            logMessage("已经初始化AF直接返回");
            return;
        }
        delayReport = delayed;
        this.application = application;
        logInfo("AppsFlyer init begin ,是否延时:" + delayed);
        initAppsFlyer(application);
    }

    /**
     * Starts with the top activity when one exists and falls back to the application. Success and
     * error both schedule the UID lookup, so the lookup runs either way.
     */
    private void startSdk() {
        ContextWrapper wrapper = ActivityStack.getInstance().getTopActivity();
        if (wrapper == null) {
            wrapper = application;
        }

        AppsFlyerLib.getInstance().start(wrapper, null, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                AppsFlyerProvider2.this.reportCallback("track_init", "success", null, null, null);
                AppsFlyerProvider2.this.scheduleRetry();
            }

            @Override
            public void onError(int errorCode, @NonNull String errorDesc) {
                AppsFlyerProvider2.this.reportCallback("track_init", "fail", null, String.valueOf(errorCode), errorDesc);
                AppsFlyerProvider2.this.scheduleRetry();
            }
        });
        // Set right after the start request, not in a callback, so non-delayed reporting opens at
        // once while delayed mode stays closed.
        reportReady = !delayReport;
    }

    public void updateUninstallToken(String token) {
        logInfo("updateServerUninstallToken：" + token);
        AppsFlyerLib.getInstance().updateServerUninstallToken(UserApp.curApp(), token);
    }

    private SharedPreferencesUtil getPrefs() {
        return SharedPreferencesUtil.getInstance();
    }

    /**
     * Sends eventName with a one-entry parameter map whose value is 1.
     */
    public void sendSimpleEvent(Context ctx, String eventName) {
        Map<String, Object> param = new HashMap<>();
        param.put("", 1);
        logEvent2(ctx, eventName, param);
    }

    /**
     * Unlike trackNextDayStart, a call made before reporting opens is dropped, not queued. Level
     * 3, for example, sends af_level_achieved with af_level 3, then time_level_3 to both AppsFlyer
     * and Firebase.
     */
    public void onTimeLevel(int level) {
        if (!reportReady) {
            logMessage("AF延迟没有结束onEventTimeStaticByAppsflyer直接return");
            return;
        }
        Context context = UserApp.curApp();
        Map<String, Object> data = new HashMap<>();
        data.put("af_level", level);
        logEvent2(context, "af_level_achieved", data);

        String eventName = "time_level_" + level;
        sendSimpleEvent(context, eventName);
        FirebaseHelper.logEventBundle(eventName, new Bundle());
        logMessage("上报给AF服务器时长事件级：" + level);
    }

    /**
     * A null context returns without sending anything. SDK results are mirrored only when the
     * online switch is on, and eventName is final so the listener can capture it.
     */
    public void logEvent2(Context ctx, final String eventName, Map<String, Object> param) {
        if (ctx == null) {
            logMessage("AF事件上报,ctx为空");
            return;
        }
        AppsFlyerLib.getInstance().logEvent(ctx, eventName, param, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                if (AppsFlyerProvider2.this.isEventReportEnabled()) {
                    AppsFlyerProvider2.this.reportCallback("send_event", "success", eventName, null, null);
                }
            }

            @Override
            public void onError(int errorCode, @NonNull String errorDesc) {
                if (AppsFlyerProvider2.this.isEventReportEnabled()) {
                    AppsFlyerProvider2.this.reportCallback("send_event", "fail", eventName, String.valueOf(errorCode), errorDesc);
                }
            }
        });
        String paramInfo = param != null ? ",param" + param.toString() : "";
        logMessage("" + eventName + paramInfo);
    }

    /**
     * Scales the amount by a revenue proportion before sending it. The online value comes first,
     * and -1 marks it as missing or unparsable. Next comes AppConfig, and 0.7 is the last resort;
     * for example, amount 10 with no config gives af_revenue 7.0. amount must not be null, because
     * it is unboxed in the multiplication.
     */
    public void onRevenue(Context context, Float amount, String contentType, String contentId, String currency) {
        if (!reportReady) {
            logMessage("AF延迟没有结束onEventRevenueProtected直接return");
            return;
        }
        float proportion = CommonUtils.parseFloat(AppCommonApi.getOnlineConfigParams("revenue_proportion"), -1F);
        // An online value of exactly -1 is also treated as missing.
        if (proportion == -1F) {
            String storedProportion = AppConfig.getString("revenue_proportion", null);
            if (storedProportion != null) {
                try {
                    proportion = Float.parseFloat(storedProportion);
                } catch (NumberFormatException e) {
                    proportion = 0.7F;
                }
            } else {
                proportion = 0.7F;
            }
        }

        Map<String, Object> param = new HashMap<>();
        param.put("af_revenue", amount * proportion);
        param.put("af_content_type", contentType);
        param.put("af_content_id", contentId);
        param.put("af_currency", currency);
        logEvent2(context, "in_app_purchase", param);
        logInfo("Appsflyer触发了收入统计contentId/amount/proportion/currency/：" + contentId + "," + amount + "," + proportion + "," + currency + ";");
    }

    /**
     * Only logs the duration; levelCount is not used.
     */
    public void onUsageTime(Long duration, int levelCount) {
        logInfo("AF获取用户时长：" + duration);
    }

    /**
     * Reads the key stored under "APPSFLYER_ID" and falls back to encrypt's output when it is
     * empty. A non-empty "af_route_host" from online config overrides the SDK host before init.
     * initialized is set before startSdk, so a re-entrant init2 would return early.
     */
    public void initAppsFlyer(Application application) {
        logInfo("开始AF性能事件【performance_AF_INIT_TIME】时间统计");
        String cipherText = AppConfig.getString("APPSFLYER_ID", encrypt(""));
        if (TextUtils.isEmpty(cipherText)) {
            cipherText = encrypt(emptyString);
        }

        String host = CommonUtils.parseString(AppCommonApi.getOnlineConfigParams("af_route_host"), "");
        if (!TextUtils.isEmpty(host)) {
            LogUtils.log("COM-AppsFlyerProvider", "New af route host make effects!");
            AppsFlyerLib.getInstance().setHost("", host);
        } else {
            LogUtils.log("COM-AppsFlyerProvider", "Default af route host make effects!");
        }

        AppsFlyerLib.getInstance().init(cipherText, null, application);

        configureDeviceIds();

        if (UserApp.isDebugVersion() || LogUtils.isLogEnabled()) {
            logInfo("");
            AppsFlyerLib.getInstance().setLogLevel(AFLogger.LogLevel.VERBOSE);
            AppsFlyerLib.getInstance().setDebugLog(true);
        }

        // In delayed mode the SDK holds data until a customer user id arrives. Only non-foreign
        // regions get the timed release; foreign regions depend on triggerDelayReport.
        if (delayReport) {
            AppsFlyerLib.getInstance().waitForCustomerUserId(true);
            if (!RegionUtils.isForeign()) {
                mainHandler.postDelayed(this::delayedInit, 240000);
            }
        } else {
            // The customer id is the device id and union id joined by "|".
            AppsFlyerLib.getInstance().setCustomerUserId(DevicesUtils.getDeviceId() + "|" + UnionIdHelper.getUnionId(application));
            logSdkInfo("AppsFlyer init success");
        }

        initialized = true;
        startSdk();
    }

    /**
     * Acts only in delayed mode and only if delayedInit has not already run; otherwise it just
     * logs both flags. It applies consent, sets the customer id, logs the session, opens reporting
     * and replays a deferred day-start.
     */
    public void triggerDelayReport() {
        logMessage("调用主动触发延时");
        if (delayReport && !delayDone) {
            applyConsent();
            AppsFlyerLib.getInstance().setCustomerIdAndLogSession(DevicesUtils.getUserDeviceId(false) + "|" + UnionIdHelper.getUnionId(application), application);
            reportReady = true;
            delayDone = true;
            logMessage("主动触发延时结束....");
            logSdkInfo("AppsFlyer init success");
            sendPendingNextDay();
        } else {
            logMessage("主动触发延时结束失败...delayReport.>" + delayReport + "<....isDelayDone>" + delayDone);
        }
    }

    /**
     * Runs on the main looper 240 seconds after init. It opens reporting and logs the session the
     * same way triggerDelayReport does, but without applying consent.
     */
    private void delayedInit() {
        delayDone = true;
        logInfo("延时上报结束");
        AppsFlyerLib.getInstance().setCustomerIdAndLogSession(DevicesUtils.getUserDeviceId(false) + "|" + UnionIdHelper.getUnionId(application), application);
        reportReady = true;
        logSdkInfo("AppsFlyer init success");
        sendPendingNextDay();
    }

    private void sendPendingNextDay() {
        if (pendingNextDay) {
            trackNextDayStart(UserApp.curApp());
        }
    }

    /**
     * Computes the day index since first play; day 2, for example, uses the preference key
     * common_2_day and the event day_2_start. Only days 1 to 7 are sent, each at most once,
     * because a true flag is saved after sending. Days outside that range are never flagged, so
     * they are checked again on every call.
     */
    public void trackNextDayStart(Context context) {
        if (!reportReady) {
            pendingNextDay = true;
            logMessage("AF延迟没有结束onEventNextDayStart直接return");
            return;
        }
        pendingNextDay = false;
        int dayIndex = LaunchCounter.getInstance().getDaysSinceFirstPlay(context);
        String key = String.format(Locale.ENGLISH, "common_%d_day", dayIndex);
        if (!CommonUtils.parseBoolean(getPrefs().getString(application,key, String.valueOf(false)), false)) {
            if (dayIndex >= 1 && dayIndex <= 7) {
                String eventName = String.format(Locale.ENGLISH, "day_%d_start", dayIndex);
                sendSimpleEvent(context, eventName);
                FirebaseHelper.logEventBundle(eventName, new Bundle());
                getPrefs().setString(application,key, String.valueOf(true));
            } else {
                logInfo(String.format(Locale.ENGLISH, "第%d天打开，不用上报", dayIndex));
            }
        } else {
            logInfo(String.format(Locale.ENGLISH, "%d日留存已经上报", dayIndex));
        }
    }

    /**
     * Reads the UID from preferences under "APPSFLY_ID". When it is empty, it asks the SDK and
     * stores whatever comes back, even an empty value, which leaves the next attempt to try again.
     */
    private String loadAppsFlyerId() {
        appsFlyerId = getPrefs().getString(application,"APPSFLY_ID", "");
        if (TextUtils.isEmpty(appsFlyerId)) {
            appsFlyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(UserApp.curApp());
            getPrefs().setString(application,"APPSFLY_ID", appsFlyerId);
            logMessage("" + appsFlyerId);
        }
        return appsFlyerId;
    }

    /**
     * Tries once straight away, then every 30 seconds while the UID is still empty, until
     * retryCount reaches zero.
     */
    private void scheduleRetry() {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                logMessage("getAppsFlyerIdRetry CURR_RETRY_COUNT " + retryCount);
                loadAppsFlyerId();
                retryCount--;
                if (TextUtils.isEmpty(appsFlyerId) && retryCount > 0) {
                    scheduleRetry();
                }
            }

        // first attempt runs at once, later attempts wait 30 seconds
        }, retryCount == maxRetryCount ? 0 : 30000);

    }

    /**
     * Derives the key on the first call and caches it. Any exception is printed and gives an empty
     * result. The encrypted bytes are turned into a String with the platform default charset.
     */
    public String encrypt(String raw) {
        String encoded = "";
        try {
            if (TextUtils.isEmpty(cacheKey)) {
                cacheKey = AesUtil.encryptBase64("", zeroIv, null);
            }

            byte[] encrypted = AesUtil.encryptBytes(
                    raw.getBytes(StandardCharsets.UTF_8),
                    cacheKey,
                    zeroIv
            );
            encoded = new String(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encoded;
    }
}
