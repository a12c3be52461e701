/*
 * Fetches online config parameters over a one-thread Volley queue and uploads pending callback
 * events. startSync runs fetchParamResult through a SyncRetryRunner that is created once. That
 * path collects the request parameters, serializes them with Gson, encodes and signs them, posts
 * them, and blocks up to 10 s for the decoded reply, which ConfigResponseParser then applies. The
 * runner callbacks report each outcome to ConfigLoadTracker as code 0, 1 or 2, and on success they
 * mark the cache ready. Pending events kept in the cache's AB map are uploaded by
 * retryPendingEvent, and a failed upload is retried after 10 s through scheduleRetry until the
 * cache's retry count reaches 3.
 */
package app.onlineconfig;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.channel.CryptoUtil;
import app.crypto.XorDecoder;
import app.trace.SyncTracer;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RequestQueueConfig;
import com.android.volley.Response;
import com.android.volley.ThreadPriorityEnum;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.common.common.HostConstants;
import com.google.gson.Gson;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineConfigClient {
    private static final String reportPath;
    private static final String configPath;
    static {
        // Both paths are decoded once, when the class loads, and are shared by every instance.
        reportPath = XorDecoder.decodeXor(
                new byte[]{},
                new byte[]{}
        );
        configPath = XorDecoder.decodeXor(
                new byte[]{},
                new byte[]{}
        );
    }

    private final Context context;
    private final OnlineConfigCache configStore;
    private final ConfigLoadTracker stateTracker;

    private final RequestQueue requestQueue;
    /**
     * Null until the first startSync; each later call runs the same runner again.
     */
    private SyncRetryRunner syncRunner;
    private ConfigParamCollector paramCollector;
    private final ConfigResponseParser responseParser;

    public OnlineConfigClient(Context context, OnlineConfigCache configStore, ConfigLoadTracker stateTracker) {
        this.context = context;
        this.configStore = configStore;
        this.stateTracker = stateTracker;

        this.paramCollector = new ConfigParamCollector();
        this.responseParser = new ConfigResponseParser(this, configStore, stateTracker);

        RequestQueueConfig requestQueueConfig = new RequestQueueConfig();
        // With a single worker thread, config fetches, callback uploads and fetchUrl requests run
        // one at a time, in the order they were queued.
        requestQueueConfig.setThreadPoolSize(1);
        requestQueue = Volley.newRequestQueue(context, requestQueueConfig);
        requestQueue.setThreadPriority(ThreadPriorityEnum.SLIGHT_HIGH);
    }

    /**
     * Adds nothing to the path; it returns the path unchanged and logs it.
     */
    private String buildBaseUrl(String path) {
        String fullUrl = "" + path;
        ConfigLogger.info("getFullUrl  curBaseUrl:" + fullUrl);
        return fullUrl;
    }

    /**
     * Blocks the calling thread until the reply arrives or 10 s pass. A timeout throws
     * TimeoutException, and a Volley error comes through future.get as an exception that the sync
     * runner treats as a failed attempt.
     */
    private String fetchOnlineParams(RequestQueue requestQueue) throws Exception {
        RequestFuture<String> future = RequestFuture.newFuture();
        Map<String, Object> paramMap = paramCollector.collect(this.context, this.configStore.getRequestHash());
        String json = new Gson().toJson(paramMap);
        ConfigLogger.info("" + json);
        String encodeData = CryptoUtil.decryptSecondary(json);
        // The sign is the MD5 hex of the plain JSON, not of the encoded ENCODE_DATA value.
        String sign = CryptoUtil.md5HexOfString(json);
        String param = String.format(Locale.ENGLISH, "?ENCODE_DATA=%s&sign=%s&scVer=%s", encodeData, sign, "1.1");
        String url = buildBaseUrl(configPath + param);
        Request<String> request = new StringRequest(Request.Method.POST, url, future, future) {
            @Override
            public String getBizName() {
                return HostConstants.REMOTECFG.getBizName();
            }

            @Override
            public boolean useFrameworkEncryption() {
                return true;
            }
        };
        // The request UUID is stored as the relation id so that OSS events reported by the tracker
        // can be tied to this request.
        this.stateTracker.setRelationId(request.getRequestUUID());
        request.setTag("OnlineConfigNewThread");
        request.setShouldCache(false);
        // A 5 s timeout, zero retries and no backoff leave all retrying to SyncRetryRunner; the 10
        // s wait on the future covers that one attempt.
        request.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                0,
                0f));
        requestQueue.add(request);
        String resultJson = future.get(10000, TimeUnit.MILLISECONDS);
        resultJson = ConfigLogger.decryptResponse(resultJson);

        ConfigLogger.info("" + resultJson);
        return resultJson;
    }

    /**
     * The retry count is kept in the cache for each event. Read as 0, 1 or 2, it is raised to 1, 2
     * or 3 and another upload is posted to the main looper after 10 s; read as 3 or more, the
     * event is removed with the false flag instead.
     */
    private void scheduleRetry(String event, String json) {
        ConfigLogger.info("【callback】" + event + " 10s 后重试上报。");
        int retryCount = this.configStore.getRetryCount(event);
        if (retryCount < 3){
            this.configStore.setRetryCount(event, String.valueOf(retryCount+1));
            Handler handler = new Handler(Looper.getMainLooper());
            // The delayed task only enqueues a new upload; the network work still runs on the
            // queue thread.
            handler.postDelayed(() -> reportEventNow(event, json), 1000 * 10L);
        } else {
            this.configStore.removeParam(event,false);
        }
    }

    private ConfigResult fetchParamResult() throws Exception {
        String onlineParams = fetchOnlineParams(requestQueue);
        return responseParser.parse(context, onlineParams);
    }

    private void reportEventNow(String event, String json) {
        uploadCallback(event, json);
    }

    /**
     * These static accessors let the anonymous listeners and callbacks reach instance state.
     */
    public static OnlineConfigCache getConfigStore(OnlineConfigClient client) {
        return client.configStore;
    }

    public static SyncRetryRunner getSyncRunner(OnlineConfigClient client) {
        return client.syncRunner;
    }

    public static void retryFromCallback(OnlineConfigClient client, String event, String json) {
        client.scheduleRetry(event, json);
    }

    /**
     * When json is null, nothing is sent and no retry is scheduled.
     */
    private void uploadCallback(String event, String json) {
        if (json != null) {
            String url = buildBaseUrl(reportPath);
            String encodeData = CryptoUtil.decryptSecondary(json);
            // If hashing throws, sign stays null and String.format writes "null" into the query.
            String sign = null;
            try {
                sign = CryptoUtil.md5HexOfString(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String param = String.format(Locale.ENGLISH, "?ENCODE_DATA=%s&sign=%s", encodeData, sign);
            url = url + param;
            ConfigLogger.info("【callback】上报事件名称 = " + event + "" + json + "" + url);
            Request<String> request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    String result = ConfigLogger.decryptResponse(response);
                    ConfigLogger.info("【callback】json解密成功：" + result);
                    if (result != null) {
                        try {
                            JSONObject responseJson = new JSONObject(result);
                            String code = responseJson.getString("code");
                            // Only "0000" clears the cached event; any other code schedules a
                            // retry. A body that does not parse, or one without "code", ends in
                            // the caught JSONException with neither removal nor retry, and so does
                            // a null decrypted result.
                            if ("0000".equals(code)) {
                                OnlineConfigClient.getConfigStore(OnlineConfigClient.this).removeParam(event, true);
                                ConfigLogger.info("【callback】" + event + " 上报成功，移除缓存。");
                            } else {
                                OnlineConfigClient.retryFromCallback(OnlineConfigClient.this, event, json);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and HTTP errors take the same retry path as a non-"0000" code.
                    OnlineConfigClient.retryFromCallback(OnlineConfigClient.this, event, json);
                }
            }) {
                @Override
                public String getBizName() {
                    return HostConstants.REMOTECFG.getBizName();
                }

                @Override
                public boolean useFrameworkEncryption() {
                    return true;
                }
            };

            request.setTag("OnlineConfigNewCallbackThread");
            requestQueue.add(request);
        }
    }

    public static ConfigLoadTracker getStateTracker(OnlineConfigClient client) {
        return client.stateTracker;
    }

    /**
     * Uploads only keys found in the AB map that have no "_RETRY_COUNT" entry yet; writing "0"
     * there marks the key in the map that getAbConfig returned, so a repeat call only logs.
     */
    public void retryPendingEvent(String key) {
        Map<String, String> abMap = this.configStore.getAbConfig();
        if (abMap != null && abMap.containsKey(key)) {
            ConfigLogger.info("【callback】匹配到事件名称 = " + key);
            String keyOfRetry = key + "_RETRY_COUNT";
            if (abMap.containsKey(keyOfRetry)) {
                ConfigLogger.info("匹配到事件名称 = " + key + " 当前重试次数 = " + abMap.get(keyOfRetry));
            } else {
                ConfigLogger.info("【callback】上报事件名称 = " + key);
                abMap.put(keyOfRetry, "0");
                String json = abMap.get(key);
                uploadCallback(key, json);
            }
        }
    }

    public void startSync() {
        // begin runs on every call, but end runs only on success, so a failed sync leaves the
        // trace open.
        SyncTracer.begin(SyncTracer.syncKey);
        // The runner and its callback are built on the first call only; later calls just execute
        // the existing runner.
        if (this.syncRunner == null) {
            this.syncRunner = new SyncRetryRunner(() -> fetchParamResult());

            this.syncRunner.start(new SyncRetryRunner.Callback() {
                @Override
                public void onFailed() {
                    ConfigLogger.info("同步失败，重复" + OnlineConfigClient.getSyncRunner(OnlineConfigClient.this).getRunCount() + "");
                    // Code 0 reaches the game, or is held for it, but does not notify the success
                    // listeners.
                    OnlineConfigClient.getStateTracker(OnlineConfigClient.this).onLoadResult(0);
                    OnlineConfigClient.getStateTracker(OnlineConfigClient.this).reportLoadFailure();
                }

                @Override
                public void onSuccess(ConfigResult result) {
                    int runCount = OnlineConfigClient.getSyncRunner(OnlineConfigClient.this).getRunCount();// 重试次数
                    ConfigLogger.info("" + runCount + "");
                    OnlineConfigClient.getStateTracker(OnlineConfigClient.this).reportLoadSuccess(runCount);//统计在线参数拉取成功
                    // An updated result maps to 2 and an unchanged one to 1; both notify the
                    // listeners.
                    OnlineConfigClient.getStateTracker(OnlineConfigClient.this).onLoadResult(result.updated ?2:1);
                    SyncTracer.end(SyncTracer.syncKey);
                    // The cache is marked ready only after the tracker has been told the load
                    // state.
                    OnlineConfigClient.getConfigStore(OnlineConfigClient.this).markReady();
                }

                @Override
                public void onRetry(int nextRunCount) {
                    ConfigLogger.info("同步失败，重试runCount:" + nextRunCount + "" + System.currentTimeMillis());
                }

                @Override
                public void onStart() {
                    ConfigLogger.info("在线参数请求任务开始执行~");
                    OnlineConfigClient.getStateTracker(OnlineConfigClient.this).reportLoadStart();
                }
            });
        }

        this.syncRunner.execute();

    }


    /**
     * Each key still passes through retryPendingEvent's checks, so keys that are already marked
     * are skipped.
     */
    public void retryAllPending() {
        List<String> pendingKeys = this.configStore.getAbKeys();
        if (pendingKeys != null) {
            for (String pendingKey : pendingKeys) {
                retryPendingEvent(pendingKey);
            }
        }
    }

    /**
     * A plain GET tagged for the CDN, with framework encryption off. Its body is returned without
     * decoding, caching is left at Volley's default, and the call blocks up to 10 s like
     * fetchOnlineParams.
     */
    public String fetchUrl(String url) throws Exception {
        RequestFuture<String> future = RequestFuture.newFuture();
        Request<String> request = new StringRequest(Request.Method.GET, url, future, future) {

            @Override
            public String getBizName() {
                return HostConstants.CDN.getBizName();
            }

            @Override
            public boolean useFrameworkEncryption() {
                return false;
            }
        };
        request.setTag("OnlineConfigNewThread");
        request.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                0,
                0f));
        requestQueue.add(request);
        return future.get(10000, TimeUnit.MILLISECONDS);
    }
}
