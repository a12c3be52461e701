/*
 * Stand-in for the AppsFlyer SDK's main class. There is no AppsFlyer service here, so every call
 * that would send something prints one "[AppsFlyer] ..." line to System.out and adds the same
 * line to the sent list; request listeners are told the call succeeded.
 */
package com.appsflyer;

import android.content.Context;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class AppsFlyerLib {
    public static final List<String> sent = Collections.synchronizedList(new ArrayList<>());

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    /**
     * A new random id is made at each process start, so getAppsFlyerUID changes between launches,
     * unlike the SDK, which keeps the id it first made on the device.
     */
    private static final String UID = UUID.randomUUID().toString();

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    /**
     * The conversion listener is ignored and never called here, unlike the SDK, which reports
     * conversion data to it.
     */
    public AppsFlyerLib init(String devKey, Object conversionListener, Context context) {
        emit("init devKey=" + devKey);
        return this;
    }

    public void start(Context context, String devKey, AppsFlyerRequestListener listener) {
        emit("start devKey=" + devKey);
        if (listener != null) {
            // Success is reported at once on the calling thread, with no request made; the SDK
            // answers only after its server replies.
            listener.onSuccess();
        }
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues,
                         AppsFlyerRequestListener listener) {
        emit("event " + eventName + " " + format(eventValues));
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public void setHost(String prefix, String host) {
        emit("setHost prefix=" + prefix + " host=" + host);
    }

    public void setCollectIMEI(boolean collect) {
        emit("setCollectIMEI " + collect);
    }

    public void setCollectAndroidID(boolean collect) {
        emit("setCollectAndroidID " + collect);
    }

    public void setCollectOaid(boolean collect) {
        emit("setCollectOaid " + collect);
    }

    public void setImeiData(String imei) {
        emit("setImeiData " + imei);
    }

    public void setAndroidIdData(String androidId) {
        emit("setAndroidIdData " + androidId);
    }

    public void enableTCFDataCollection(boolean enable) {
        emit("enableTCFDataCollection " + enable);
    }

    public void setConsentData(AppsFlyerConsent consent) {
        emit("setConsentData " + consent);
    }

    public void updateServerUninstallToken(Context context, String token) {
        emit("updateServerUninstallToken " + token);
    }

    public void setLogLevel(AFLogger.LogLevel level) {
        emit("setLogLevel " + level);
    }

    public void setDebugLog(boolean debug) {
        emit("setDebugLog " + debug);
    }

    public void waitForCustomerUserId(boolean wait) {
        emit("waitForCustomerUserId " + wait);
    }

    public void setCustomerUserId(String id) {
        emit("setCustomerUserId " + id);
    }

    public void setCustomerIdAndLogSession(String id, Context context) {
        emit("setCustomerIdAndLogSession " + id);
    }

    public String getAppsFlyerUID(Context context) {
        return UID;
    }

    private static void emit(String what) {
        String line = "[AppsFlyer] " + what;
        System.out.println(line);
        sent.add(line);
    }

    private static String format(Map<?, ?> map) {
        if (map == null) {
            return "{}";
        }
        Map<String, Object> sorted = new TreeMap<>();
        for (Map.Entry<?, ?> e : map.entrySet()) {
            sorted.put(String.valueOf(e.getKey()), e.getValue());
        }
        return sorted.toString();
    }
}
