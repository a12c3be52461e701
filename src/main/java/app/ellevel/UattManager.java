/*
 * Fetches a remote configuration once per app version and caches it in shared preferences. start
 * skips the fetch when a config from the same version is cached; otherwise it waits 15 seconds,
 * and if the feature is enabled by AppConfig or setSupportUatt, it schedules PollTask to POST an
 * encoded, signed request every pollInterval seconds. Each response is decrypted and parsed on a
 * worker. A success saves the config, notifies the game callback and the registered
 * ResultCallbacks, and stops polling; a failure goes through retry, which counts the attempt and
 * may reschedule with a new interval. The number of requests made for each version is stored in
 * preferences across launches.
 */
package app.ellevel;

import app.account.facade.AccountFacade;
import app.callback2.GameCallbackHelper;
import app.channel.CryptoUtil;
import app.crypto.XorDecoder;
import app.threads.NamedRunnable;
import app.threads.ThreadPools;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.common.common.AppConfig;
import com.common.common.HostConstants;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.utils.AesUtil;
import com.common.common.utils.CommonUtils;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.LogUtils;
import com.common.common.utils.SharedPreferencesUtil;

import device.AppVersionInfo;

import java.util.ArrayList;
import java.util.Vector;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class UattManager {
    /**
     * Key under which the session id is placed in the request body.
     */
    private static final String sessionKey = XorDecoder.decodeXor(new byte[]{}, new byte[]{});
    private static final String configKey = XorDecoder.decodeXor(new byte[]{}, new byte[]{});
    /**
     * Read only when startRequests runs, not when start is called.
     */
    private boolean supportUatt;
    /**
     * Set by start; when true, a newly saved config skips the game callback and reaches only the
     * registered ResultCallbacks.
     */
    private boolean hasLocalConfig;
    private PollTask pollTask;
    private ScheduledExecutorService pollExecutor;
    /**
     * One-shot listeners: saveConfig notifies them once and then empties the list.
     */
    private final Vector<ResultCallback> callbacks = new Vector<>(2);
    /**
     * Seconds between polls; updateInterval may replace it with a value from account config.
     */
    private int pollInterval = 10;
    private int maxRequestCount = 15;
    /**
     * Attempt number within this launch; it starts at 1 and only retry advances it.
     */
    private int requestCount = 1;
    /**
     * Requests made in earlier launches for this version, loaded in startRequests.
     */
    private int totalRequestCount = 0;
    /**
     * Becomes true once a config has been accepted, so any later response only stops polling.
     */
    private volatile boolean requesting = false;
    private final boolean uattEnabled = AppConfig.getBoolean("GAME_UATT_ENABLE", false);
    private final String reqVersion = AppVersionInfo.getVersionName(UserAppHelper.getApplication());
    private final String savedVersion = SharedPreferencesUtil.getInstance().getString("uatt_req_version", "");
    /**
     * Computed once, when the singleton is built: true when the stored version name differs from
     * the running one, which forces a new fetch even if a config is cached.
     */
    private final boolean versionChanged = !this.savedVersion.equals(this.reqVersion);

    /**
     * Reloads the poll interval and attempt limit from account config, passing 10 and 15 as
     * defaults. The limit is replaced on every call, but the interval only when it differs. The
     * method returns true only when the interval changed.
     */
    private boolean updateInterval() {
        String intervalValue = AccountFacade.getConfigValue("uatt_interval");
        int interval = CommonUtils.parseInt(intervalValue, 10);
        this.maxRequestCount = CommonUtils.parseInt(AccountFacade.getConfigValue("uatt_count"), 15);
        LogUtils.log("UattConfigAgent", "" + interval + ", \u8bf7\u6c42\u6700\u5927\u6b21\u6570\uff1a" + this.maxRequestCount);
        if (interval != this.pollInterval) {
            this.pollInterval = interval;
            return true;
        }
        return false;
    }

    private void parseConfig(final String encryptedData) {
        // A config was already accepted, so a late response just stops polling instead of saving a
        // second time.
        if (this.requesting) {
            this.stopPolling();
        } else {
            // A reply counts as success only when its code is "0000" and it carries a non-empty
            // data object; anything else, including an exception while decrypting or parsing, is
            // treated as a failed attempt.
            ThreadPools.executeSync(new NamedRunnable("uatt_config_result"){

                @Override
                public void execute() {
                    try {
                        String json = AesUtil.decryptBase64(encryptedData, XorDecoder.decodeXor(new byte[]{}, new byte[]{}), "0000000000000000");
                        LogUtils.log("UattConfigAgent", "\u89e3\u6790\u524d\u6570\u636e\uff1a " + json);
                        JSONObject response = new JSONObject(json);
                        if ("0000".equals(response.optString("code"))) {
                            JSONObject data = response.optJSONObject("data");
                            if (data != null && data.length() > 0) {
                                // Set before saving, so a response handled while saveConfig runs
                                // takes the stop-only branch above.
                                UattManager.this.requesting = true;
                                UattManager.this.saveConfig(data);
                                UattManager.this.stopPolling();
                                return;
                            }
                        }
                        UattManager.this.retry();
                        return;
                    }
                    catch (Exception exception) {
                        LogUtils.log("UattConfigAgent", "");
                        UattManager.this.retry();
                        return;
                    }
                }
            });
        }
    }

    /**
     * Stores the config together with the current version name and removes the request counter
     * kept under the previously saved version's key.
     */
    private void saveConfig(JSONObject config) {
        String json = config.toString();
        SharedPreferencesUtil.getInstance().setString("UATT_CONFIG", json);
        SharedPreferencesUtil.getInstance().setString("uatt_req_version", this.reqVersion);
        SharedPreferencesUtil.getInstance().removeSharePrefParam("uatt_total_count" + this.savedVersion);
        // Only when nothing was cached at start does the game callback fire; a refresh after a
        // version change reaches only the registered callbacks.
        if (!this.hasLocalConfig) {
            GameCallbackHelper.getInstance().onUattCallBack(json);
        }
        // Iterates a copy, so a callback that calls registerCallback does not modify the list
        // being walked.
        ArrayList<ResultCallback> arrayList = new ArrayList<ResultCallback>(this.callbacks);
        LogUtils.log("UattConfigAgent", "");
        for (ResultCallback resultCallback : arrayList) {
            resultCallback.result(json);
        }
        this.callbacks.clear();
    }

    /**
     * Runs on the main thread after start's delay. It loads the persisted request total for the
     * current version and starts polling with no initial delay; if neither the AppConfig flag nor
     * supportUatt is set, nothing is scheduled.
     */
    private void startRequests() {
        if (this.uattEnabled || this.supportUatt) {
            this.totalRequestCount = SharedPreferencesUtil.getInstance().getInt("uatt_total_count" + this.reqVersion, 0);
            this.schedulePolling(false);
            return;
        }
        LogUtils.log("UattConfigAgent", "not support uatt, stop!");
    }

    private void onConfigResponse(String string) {
        LogUtils.log("UattConfigAgent", "\u914d\u7f6e\u8bf7\u6c42\u6210\u529f");
        this.parseConfig(string);
    }

    public static UattManager getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Called after every failed send, reply or parse. With the default limit of 15: the first send
     * uses requestCount 1 and each failure adds one, so the 15th failure makes it 16, which
     * exceeds the limit and stops polling. While under the limit, the existing schedule keeps
     * firing; polling is rebuilt only when updateInterval reports a new interval.
     */
    private void retry() {
        ++this.requestCount;
        if (this.requestCount <= this.maxRequestCount) {
            if (this.updateInterval()) {
                this.stopPolling();
                // The delayed start makes the first request under the new interval wait a full
                // interval, for example 30 seconds after a change to 30.
                this.schedulePolling(true);
            }
        } else {
            this.stopPolling();
        }
    }

    /**
     * Creates a new task and a new scheduler on each call, so callers stop the previous ones
     * first. The delay counts from the end of each run, and sendRequest only enqueues, so sends
     * come about pollInterval seconds apart.
     */
    private void schedulePolling(boolean delayed) {
        int initialDelay = delayed ? this.pollInterval : 0;
        this.pollTask = new PollTask();
        this.pollExecutor = ThreadPools.newSingleThreadScheduler("");
        this.pollExecutor.scheduleWithFixedDelay(this.pollTask, initialDelay, this.pollInterval, TimeUnit.SECONDS);
    }

    /**
     * The plain JSON is logged and then passed through CryptoUtil.decryptSecondary to form
     * encodeData, while sign is the MD5 hex of that same plain JSON.
     */
    private String buildRequestBody(int totalCount) throws Exception {
        JSONObject object = new JSONObject();
        object.put(sessionKey, UserAppHelper.getSessionId());
        object.put("_dev_id", DevicesUtils.getDeviceId());
        object.put("_fst_open_time", UserApp.getFirstInstallTime());
        object.put("total_request_num", totalCount);
        String string = object.toString();
        LogUtils.log("UattConfigAgent", "request params: " + string);
        String encodeData = CryptoUtil.decryptSecondary(string);
        String sign = CryptoUtil.md5HexOfString(string);
        JSONObject body = new JSONObject();
        body.put("encodeData", encodeData);
        body.put("sign", sign);
        return body.toString();
    }

    /**
     * Network errors and ParseErrors from Volley each count as one failed attempt.
     */
    private void onRequestError(VolleyError volleyError) {
        LogUtils.log("UattConfigAgent", "" + volleyError);
        this.retry();
    }

    /**
     * Shuts down and forgets the scheduler; on a second call the scheduler is already null and
     * only the task is cleared.
     */
    private void stopPolling() {
        LogUtils.log("UattConfigAgent", "");
        if (this.pollExecutor != null) {
            this.pollExecutor.shutdown();
            this.pollExecutor = null;
        }
        this.pollTask = null;
    }

    /**
     * PollTask invokes this on the scheduler thread. The total sent is the stored count plus this
     * launch's attempt number; for example, 5 from earlier launches plus attempt 2 gives 7.
     */
    private void sendRequest() {
        try {
            int totalCount = this.totalRequestCount + this.requestCount;
            LogUtils.log("UattConfigAgent", "" + this.requestCount + " ,\u8bf7\u6c42\u603b\u6b21\u6570\u4e3a\uff1a" + totalCount);
            VolleySingleton volleySingleton = VolleySingleton.getInstance(UserAppHelper.getApplication());
            Response.Listener<String> listener = new Response.Listener<String>(){

                @Override
                public void onResponse(String string) {
                    UattManager.this.onConfigResponse(string);
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener(){

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    UattManager.this.onRequestError(volleyError);
                }
            };
            String body = this.buildRequestBody(totalCount);
            volleySingleton.addToRequestQueue(new JsonRequest<String>(Request.Method.POST, "", body, listener, errorListener){

                @Override
                public String getBizName() {
                    return HostConstants.ATTRIBUTION.getBizName();
                }

                @Override
                public Response<String> parseNetworkResponse(NetworkResponse networkResponse) {
                    String string;
                    try {
                        // The charset comes from the response headers and falls back to UTF-8; a
                        // decoding failure becomes a ParseError, which reaches onRequestError.
                        string = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8"));
                    }
                    catch (Exception exception) {
                        return Response.error(new ParseError(exception));
                    }
                    return Response.success(string, HttpHeaderParser.parseCacheHeaders(networkResponse));
                }

                @Override
                public boolean useFrameworkEncryption() {
                    return true;
                }
            });
            // The total is stored right after enqueuing, before any reply, so the count survives a
            // restart even if the request never returns.
            SharedPreferencesUtil.getInstance().setInt("uatt_total_count" + this.reqVersion, totalCount);
            return;
        }
        catch (Exception exception) {
            LogUtils.log("UattConfigAgent", "requestService error: " + exception.getMessage());
            this.retry();
            return;
        }
    }

    /**
     * Returns early when a config is cached and the version is unchanged. Otherwise startRequests
     * runs 15 seconds later on the main looper.
     */
    public void start() {
        String savedConfig = SharedPreferencesUtil.getInstance().getString("UATT_CONFIG", "");
        this.hasLocalConfig = !TextUtils.isEmpty(savedConfig);
        if (this.hasLocalConfig && !this.versionChanged) {
            LogUtils.log("UattConfigAgent", "is same version ,has uatt config:" + savedConfig);
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(this::startRequests, 15000L);
    }

    /**
     * Null and already-registered callbacks are ignored. Callbacks registered after a delivery are
     * notified only by a later save.
     */
    public void registerCallback(ResultCallback resultCallback) {
        LogUtils.log("UattConfigAgent", "registerCallback :" + resultCallback);
        if (resultCallback == null) {
            return;
        }
        if (!this.callbacks.contains(resultCallback)) {
            this.callbacks.add(resultCallback);
        }
    }

    /**
     * Returns the cached JSON, or the empty default when nothing has been saved.
     */
    public String getConfig() {
        String string = SharedPreferencesUtil.getInstance().getString("UATT_CONFIG", "");
        LogUtils.log("UattConfigAgent", "getUattConfig :" + string);
        return string;
    }

    public void setSupportUatt(boolean support) {
        LogUtils.log("UattConfigAgent", "setSupportUatt :" + support);
        this.supportUatt = support;
    }

    private UattManager() {
    }

    /**
     * Each scheduled run sends one request.
     */
    private class PollTask
    implements Runnable {
        private PollTask() {
        }

        @Override
        public void run() {
            UattManager.this.sendRequest();
        }
    }

    /**
     * Holds the singleton; the JVM initializes this class once, on the first getInstance call.
     */
    private static class InstanceHolder {
        private static final UattManager instance = new UattManager();

        public static UattManager get() {
            return instance;
        }
    }

}
