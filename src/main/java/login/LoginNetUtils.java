/*
 * Sends the account server's login, logout, cancel and user-data requests and hands each reply to
 * a callback. Each public method builds a parameter map and passes it through postRequest or
 * sendRequest, which add the session token and the shared device fields, then queue a Volley POST.
 * The POST body is produced by encodeRequest only when Volley asks for it. Replies are decoded,
 * parsed as JSON and routed by their "code" field to ResponseCallback. One instance holds the
 * cached device fields and the map from the last login call, which reLogin sends again.
 */
package login;

import callback.DataCallback;
import callback.LoginEventListener;
import callback.ResponseCallback;

import app.ActivityTracker;
import app.FeatureSwitch;

import app.account.login.AccountProcessor;
import app.account.login.LoginProcessor;

import android.os.Build;

import app.channel.AppVersionHelper;
import app.channel.ChannelUtil;
import app.channel.NetworkUtils;
import app.channel.RandomUtil;
import app.channel.UnionIdHelper;
import app.channel.ValueParser;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.HostConstants;
import com.common.common.UserAppEnv;
import com.common.common.utils.DevicesUtils;
import com.common.newstatistic.DeviceInfoProvider;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginNetUtils {
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * half-built object.
     */
    private static volatile LoginNetUtils instance = null;
    /**
     * Filled on the first buildCommonParams call and then reused, so it is shared by every request
     * this instance sends.
     */
    private final HashMap<String, Object> commonParams = new HashMap<>();
    /**
     * Holds the caller's own map by reference, not a copy, so later changes to that map by the
     * caller or by sendRequest show up in reLogin.
     */
    private HashMap<String, Object> lastLoginParams;

    private LoginNetUtils() {
    }

    /**
     * Serializes the full map, token included, to JSON and passes it to the native call. Only the
     * token-free copy is logged. It is called from getParams, so it reads the map as it stands
     * when Volley builds the body, after sendRequest has filled it.
     */
    private HashMap<String, String> encodeRequest(HashMap<String, Object> hashMap) {
        String json = new Gson().toJson(hashMap);
        log(new Gson().toJson(withoutToken(hashMap)));

        HashMap<String, String> hashMap2 = new HashMap<>();
        hashMap2.put("", "2.2");
        hashMap2.put("ENCODE_DATA", ValueParser.parse(UserAppEnv.getAppEnv().jniCall("3", json)));
        log(ValueParser.parse(UserAppEnv.getAppEnv().jniCall("3", json)));
        return hashMap2;
    }

    /**
     * Copy of the request parameters without the session token, for logging.
     */
    private static HashMap<String, Object> withoutToken(HashMap<String, Object> hashMap) {
        // A shallow copy, so removing the token here leaves the map that is actually sent
        // untouched.
        HashMap<String, Object> loggable = new HashMap<>(hashMap);
        loggable.remove("token");
        return loggable;
    }

    /**
     * str is the tag echoed back to every callback and str2 is the endpoint path. A token the
     * caller already put in the map is kept, but putAll overwrites any caller key that also
     * appears in the common fields. Request method 1 is Volley's POST.
     */
    private void sendRequest(final String str, String str2, final HashMap<String, Object> hashMap, final ResponseCallback responseCallback) {
        if (hashMap.get("token") == null) {
            hashMap.put("token", AccountProcessor.getInstance().getToken());
        }
        hashMap.putAll(buildCommonParams());
        log("requestData :" + withoutToken(hashMap));
        Request<String> stringRequest = new StringRequest(1,
                "" + str2,
                response -> onResponseDecoded(str, responseCallback, response),
                error -> onRequestError(responseCallback, str, error)
        ) {
            @Override
            public String getBizName() {
                return HostConstants.USERLOGIN.getBizName();
            }

            @Override
            public Map<String, String> getParams() {
                return encodeRequest(hashMap);
            }

            @Override
            public boolean useFrameworkEncryption() {
                return true;
            }
        };
        // Timeout of 10000 ms with one retry. With a backoff multiplier of 1.0, the retry's
        // timeout grows to 10000 + 10000 × 1.0 = 20000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        VolleySingleton.getInstance(ActivityTracker.getAppContext()).getRequestQueue().add(stringRequest);
    }

    /**
     * A code of "0" passes the whole JSON object to serverSuccess. "-99" first runs handleOffline,
     * even when there is no callback, and then reports userOffLine. Any other value goes to
     * serverFail with the server's "msg"; a missing code reads as "", so it lands here too. If the
     * body fails to parse as JSON, serverFail gets code "1000".
     */
    private void handleResponse(String str, String str2, ResponseCallback responseCallback) {
        try {
            JSONObject jSONObject = new JSONObject(str2);
            String optString = jSONObject.optString("code");
            if ("0".equals(optString)) {
                log("数据请求成功");
                if (responseCallback != null) {
                    responseCallback.serverSuccess(jSONObject, str);
                }
            } else if ("-99".equals(optString)) {
                LoginProcessor.getInstance().handleOffline();
                if (responseCallback != null) {
                    responseCallback.userOffLine(str);
                }
            } else if (responseCallback != null) {
                responseCallback.serverFail(jSONObject.optString("msg"), optString, str);
            }
        } catch (Exception unused) {
            log(" json Exception " + str2);
            if (responseCallback != null) {
                responseCallback.serverFail("json Exception", "1000", str);
            }
        }
    }

    /**
     * The raw reply is decoded before parsing, so handleResponse only ever sees the decoded text.
     */
    private void onResponseDecoded(String str, ResponseCallback responseCallback, String response) {
        response = DebugLog.getInstance().decode(response);
        log("loginSever resultDecode: " + response);
        handleResponse(str, response, responseCallback);
    }

    /**
     * Every transport failure reaches the callback as code "10003". The Volley message is only
     * logged.
     */
    private void onRequestError(ResponseCallback responseCallback, String requestTag, VolleyError volleyError) {
        log("result Exception " + volleyError.getMessage());
        if (responseCallback != null) {
            responseCallback.serverFail("request error", "10003", requestTag);
        }
    }

    public static LoginNetUtils getInstance() {
        if (instance == null) {
            synchronized (LoginNetUtils.class) {
                if (instance == null) {
                    instance = new LoginNetUtils();
                }
            }
        }
        return instance;
    }

    /**
     * After the first fill, this returns the same map without reading anything again. Values such
     * as network type and language therefore stay as they were at the first request.
     */
    private HashMap<String, Object> buildCommonParams() {
        if (this.commonParams.containsKey("")) {
            return this.commonParams;
        }

        commonParams.put("", UnionIdHelper.getInstance().getUmengAppKey());
        commonParams.put("deviceId", DevicesUtils.getDeviceId(false));
        commonParams.put("pkg", RandomUtil.getPackageName(ActivityTracker.getAppContext()));
        commonParams.put("", NetworkUtils.getInstance().getNetworkType(ActivityTracker.getAppContext()));
        commonParams.put("", AppVersionHelper.getInstance().getVersionName(ActivityTracker.getAppContext()));
        commonParams.put("", ChannelUtil.getInstance().resolveChannel());
        commonParams.put("", ChannelUtil.getInstance().getChannelWithRegion());
        commonParams.put("", String.valueOf(Build.VERSION.SDK_INT));
        commonParams.put("deviceType", 1);
        Map<String, Object> model = DeviceInfoProvider.getInstance(ActivityTracker.getAppContext()).getDeviceInfo();
        // The "_brand" entry is cast to String, so a non-String value there throws
        // ClassCastException while the request is being built.
        commonParams.put("deviceModel", (String) model.get("_brand"));
        commonParams.put("lang", DevicesUtils.getLanguage(ActivityTracker.getAppContext()));
        commonParams.put("", ChannelUtil.getInstance().getStoredChannelName());
        commonParams.put("chnlCountry", ChannelUtil.getInstance().getStoredRegionCode());
        commonParams.put("", ChannelUtil.getInstance().getChannelType());
        commonParams.put("", ChannelUtil.getInstance().getChannelIdText());
        commonParams.put("", ChannelUtil.getInstance().getAppChannel());
        return this.commonParams;
    }

    private void log(String str) {
        DebugLog.log("LoginNetUtils ---" + str);
    }

    /**
     * Callbacks for these requests get a fixed tag. reportUserData and getUserData instead pass
     * their data key as the tag.
     */
    private void postRequest(String str, HashMap<String, Object> hashMap, ResponseCallback responseCallback) {
        sendRequest("", str, hashMap, responseCallback);
    }


    /**
     * Writes the current userId into the caller's map, which changes that map.
     */
    public void loginByUnionPassword(HashMap<String, Object> hashMap, LoginEventListener loginEventListener) {
        hashMap.put("userId", AccountProcessor.getInstance().getUserId());
        postRequest("/UserPropServ/aggreLogin/unionPassword", hashMap, loginEventListener);
    }

    public void logout(LoginEventListener loginEventListener) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("userId", AccountProcessor.getInstance().getUserId());
        postRequest("/UserPropServ/ctrlztn/logout/version/v3", hashMap, loginEventListener);
    }

    /**
     * The map is saved before userId may be added, but it is the same object, so the saved copy
     * also gains userId and whatever sendRequest adds.
     */
    public void login(HashMap<String, Object> hashMap, LoginEventListener loginEventListener) {
        this.lastLoginParams = hashMap;
        if (FeatureSwitch.getBoolean("LOGIN_ADD_USER_ID", false)) {
            hashMap.put("userId", AccountProcessor.getInstance().getUserId());
        }
        postRequest("/UserPropServ/ctrlztn/login/version/v3", hashMap, loginEventListener);
    }

    /**
     * Uses the same endpoint as login but leaves lastLoginParams alone, so reLogin will not repeat
     * this call.
     */
    public void loginWithUserIdOption(boolean z, HashMap<String, Object> hashMap, LoginEventListener loginEventListener) {
        if (z) {
            hashMap.put("userId", AccountProcessor.getInstance().getUserId());
        }
        postRequest("/UserPropServ/ctrlztn/login/version/v3", hashMap, loginEventListener);
    }

    /**
     * Wraps the value as a one-entry JSON object, for example key "score" and value "5" give
     * {"score":"5"}; a null value is sent as an empty string. If JSONObject.put throws, as it does
     * for a null key, the text is built by hand without escaping.
     */
    public void reportUserData(String key, String str, DataCallback callback) {
        if (str == null) {
            str = "";
        }
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put(key, str);
            str = jSONObject.toString();
        } catch (Exception unused) {
            str = "{\"" + key + "\":\"" + str + "\"}";
        }
        HashMap<String, Object> hashMap = new HashMap<>(8);
        hashMap.put("", str);
        hashMap.put("userId", AccountProcessor.getInstance().getUserId());
        sendRequest(key, "/UserPropServ/userdata/reportUserData", hashMap, callback);
    }

    /**
     * The key is used both as the server's dataKey and as the tag returned to the callback.
     */
    public void getUserData(String key, DataCallback callback) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("dataKey", key);
        hashMap.put("userId", AccountProcessor.getInstance().getUserId());
        sendRequest(key, "/UserPropServ/userdata/getUserData", hashMap, callback);
    }

    /**
     * Does nothing until login has been called once. The flag and the userId removal change the
     * stored map, so they persist for later reLogins. The token and common fields written into
     * that map by the earlier send are still there, so those earlier values go out again.
     */
    public void reLogin(LoginEventListener loginEventListener) {
        HashMap<String, Object> hashMap = this.lastLoginParams;
        if (hashMap != null) {
            hashMap.put("rTFlag", true);
            this.lastLoginParams.remove("userId");
            postRequest("/UserPropServ/ctrlztn/login/version/v3", this.lastLoginParams, loginEventListener);
        }
    }

    /**
     * Sends delStatus 1 with the current userId to the cancel endpoint.
     */
    public void cancelAccount(LoginEventListener loginEventListener) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("delStatus", 1);
        hashMap.put("userId", AccountProcessor.getInstance().getUserId());
        postRequest("/UserPropServ/ctrlztn/cancel/version/v3", hashMap, loginEventListener);
    }
}
