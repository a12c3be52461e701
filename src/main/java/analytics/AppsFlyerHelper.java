/*
 * Static facade that forwards AppsFlyer attribution calls to an AppsFlyerProvider, which is looked
 * up once through ProviderManager and then cached. init must run first because it sets the
 * initialized flag. Every reporting method checks that flag and, while it is false, only logs and
 * returns. Each method also skips the forward when no provider is registered.
 */
package analytics;

import android.app.Application;
import android.content.Context;

import com.common.common.act.v2.ActivityStack;
import com.common.common.utils.LogUtils;
import com.common.route.statistic.af.AppsFlyerProvider;

import java.util.Map;

import providers.ProviderManager;

public class AppsFlyerHelper {

    /**
     * Cached lookup result. It stays null while no provider is registered, so getProvider asks
     * ProviderManager again on each call.
     */
    private static AppsFlyerProvider provider;

    /**
     * Set true by init and never reset in this class.
     */
    private static boolean initialized;

    public static void init(Application application,
                            boolean logEnabled) {
        log("initSDK");
        AppsFlyerProvider provider = getProvider();
        if (provider != null) {
            provider.init2(application, logEnabled);
        }
        // The flag is set whether or not a provider was found, so later calls pass the init check
        // and then just skip the forward.
        initialized = true;
    }

    /**
     * Lazy lookup. A null result is not stored, so a provider registered later is found on a later
     * call.
     */
    private static AppsFlyerProvider getProvider() {
        if (provider == null) {
            provider = ProviderManager.getInstance().getProvider(AppsFlyerProvider.class);
        }
        return provider;
    }

    private static boolean isInitialized() {
        return initialized;
    }

    public static void startLogSession() {
        if (!isInitialized()) {
            log("Appsflyer 未初始化，manualStartLogSession事件不通知");
            return;
        }
        AppsFlyerProvider provider = getProvider();
        if (provider != null) {
            provider.triggerDelayReport();
        }
    }

    public static void logEvent(String event) {
        if (!isInitialized()) {
            log("Appsflyer 未初始化，不入库事件");
            return;
        }
        log(event + "");
        AppsFlyerProvider provider = getProvider();
        if (provider != null) {
            // The event is tied to whatever ActivityStack reports as the top activity at call
            // time.
            provider.sendSimpleEvent(ActivityStack.getInstance().getTopActivity(), event);
        }
    }

    public static void logEventMap(String event, Map<String, Object> map) {
        if (!isInitialized()) {
            log("Appsflyer 未初始化，不入库事件");
            return;
        }
        // A null map throws NullPointerException here, before the provider is reached.
        log("" + event + " map:" + map.toString());
        AppsFlyerProvider provider = getProvider();
        if (provider != null) {
            provider.logEvent2(ActivityStack.getInstance().getTopActivity(), event, map);
        }
    }

    public static void logNextDayStart(Context context) {
        if (!isInitialized()) {
            log("Appsflyer 未初始化，不入库事件");
            return;
        }
        log("");
        AppsFlyerProvider provider = getProvider();
        if (provider != null) {
            provider.trackNextDayStart(context);
        }
    }

    public static void logOnlineTime(int level) {
        if (!isInitialized()) {
            log("Appsflyer 未初始化，不入库事件");
            return;
        }
        log("上报在线时长等级 level:" + level);
        AppsFlyerProvider provider = getProvider();
        if (provider != null) {
            provider.onTimeLevel(level);
        }
    }

    public static void logAdClickEvent(Context context, String eventName, int pLevel) {
        if (!isInitialized()) {
            log("Appsflyer 未初始化，不入库事件");
            return;
        }
        log("上报广告点击次数事件集 eventName:" + eventName + " pLevel:" + pLevel);
        // The event name is built from both parts: eventName "ad_click" with pLevel 3 becomes
        // "ad_click_3". It then goes through logEvent, which checks the init flag a second time.
        logEvent(eventName + "_" + pLevel);
    }

    public static void log(String msg) {
        LogUtils.log("COM-AppsFlyerProvider", msg);
    }

}
