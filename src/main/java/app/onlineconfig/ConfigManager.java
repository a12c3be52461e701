/*
 * The one online-config store: it owns the cache of parameters, the client that syncs them with the
 * config server, and the tracker that reports the load state to the game. ConfigHelper and
 * AccountFacade are its facades; AppCommonApi reads through ConfigHelper.
 *
 * resetConfig marks the game as ready for the load state (a state reached before that is held and
 * delivered then); refreshConfig retries the A/B callbacks that are still pending; getRequestHash is
 * the hash of the parameters held, which the server compares to tell whether they changed.
 */
package app.onlineconfig;

import android.content.Context;

import com.common.common.UserAppHelper;
import com.google.gson.Gson;

import java.util.Map;

import app.account.facade.ConfigListener;

public class ConfigManager {
    private static volatile ConfigManager instance;
    private final OnlineConfigCache cache = new OnlineConfigCache();
    private final ConfigLoadTracker tracker = new ConfigLoadTracker();
    private final OnlineConfigClient client;

    private ConfigManager(Context context) {
        cache.loadRequestHash();
        client = new OnlineConfigClient(context, cache, tracker);
    }

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager(UserAppHelper.getApplication());
                }
            }
        }
        return instance;
    }

    public void syncConfig() {
        client.startSync();
    }

    public void refreshConfig() {
        client.retryAllPending();
    }

    public void resetConfig() {
        tracker.markInitialized();
    }

    public boolean isConfigReady() {
        return cache.isReady();
    }

    public String getConfigString(String key) {
        return cache.getParam(key);
    }

    public Map<String, String> getAllConfig() {
        return cache.getOnlineParams();
    }

    public String getConfigJson() {
        return new Gson().toJson(getAllConfig());
    }

    public String getRequestHash() {
        return cache.getRequestHash();
    }

    /**
     * No online switch overrides the default that the caller gives.
     */
    public boolean isFeatureEnabled(boolean defaultValue) {
        return defaultValue;
    }

    public long getLastUpdateTime() {
        return cache.getServerTime();
    }

    public long getServerTime() {
        return cache.getCurrentServerTime();
    }

    public String getConfigVersion() {
        return cache.getConfigVersion();
    }

    public void addConfigSuccessListener(ConfigListener listener) {
        tracker.addConfigSuccessListener(listener);
    }

    public void removeConfigSuccessListener(ConfigListener listener) {
        tracker.removeConfigSuccessListener(listener);
    }
}
