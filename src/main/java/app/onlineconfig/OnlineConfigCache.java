/*
 * Holds the online parameter map, the A/B config map with its key list, the request hash, the
 * config version and the server-time pair, persisting each to SharedPreferences and restoring it
 * lazily on first read. Server data enters through applyServerParams or mergeCachedParams. Both
 * tag the cloud JSON with the app version, store encrypted copies under "onlineJson2" and
 * "onlineJsonAb", and then call parseAndApplyOnlineParams, which rebuilds onlineParams, updates
 * the event filter, rebuilds the A/B state and dispatches the params through ConfigBroadcaster.
 * getParam and getOnlineParams run the same parse from the stored copies when nothing is in memory
 * yet. Current server time is estimated from the last server timestamp plus the local elapsed time
 * since it arrived.
 */
package app.onlineconfig;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.common.common.UserAppHelper;
import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.crypto.XorDecoder;
import analytics.ConfigEventFilter;
import device.AppVersionInfo;

/**
 * 负责：
 * - 解析服务器下发的 JSON
 * - 管理 onlineParams/abKeys/abConfig 三份内存态
 * - 管理服务器时间戳（serverTime/receivedTime）与配置版本号（configVersion）
 * - 负责 ready 标志与重试次数调整
 *
 * 注意：不承担网络传输、拉取重试、用户回调。
 */
class OnlineConfigCache {
    private static final String serverTimeKey = XorDecoder.decodeXor(new byte[]{}, new byte[]{});
    private static final String receivedTimeKey = XorDecoder.decodeXor(new byte[]{}, new byte[]{});
    private static final String configVersionKey = XorDecoder.decodeXor(new byte[]{}, new byte[]{});

    // ===== 持有关键状态 =====
    private ConcurrentHashMap<String, String> onlineParams;
    /**
     * A/B keys in the order the JSON lists them, with retry-count entries left out; it is cleared
     * in place rather than replaced, so the list returned by getAbKeys reflects later parses.
     */
    private List<String> abKeys = new ArrayList<>(4);
    private String configVersion; // 配置版本号
    private String requestHash;
    private ConcurrentHashMap<String, String> abConfig;
    /**
     * Boxed so that null means "not yet read from preferences"; receivedTime holds an
     * elapsedRealtime reading, which is only meaningful within the boot that recorded it.
     */
    private Long serverTime;
    private Long receivedTime;
    /**
     * volatile so that a markReady call on one thread is seen by isReady on another.
     */
    private volatile boolean ready = false;


    // ===== 读取缓存 =====
    private static String readCachedJson(String key) {
        // Values under the "onlineSp2" tag are written encrypted by saveCachedJson, so reads pass
        // through ConfigLogger.decrypt.
        return ConfigLogger.decrypt(SharedPreferencesUtil.getInstance().getStringWithTag("onlineSp2", key, ""));
    }

    private long getReceivedTime() {
        if (receivedTime == null) {
            receivedTime = SharedPreferencesUtil.getInstance().getLong(UserAppHelper.getApplication(), receivedTimeKey, 0L);
        }
        return receivedTime;
    }

    private void parseAndApplyOnlineParams(String onlineJson, String abJson) {
        if (onlineParams == null) {
            onlineParams = new ConcurrentHashMap<>();
        }
        // Empty or "{}" cloud JSON leaves the previous params in place, but the A/B parse and the
        // dispatch below still run.
        if (!TextUtils.isEmpty(onlineJson) && !"{}".equals(onlineJson)) {
            try {
                JsonObject params = (JsonObject) new JsonParser().parse(onlineJson);
                // Clearing happens only after the parse succeeds; a parse error or a non-object
                // root lands in the catch, which empties the map.
                onlineParams.clear();
                for (String key : params.keySet()) {
                    String value = "";
                    JsonElement element = params.get(key);
                    // Primitives are kept as their text and objects or arrays as JSON text, e.g.
                    // {"a":1,"b":{"c":2}} gives a="1" and b="{\"c\":2}".
                    if (element != null && element.isJsonPrimitive()) {
                        value = element.getAsString();
                    } else if (element != null) {
                        value = element.toString();
                    }
                    if (value != null && key != null) {
                        onlineParams.put(key, value);
                    }
                }
                ConfigEventFilter.getInstance().update(params.get("nds_event_filter"));
            } catch (Exception e) {
                onlineParams.clear();
            }
        }
        // Runs even when the cloud JSON was skipped, so listeners always receive the current map.
        parseAbConfig(abJson);
        ConfigBroadcaster.dispatch(this.onlineParams);
    }


    private void saveCachedJson(String key, String value) {
        String cryptValue = ConfigLogger.encrypt(value);
        SharedPreferencesUtil.getInstance().setStringWithTag("onlineSp2", key, cryptValue);
    }

    private void parseAbConfig(String abJson) {
        try {
            if (!TextUtils.isEmpty(abJson)) {
                JsonParser parser = new JsonParser();
                JsonObject result2 = parser.parse(abJson).getAsJsonObject();
                if (result2 != null) {
                    // A fresh map replaces the old one, so retry counts from setRetryCount are
                    // dropped and maps handed out earlier by getAbConfig keep their old contents.
                    abConfig = new ConcurrentHashMap<>(4);
                    abKeys.clear();
                    for (String key : result2.keySet()) {
                        // Retry-count keys coming from the server are ignored and never become A/B
                        // keys.
                        if (key.endsWith("_RETRY_COUNT")) continue;
                        abKeys.add(key);
                        // getAsString throws for object or array values, which sends control to
                        // the catch and clears both structures.
                        abConfig.put(key, result2.get(key).getAsString());
                    }
                    ConfigLogger.debug(this.abConfig.toString());
                    return;
                }
            }
        } catch (Exception e) {
            ConfigLogger.debug("解析AB配置出现异常");
        }
        // Reached on empty input or any parse error; abConfig may still be null if no parse has
        // succeeded before.
        if (abConfig != null) {
            abConfig.clear();
        }
        if (abKeys != null) {
            abKeys.clear();
        }
    }

    // ===========================
    // 时间与超时
    // ===========================

    public void saveServerTime(JsonElement serverTimeEl) {
        if (serverTimeEl != null) {
            serverTime = serverTimeEl.getAsLong();
            // Pairs the server timestamp with the monotonic clock at the moment of receipt, so
            // later estimates do not depend on the device wall clock.
            receivedTime = SystemClock.elapsedRealtime();
            SharedPreferencesUtil.getInstance().setLong(UserAppHelper.getApplication(), serverTimeKey, serverTime);
            SharedPreferencesUtil.getInstance().setLong(UserAppHelper.getApplication(), receivedTimeKey, receivedTime);
        }
    }

    // 由记录的服务器时间加上本地开机时长的差值推算当前服务器时间，无有效记录时返回 0
    public long getCurrentServerTime() {
        long currentTime = 0L;
        long serverTime = getServerTime();
        // A stored value of 0 means no server time has been recorded.
        if (serverTime == currentTime) {
            return 0L;
        }
        currentTime = SystemClock.elapsedRealtime();
        long received = getReceivedTime();
        // elapsedRealtime restarts at boot, so a stored receipt time larger than now came from an
        // earlier boot and both values are discarded.
        if (received == 0L || received > currentTime) {
            clearTimestamps();
            return 0L;
        }
        // Example: serverTime 1000000, received 5000, now 8000 gives 1000000 + 8000 - 5000 =
        // 1003000.
        return serverTime + currentTime - received;
    }

    /**
     * @param cloudJson Cloud 下发的 JSON
     * @param abJson    A/B 配置 JSON
     */
    public void applyServerParams(Context context, JsonObject cloudJson, JsonObject abJson) {
        // 记录当前版本
        cloudJson.addProperty("_cur_req_ver", AppVersionInfo.getVersionName(context));
        // Serialized after the version property is added, so both the stored copy and the parsed
        // params include "_cur_req_ver".
        String cloudJsonStr = cloudJson.toString();

        saveAbJson(abJson);
        //保存下发配置 JSON
        saveCachedJson("onlineJson2", cloudJsonStr);

        // A null A/B object becomes "", which parseAbConfig treats as "clear all A/B state".
        String abJsonStr = abJson == null ? "" : abJson.toString();
        // 解析并写入内存，随后分发给监听方
        parseAndApplyOnlineParams(cloudJsonStr, abJsonStr);

        ConfigLogger.debug("请求缓存不生效，保存下发的参数配置");
    }

    // ===== 主流程相关方法 =====
    public String getRequestHash() {
        return requestHash;
    }

    public Map<String, String> getAbConfig() {
        return abConfig;
    }

    public void setRequestHash(String hashValue) {
        requestHash = hashValue;
        // Persisted without going through saveCachedJson's encryption; loadRequestHash reads it
        // back from the same tag and key.
        SharedPreferencesUtil.getInstance().setStringWithTag("onlineSp2", "REQUEST_HASH_KEY", hashValue);
    }

    public void saveAbJson(JsonObject abJson) {
        if (abJson != null) {
            ConfigLogger.debug("" + abJson);
            saveCachedJson("onlineJsonAb", abJson.toString());
        } else {
            // A null object is stored as empty so that the next restore clears the A/B state.
            saveCachedJson("onlineJsonAb", "");
        }
    }

    public boolean isReady() {
        return ready;
    }


    public long getServerTime() {
        if (serverTime == null) {
            serverTime = SharedPreferencesUtil.getInstance().getLong(UserAppHelper.getApplication(), serverTimeKey, 0L);
        }
        return serverTime;
    }

    public void setRetryCount(String param, String newCount) {
        String retryKey = param + "_RETRY_COUNT";
        // abConfig must already have been built by a parse; the entry survives only until the next
        // parseAbConfig replaces the map.
        abConfig.put(retryKey, newCount);
    }

    public void setConfigVersion(JsonElement configVersionEl) {
        if (configVersionEl != null) {
            String value = configVersionEl.getAsString();
            if (value != null) {
                configVersion = value;
                // 持久化确保进程重建后仍可用
                SharedPreferencesUtil.getInstance().setString(UserAppHelper.getApplication(), configVersionKey, value);
            }
        }
    }

    public HashMap<String, String> getOnlineParams() {
        if (onlineParams == null) {
            // On a cold start this restores both maps from the encrypted copies and dispatches
            // them.
            parseAndApplyOnlineParams(readCachedJson("onlineJson2"), readCachedJson("onlineJsonAb"));
        }
        // Returns a copy, so changes made by callers do not reach the cache.
        return new HashMap<>(this.onlineParams);
    }

    public int getRetryCount(String param) {
        int result = 0;
        String retryKey = param + "_RETRY_COUNT";
        String value = abConfig.get(retryKey);
        if (value != null) {
            // A non-numeric stored count makes Integer.parseInt throw to the caller.
            result = Integer.parseInt(value);
        }
        return result;
    }

    public void mergeCachedParams(Context context, JsonObject abJson) {
        String cachedJson = readCachedJson("onlineJson2");
        try {
            // The stored copy is re-tagged with the current version; if it does not parse to a
            // JSON object, the exception is caught and nothing is saved or applied.
            JsonObject cachedJsonObj = (JsonObject) new JsonParser().parse(cachedJson);
            cachedJsonObj.addProperty("_cur_req_ver", AppVersionInfo.getVersionName(context));
            String value = cachedJsonObj.toString();
            saveAbJson(abJson);
            saveCachedJson("onlineJson2", value);
            parseAndApplyOnlineParams(value, abJson == null ? "" : abJson.toString());
            ConfigLogger.debug("请求缓存生效中，缓存参数配置 = " + value);
        } catch (Exception jsonParseException) {
            ConfigLogger.debug("请求缓存生效中，本地配置合并版本号失败, exception:" + jsonParseException.getMessage());
        }
    }

    public void removeParam(String key, boolean refresh) {
        abConfig.remove(key);
        abKeys.remove(key);
        // Also drops the key's retry counter so that none is left behind.
        abConfig.remove(key + "_RETRY_COUNT");
        if (refresh) {
            // The persisted map still contains any retry-count entries, and parseAbConfig skips
            // those when the map is restored.
            JsonElement jsonTree = new Gson().toJsonTree(abConfig);
            JsonObject result2 = jsonTree.getAsJsonObject();
            saveCachedJson("onlineJsonAb", result2.toString());
        }
    }

    public void loadRequestHash() {
        String hashValue = SharedPreferencesUtil.getInstance().getStringWithTag("onlineSp2", "REQUEST_HASH_KEY", "");
        // An empty stored hash leaves the in-memory hash unchanged.
        if (!TextUtils.isEmpty(hashValue)) {
            requestHash = hashValue;
            ConfigLogger.debug("getCachedRequestHash hashValue:" + hashValue);
        }
    }

    public void clearTimestamps() {
        // Both fields are zeroed together with their persisted copies, so getCurrentServerTime
        // returns 0 until the next saveServerTime.
        long value = serverTime = 0L;
        receivedTime = value;
        SharedPreferencesUtil.getInstance().setLong(UserAppHelper.getApplication(), serverTimeKey, value);
        value = 0L;
        SharedPreferencesUtil.getInstance().setLong(UserAppHelper.getApplication(), receivedTimeKey, value);
    }

    public void markReady() {
        ready = true;
        ConfigLogger.debug("通知在线参数已经拿到, 结果:true");
    }

    /**
     * 获取配置参数值
     *
     * @param paramName 参数名称
     * @return 参数Value
     */
    public String getParam(String paramName) {
        String result = "";
        try {
            if (onlineParams == null) {
                // Same lazy restore as getOnlineParams; any exception is printed and the result
                // stays "".
                parseAndApplyOnlineParams(readCachedJson("onlineJson2"), readCachedJson("onlineJsonAb"));
            }
            // An unknown name yields "" rather than null.
            if (onlineParams.containsKey(paramName)) {
                result = onlineParams.get(paramName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public String getConfigVersion() {
        if (configVersion == null) {
            configVersion = SharedPreferencesUtil.getInstance().getString(UserAppHelper.getApplication(), configVersionKey, "");
        }
        // An empty value, whether stored or never saved, is reported as null.
        return TextUtils.isEmpty(configVersion) ? null : configVersion;
    }

    public List<String> getAbKeys() {
        return abKeys;
    }

}
