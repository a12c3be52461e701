/*
 * Tracks the outcome of loading online config and reports it in three ways: analytics events for
 * start, success and failure (sent only while isReportEnabled returns true), an OSS request event
 * (sent only while the "remotecfg" event switch is on), and a load-state code passed to the game
 * callback helper. A code that arrives before markInitialized is held and delivered when
 * markInitialized runs. Listeners added and removed through the synchronized methods are told of
 * each nonzero code. The relation id that the client sets before each config request is attached
 * to later OSS events.
 */
package app.onlineconfig;

import app.account.facade.ConfigListener;
import app.callback2.GameCallbackHelper;
import app.crypto.XorDecoder;
import app.statistics.EventManager;

import com.common.common.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import analytics.EventReporter;

public class ConfigLoadTracker {
    /**
     * Created on the first add, so a null value means no listener was ever registered.
     */
    private List<ConfigListener> listeners;
    private boolean initialized = false;
    /**
     * -1 means no code is held; while not initialized, each new code overwrites the one before, so
     * only the latest is delivered.
     */
    private int pendingLoadCode = -1;
    /**
     * Holds the UUID of the most recent config request, or empty until one is made; reportOssEvent
     * sends whatever value is current.
     */
    private String relationId = "";

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public synchronized void addConfigSuccessListener(ConfigListener listener) {
        if (listener == null) {
            return;
        }
        if (this.listeners == null) {
            this.listeners = new ArrayList(2);
        }
        this.listeners.add(listener);
    }

    /**
     * retryCount is sent under "count"; when the flag read by isReportEnabled is off, nothing is
     * logged or sent.
     */
    public void reportLoadSuccess(int retryCount) {
        if (!isReportEnabled()) {
            return;
        }
        ConfigLogger.debug("在线参数拉取成功，上报打点Online" + "Config2");
        HashMap<String, Object> params = new HashMap();
        params.put("result", "success");
        params.put("count", retryCount);
        EventReporter.report(
                XorDecoder.decodeXor(
                        new byte[]{},
                        new byte[]{}
                ),
                params,
                1);
    }

    /**
     * The client passes 0 on failure, 1 when the config loaded without change and 2 when it
     * changed. The code goes to the game now if initialized, otherwise it is held; listeners hear
     * onConfigSuccess only for nonzero codes.
     */
    public void onLoadResult(int state) {
        if (this.initialized) {
            ConfigLogger.debug("游戏已初始化，直接上报事件，code = " + state);
            GameCallbackHelper.getInstance().onOnlineParamLoadState(state);
        } else {
            ConfigLogger.debug("游戏还未初始化，添加事件，code = " + state);
            this.pendingLoadCode = state;
        }
        if (this.listeners != null && !this.listeners.isEmpty() && state!=0) {
            // Iterating a copy lets a listener remove itself inside onConfigSuccess without a
            // ConcurrentModificationException.
            List<ConfigListener> copyList = new ArrayList(this.listeners);
            for (ConfigListener cb : copyList) {
                cb.onConfigSuccess();
            }
        }
    }

    public void reportLoadFailure() {
        if (!isReportEnabled()) {
            return;
        }
        ConfigLogger.debug("在线参数拉取失败，上报打点Online" + "Config2");
        HashMap<String, Object> params = new HashMap();
        params.put("result", "failed");
        EventReporter.report(
                XorDecoder.decodeXor(
                        new byte[]{},
                        new byte[]{}
                ),
                params,
                1);
    }

    /**
     * pendingLoadCode is not reset after delivery, so each call sends the held code again.
     */
    public void markInitialized() {
        this.initialized = true;
        if (this.pendingLoadCode != -1) {
            ConfigLogger.debug("" + pendingLoadCode);
            GameCallbackHelper.getInstance().onOnlineParamLoadState(pendingLoadCode);
        }
    }

    public void reportLoadStart() {
        if (!isReportEnabled()) {
            return;
        }
        HashMap<String, Object> params = new HashMap();
        params.put("name", "start");
        EventReporter.report(
                XorDecoder.decodeXor(
                        new byte[]{},
                        new byte[]{}
                ),
                params,
                1);
    }

    /**
     * success is mapped to "success" or "fail" for request_status, and relationId links this event
     * to the config request that set it.
     */
    public void reportOssEvent(boolean success, String url, String uuid, int attempt, int durationMs) {
        if(!EventManager.getInstance().isEventEnabled("remotecfg")){
            ConfigLogger.info("OSS EVENT BLOCKED");
            return;
        }
        HashMap<String, Object> event = new HashMap<>();
        event.put("host", url);
        event.put("bizid", "remotecfg_oss");
        event.put("uuid", uuid);
        event.put("count", attempt);
        event.put("relation_id", relationId);
        event.put("request_status", success ? "success" : "fail");
        event.put("_duration_ms", durationMs);
        EventManager.getInstance().report(event);
    }


    public synchronized void removeConfigSuccessListener(ConfigListener listener) {
        if (listener != null) {
            if (this.listeners != null) {
                this.listeners.remove(listener);
            }
        }
    }

    /**
     * When the key has no stored value, the default of false turns the start, success and failure
     * reports off.
     */
    public boolean isReportEnabled() {
        return AppConfig.getBoolean(
                XorDecoder.decodeXor(
                        new byte[]{},
                        new byte[]{}
                ),
                false
        );
    }
}
