/*
 * Reports online-config load results to statistics and to the game callback, and notifies the
 * registered success listeners. onGameInit passes the load code on at once if markInitialized has
 * already run; otherwise it stores the code in pendingInitCode for markInitialized to replay, with
 * -1 meaning nothing is pending. The start, success and failure tracking methods send only when
 * the isReportEnabled flag is on. reportOssEvent sends only when the "remotecfg" event is enabled,
 * and it tags the event with the relationId set earlier.
 */
package app.onlineconfig;

import com.common.common.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.callback2.GameCallbackHelper;
import app.config.ConfigSuccessListener;
import app.crypto.XorDecoder;
import app.statistics.EventManager;
import app.statistics.StatisticHelper;

class OnlineConfigManager {
    /**
     * Created on first add; onGameInit iterates over a copy, so listeners may add or remove
     * listeners while being notified.
     */
    private List<ConfigSuccessListener> listeners;

    private boolean initialized = false;
    /**
     * Holds only the most recent code received before initialization; earlier codes are
     * overwritten.
     */
    private int pendingInitCode = -1;
    private String relationId = "";

    public void setRelationId(String id) {
        relationId = id;
    }

    /**
     * 统计：拉取失败时上报
     */
    public void reportLoadFailure() {
        if (!isReportEnabled()) return;
        ConfigLogger.info("在线参数拉取失败，上报打点OnlineConfig2");
        HashMap<String, Object> props = new HashMap<>();
        props.put("result", "failed");
        StatisticHelper.trackWithProps(XorDecoder.decodeXor(new byte[]{}, new byte[]{}), props, 1);
    }

    /**
     * 统计开关：是否上报 OnlineConfig2
     */
    public boolean isReportEnabled() {
        return AppConfig.getBoolean("isReportOnlineConfigSyncResult", false);
    }

    /**
     * 统计：拉取成功时上报
     */
    public void reportLoadSuccess(int count) {
        if (!isReportEnabled()) return;
        ConfigLogger.info("在线参数拉取成功，上报打点OnlineConfig2");
        HashMap<String, Object> props = new HashMap<>();
        props.put("result", "success");
        props.put("count", count);
        StatisticHelper.trackWithProps(XorDecoder.decodeXor(new byte[]{}, new byte[]{}), props, 1);
    }

    public void reportOssEvent(boolean success, String host, String uuid, int recvCount, int durationMs) {
        if (!EventManager.getInstance().isEventEnabled("remotecfg")) {
            ConfigLogger.debug("OSS EVENT BLOCKED");
            return;
        }
        HashMap<String, Object> bizJson = new HashMap<>();
        bizJson.put("host", host);
        bizJson.put("bizid", "remotecfg_oss");
        bizJson.put("uuid", uuid);
        bizJson.put("count", recvCount);
        // Stays "" unless setRelationId has been called first.
        bizJson.put("relation_id", relationId);
        bizJson.put("request_status", success ? "success" : "fail");
        bizJson.put("_duration_ms", durationMs);
        EventManager.getInstance().report(bizJson);
    }

    public synchronized void addConfigSuccessListener(ConfigSuccessListener l) {
        if (l == null) return;
        if (this.listeners == null) {
            this.listeners = new ArrayList<>(2);
        }
        this.listeners.add(l);
    }

    /**
     * 标记游戏已初始化，并补报初始化前缓存的加载状态
     */
    public void markInitialized() {
        this.initialized = true;
        // Replays the code that onGameInit stored while the game was not yet initialized.
        if (pendingInitCode != -1) {
            ConfigLogger.info("" + pendingInitCode);
            GameCallbackHelper.getInstance().onOnlineParamLoadState(pendingInitCode);
        }
    }

    /**
     * 上报 start 事件
     */
    public void reportStart() {
        if (!isReportEnabled()) return;
        HashMap<String, Object> props = new HashMap<>();
        props.put("name", "start");
        StatisticHelper.trackWithProps(XorDecoder.decodeXor(new byte[]{}, new byte[]{}), props, 1);
    }

    public synchronized void removeConfigSuccessListener(ConfigSuccessListener l) {
        if (l == null || this.listeners == null) return;
        this.listeners.remove(l);
    }

    public void onGameInit(int code) {
        if (initialized) {
            ConfigLogger.info("游戏已初始化，直接上报事件，code = " + code);
            GameCallbackHelper.getInstance().onOnlineParamLoadState(code);
        } else {
            ConfigLogger.info("游戏还未初始化，添加事件，code = " + code);
            pendingInitCode = code;
        }
        if (listeners != null && !listeners.isEmpty()) {
            // Listeners are notified only for nonzero codes; for 0 the game callback above has
            // still already run or been queued.
            if (code == 0) return;
            // copy to avoid concurrent modification
            ArrayList<ConfigSuccessListener> ls = new ArrayList<>(listeners);
            for (ConfigSuccessListener l : ls) {
                l.onConfigSuccess();
            }
        }
    }
}
