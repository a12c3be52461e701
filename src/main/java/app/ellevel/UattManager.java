package app.ellevel;

import app.account.facade.AccountFacade;
import app.appcontext.ActivityTracker;
import app.appcontext.FeatureSwitch;
import app.channel.AesCipher;
import app.channel.AppVersionHelper;
import app.channel.CryptoUtil;
import app.channel.Logger2;
import app.channel.NetworkUtils;
import app.channel.ValueParser;
import app.keyholder.StringDecoder;
import app.threads.NamedRunnable;
import app.threads.ThreadPools;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.common.common.HostConstants;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.route.UserGameHelperRoute;

import java.util.ArrayList;
import java.util.Vector;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class UattManager {
    private static final String sessionKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String configKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    private boolean supportUatt;
    private boolean hasLocalConfig;
    private PollTask pollTask;
    private ScheduledExecutorService pollExecutor;
    private final Vector<ResultCallback> callbacks = new Vector<>(2);
    private int pollInterval = 10;
    private int maxRequestCount = 15;
    private int requestCount = 1;
    private int totalRequestCount = 0;
    private volatile boolean requesting = false;
    private final boolean uattEnabled = FeatureSwitch.isEnabled("GAME_UATT_ENABLE", false);
    private final String reqVersion = AppVersionHelper.getInstance().getVersion(ActivityTracker.getContext());
    private final String savedVersion = SharedPreferencesUtil.getInstance().getString("uatt_req_version", "");
    private final boolean versionChanged = !this.savedVersion.equals(this.reqVersion);

    private boolean updateInterval() {
        String string2 = AccountFacade.getConfigValue("uatt_interval");
        int interval = ValueParser.parseInt(string2, 10);
        this.maxRequestCount = ValueParser.parseInt(AccountFacade.getConfigValue("uatt_count"), 15);
        Logger2.log("UattConfigAgent", "" + interval + ", \u8bf7\u6c42\u6700\u5927\u6b21\u6570\uff1a" + this.maxRequestCount);
        if (interval != this.pollInterval) {
            this.pollInterval = interval;
            return true;
        }
        return false;
    }

    private void parseConfig(final String encryptedData) {
        if (this.requesting) {
            this.stopPolling();
        } else {
            ThreadPools.executeSync(new NamedRunnable("uatt_config_result"){

                @Override
                public void execute() {
                    try {
                        String string = AesCipher.decrypt(encryptedData, StringDecoder.decode(new byte[]{}, new byte[]{}), "0000000000000000");
                        Logger2.log("UattConfigAgent", "\u89e3\u6790\u524d\u6570\u636e\uff1a " + string);
                        JSONObject response = new JSONObject(string);
                        if ("0000".equals(response.optString("code"))) {
                            JSONObject data = response.optJSONObject("data");
                            if (data != null && data.length() > 0) {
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
                        Logger2.log("UattConfigAgent", "");
                        UattManager.this.retry();
                        return;
                    }
                }
            });
        }
    }

    private void saveConfig(JSONObject jSONObject) {
        String string = jSONObject.toString();
        SharedPreferencesUtil.getInstance().setString("UATT_CONFIG", string);
        SharedPreferencesUtil.getInstance().setString("uatt_req_version", this.reqVersion);
        SharedPreferencesUtil.getInstance().removeSharePrefParam("uatt_total_count" + this.savedVersion);
        if (!this.hasLocalConfig) {
            UserGameHelperRoute.getInstance().uattCallback(string);
        }
        ArrayList<ResultCallback> arrayList = new ArrayList<ResultCallback>(this.callbacks);
        Logger2.log("UattConfigAgent", "");
        for (ResultCallback resultCallback : arrayList) {
            resultCallback.result(string);
        }
        this.callbacks.clear();
    }

    private void startRequests() {
        if (this.uattEnabled || this.supportUatt) {
            this.totalRequestCount = SharedPreferencesUtil.getInstance().getInt("uatt_total_count" + this.reqVersion, 0);
            this.schedulePolling(false);
            return;
        }
        Logger2.log("UattConfigAgent", "not support uatt, stop!");
    }

    private void onConfigResponse(String string) {
        Logger2.log("UattConfigAgent", "\u914d\u7f6e\u8bf7\u6c42\u6210\u529f");
        this.parseConfig(string);
    }

    public static UattManager getInstance() {
        return InstanceHolder.get();
    }

    private void retry() {
        ++this.requestCount;
        if (this.requestCount <= this.maxRequestCount) {
            if (this.updateInterval()) {
                this.stopPolling();
                this.schedulePolling(true);
            }
        } else {
            this.stopPolling();
        }
    }

    private void schedulePolling(boolean delayed) {
        int initialDelay = delayed ? this.pollInterval : 0;
        this.pollTask = new PollTask();
        this.pollExecutor = ThreadPools.newSingleThreadScheduler("");
        this.pollExecutor.scheduleWithFixedDelay(this.pollTask, initialDelay, this.pollInterval, TimeUnit.SECONDS);
    }

    private String buildRequestBody(int totalCount) throws Exception {
        JSONObject object = new JSONObject();
        object.put(sessionKey, ActivityTracker.getSessionId());
        object.put("_dev_id", DevicesUtils.getDeviceId());
        object.put("_fst_open_time", NetworkUtils.getInstance().getFirstOpenTime(ActivityTracker.getContext()));
        object.put("total_request_num", totalCount);
        String string = object.toString();
        Logger2.log("UattConfigAgent", "request params: " + string);
        String encodeData = CryptoUtil.decryptSecondary(string);
        String sign = CryptoUtil.md5HexOfString(string);
        JSONObject body = new JSONObject();
        body.put("encodeData", encodeData);
        body.put("sign", sign);
        return body.toString();
    }

    private void onRequestError(VolleyError volleyError) {
        Logger2.log("UattConfigAgent", "" + volleyError);
        this.retry();
    }

    private void stopPolling() {
        Logger2.log("UattConfigAgent", "");
        if (this.pollExecutor != null) {
            this.pollExecutor.shutdown();
            this.pollExecutor = null;
        }
        this.pollTask = null;
    }

    private void sendRequest() {
        try {
            int totalCount = this.totalRequestCount + this.requestCount;
            Logger2.log("UattConfigAgent", "" + this.requestCount + " ,\u8bf7\u6c42\u603b\u6b21\u6570\u4e3a\uff1a" + totalCount);
            VolleySingleton volleySingleton = VolleySingleton.getInstance(ActivityTracker.getContext());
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
            String string = this.buildRequestBody(totalCount);
            volleySingleton.addToRequestQueue(new JsonRequest<String>(1, "", string, listener, errorListener){

                @Override
                public String getBizName() {
                    return HostConstants.ATTRIBUTION.getBizName();
                }

                @Override
                public Response<String> parseNetworkResponse(NetworkResponse networkResponse) {
                    String string;
                    try {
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
            SharedPreferencesUtil.getInstance().setInt("uatt_total_count" + this.reqVersion, totalCount);
            return;
        }
        catch (Exception exception) {
            Logger2.log("UattConfigAgent", "requestService error: " + exception.getMessage());
            this.retry();
            return;
        }
    }

    public void start() {
        String string = SharedPreferencesUtil.getInstance().getString("UATT_CONFIG", "");
        this.hasLocalConfig = !TextUtils.isEmpty(string);
        if (this.hasLocalConfig && !this.versionChanged) {
            Logger2.log("UattConfigAgent", "is same version ,has uatt config:" + string);
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(this::startRequests, 15000L);
    }

    public void registerCallback(ResultCallback resultCallback) {
        Logger2.log("UattConfigAgent", "registerCallback :" + resultCallback);
        if (resultCallback == null) {
            return;
        }
        if (!this.callbacks.contains(resultCallback)) {
            this.callbacks.add(resultCallback);
        }
    }

    public String getConfig() {
        String string = SharedPreferencesUtil.getInstance().getString("UATT_CONFIG", "");
        Logger2.log("UattConfigAgent", "getUattConfig :" + string);
        return string;
    }

    public void setSupportUatt(boolean support) {
        Logger2.log("UattConfigAgent", "setSupportUatt :" + support);
        this.supportUatt = support;
    }

    private UattManager() {
    }

    private class PollTask
    implements Runnable {
        private PollTask() {
        }

        @Override
        public void run() {
            UattManager.this.sendRequest();
        }
    }

    private static class InstanceHolder {
        private static final UattManager instance = new UattManager();

        public static UattManager get() {
            return instance;
        }
    }

}
