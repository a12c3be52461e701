package analytics;

import android.app.Application;
import android.content.Context;

import app.channel.Logger2;

import com.common.route.statistic.af.AppsFlyerProvider;

import java.util.Map;

import lifecycle.ActivityTracker;
import providers.ProviderManager;

public class AppsFlyerHelper {

    private static AppsFlyerProvider provider;

    private static boolean initialized;

    public static void init(Application application,
                            boolean logEnabled) {
        log("initSDK");
        AppsFlyerProvider provider = getProvider();
        if (provider != null) {
            provider.initSDK(application, logEnabled);
        }
        initialized = true;
    }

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
            provider.manualStartLogSession();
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
            provider.onEvent(ActivityTracker.getTopActivity(), event);
        }
    }

    public static void logEventMap(String event, Map<String, Object> map) {
        if (!isInitialized()) {
            log("Appsflyer 未初始化，不入库事件");
            return;
        }
        log("" + event + " map:" + map.toString());
        AppsFlyerProvider provider = getProvider();
        if (provider != null) {
            provider.onEvent(ActivityTracker.getTopActivity(), event, map);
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
            provider.onEventNextDayStart(context);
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
            provider.onEventOnLineTimeNum(level);
        }
    }

    public static void logAdClickEvent(Context context, String eventName, int pLevel) {
        if (!isInitialized()) {
            log("Appsflyer 未初始化，不入库事件");
            return;
        }
        log("上报广告点击次数事件集 eventName:" + eventName + " pLevel:" + pLevel);
        logEvent(eventName + "_" + pLevel);
    }

    public static void log(String msg) {
        Logger2.log("COM-AppsFlyerProvider", msg);
    }

}
