/*
 * Sends the account service's POST requests through the shared Volley queue and turns each reply
 * into RequestCallback calls. Request methods build a parameter map and hand it to doRequest.
 * doRequest adds the stored token when absent and merges in the cached device and channel
 * parameters. Volley then has encryptParams encrypt the map when it builds the body. Replies are
 * decrypted by AccountUtils.decryptData and sorted by parseResponse according to their code field.
 */
package com.common.account.utils;

import android.os.Build;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.AppConfig;
import com.common.common.HostConstants;
import com.common.common.UserAppEnv;
import com.common.common.UserAppHelper;
import com.common.common.utils.AppInfoUtils;
import com.common.common.utils.CommonUtils;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.LocaleUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import callback.LoginCallback;
import callback.RequestCallback;
import callback.UserDataCallback;
import device.AppVersionInfo;
import velraLin.AccountProcessor;
import velraLin.LoginProcessor;

public class LoginNetUtils {

    private static volatile LoginNetUtils instance;

    /**
     * This is the very map passed to the last login call, not a copy. doRequest later adds the
     * token and the common parameters to it, so loginAgain resends them too.
     */
    private HashMap<String,Object> loginParams;

    private final HashMap<String, Object> commonParams = new HashMap<>();

    private LoginNetUtils() {
    }

    /**
     * Serializes the whole map to JSON and sends it as one ENCODE_DATA value, the result of the
     * app environment's jniCall("3", data), next to a fixed "2.2" entry. jniCall runs a second
     * time only for the log line.
     */
    private HashMap<String, String> encryptParams(HashMap<String,Object> map) {
        HashMap<String, String> hashMap = new HashMap<>();
        String data = new Gson().toJson(map);
        log(data+"");
        hashMap.put("", "2.2");
        hashMap.put("ENCODE_DATA", CommonUtils.objectToString(UserAppEnv.getAppEnv().jniCall("3", data)));
        log(""+CommonUtils.objectToString(UserAppEnv.getAppEnv().jniCall("3",data)));
        return hashMap;
    }

    public static LoginNetUtils getInstance(){
        if (instance==null){
            synchronized (LoginNetUtils.class){
                if (instance==null){
                    instance = new LoginNetUtils();
                }
            }
        }
        return instance;
    }

    private void sendRequest(String url, HashMap<String,Object> parameters, RequestCallback callback) {
        doRequest("", url, parameters, callback);
    }

    public void loginAgain(LoginCallback callback){
        // Does nothing if login has never been called. The saved map already holds the token
        // doRequest stored at the first login (when that token was non-null), so that same token
        // is sent again instead of a fresh one.
        if (loginParams!=null){
            loginParams.put("rTFlag", true);
            loginParams.remove("userId");
            sendRequest("/UserPropServ/ctrlztn/login/version/v3", loginParams, callback);
        }
    }

    public void unionPasswordLogin(HashMap<String, Object> parameters, LoginCallback callback) {
        // Always overwrites any userId the caller supplied with the processor's current id.
        parameters.put("userId", AccountProcessor.getInstance().getUserId());
        sendRequest("/UserPropServ/aggreLogin/unionPassword", parameters, callback);
    }

    public void getUserData(String key, UserDataCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("dataKey", key);
        map.put("userId", AccountProcessor.getInstance().getUserId());
        doRequest(key, "/UserPropServ/userdata/getUserData", map, callback);
    }

    public void login(HashMap<String, Object> parameters, LoginCallback callback) {
        // The map is saved before userId is added, but it is the same object, so the userId put
        // below also stays in loginParams until loginAgain removes it.
        loginParams = parameters;
        if (AppConfig.getBoolean("LOGIN_ADD_USER_ID",false)){
            parameters.put("userId", AccountProcessor.getInstance().getUserId());
        }
        sendRequest("/UserPropServ/ctrlztn/login/version/v3", parameters, callback);
    }

    public void logout(LoginCallback callback) {
        HashMap<String,Object> map = new HashMap<>();
        map.put("userId", AccountProcessor.getInstance().getUserId());
        sendRequest("/UserPropServ/ctrlztn/logout/version/v3", map, callback);
    }

    public void loginWithOptionalUserId(boolean addUserId, HashMap<String, Object> parameters, LoginCallback callback) {
        if (addUserId) {
            parameters.put("userId", AccountProcessor.getInstance().getUserId());
        }
        sendRequest("/UserPropServ/ctrlztn/login/version/v3", parameters, callback);
    }

    public void reportUserData(String key, String value, UserDataCallback callback) {
        String reportData = "";
        // A null value is sent as an empty string, so the report always has the key with a string
        // value.
        if(value == null){
            value = "";
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(key, value);
            reportData = jsonObject.toString();
        }catch (Exception e){
            reportData = "{\""+key+"\":\""+value+"\"}";
        }

        final HashMap<String, Object> hashMap = new HashMap<String, Object>(8);
        hashMap.put("", reportData);
        hashMap.put("userId", AccountProcessor.getInstance().getUserId());
        doRequest(key, "/UserPropServ/userdata/reportUserData", hashMap, callback);
    }

    public void getVerifyCode(HashMap<String, Object> parameters, LoginCallback callback) {
        sendRequest("/UserPropServ/ctrlztn/verifyCode/version/v3", parameters, callback);
    }

    public void cancelAccount(final LoginCallback callback) {

        HashMap<String,Object> map = new HashMap<>();
        map.put("delStatus",1);
        map.put("userId",AccountProcessor.getInstance().getUserId());

        sendRequest("/UserPropServ/ctrlztn/cancel/version/v3", map, callback);
    }

    private void doRequest(final String key, final String url, final HashMap<String, Object> map, RequestCallback callback) {

        // A token the caller supplied is kept, and the stored token is added only when the map has
        // none. The common parameters are copied in afterwards and replace any caller entries with
        // the same names.
        if (map.get("token") == null) {
            map.put("token", AccountProcessor.getInstance().getToken());
        }
        map.putAll(buildCommonParams());
        log("requestData :"+map);

        Response.Listener<String> responseListener = response -> {

            // If decryption throws, decryptData returns the raw body, and parseResponse tries to
            // parse it as is.
            String resultDecode = AccountUtils.getInstance().decryptData(response);
            log("loginSever resultDecode"+": " + resultDecode);
            parseResponse(key,resultDecode, callback);
        };
        Response.ErrorListener errorListener = error -> {
            log("result Exception "+error.getMessage());
            if(callback!=null){
                // Network failures and timeouts are reported with code 10003, which is separate
                // from the 1000 used for replies that cannot be parsed.
                callback.serverFail("request error","10003", key);
            }
        };

        Request<String> stringRequest = new StringRequest(Request.Method.POST, url, responseListener, errorListener) {
            @Override
            public String getBizName() {
                return HostConstants.USERLOGIN.getBizName();
            }

            @Override
            protected Map<String, String> getParams() {
                // Volley calls this while building the body, so encryption sees the map after the
                // token and common parameters have been merged.
                return LoginNetUtils.this.encryptParams(map);
            }

            @Override
            protected boolean useFrameworkEncryption() {
                return true;
            }
        };

        // Sets a 10 s initial timeout, one retry and backoff multiplier 1.0. On retry, Volley's
        // DefaultRetryPolicy adds timeout times multiplier to the timeout, so the retry waits 20
        // s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));

        VolleySingleton.getInstance(UserAppHelper.getApplication())
                .getRequestQueue().add(stringRequest);

    }

    private void parseResponse(String key, String resultDecode, RequestCallback callback) {
        try {
            JSONObject obj = new JSONObject(resultDecode);
            String code = obj.optString("code");

            // Only code "0" counts as success. For "-99", LoginProcessor handles the offline state
            // before the callback is told. Any other code goes to serverFail with the server's
            // msg, and so does a missing code, for which optString gives "".
            if ("0".equals(code)) {
                log("数据请求成功");
                if(callback!=null){
                    callback.serverSuccess(obj,key);
                }
            } else if("-99".equals(code)) {
                //账号登录时效
                LoginProcessor.getInstance().handleOffLine();
                if(callback!=null){
                    callback.userOffLine(key);
                }
            }else {
                if(callback!=null){
                    callback.serverFail(obj.optString("msg"),code, key);
                }
            }
        } catch (Exception e) {
            // Exceptions from parsing, and also from the callbacks themselves, end here and are
            // reported as code 1000.
            log(" json Exception " + resultDecode);
            if(callback!=null){
                callback.serverFail("json Exception","1000", key);
            }
        }
    }

    private void log(String str){
        AccountUtils.logDebug("LoginNetUtils ---"+str);
    }

    private HashMap<String, Object> buildCommonParams() {
        // The map is filled on the first request, then the same map is returned. Values such as
        // network type and language therefore stay as they were at the first call, and once the
        // entry tested here exists nothing is refreshed.
        if (commonParams.containsKey("")) {
            return commonParams;
        }
        commonParams.put("", UserAppHelper.getUmengAppKey());
        commonParams.put("deviceId", DevicesUtils.getUserDeviceId(false));
        commonParams.put("pkg", AppInfoUtils.getAppPackage(UserAppHelper.getApplication()));
        commonParams.put("", UserAppHelper.getNetworkType(UserAppHelper.getApplication()));
        commonParams.put("", AppVersionInfo.getVersionName(UserAppHelper.getApplication()));
        commonParams.put("", com.common.common.utils.ChannelUtil.getInstance().getChannel());
        commonParams.put("", com.common.common.utils.ChannelUtil.getInstance().getBaseChannel());
        commonParams.put("", String.valueOf(Build.VERSION.SDK_INT));
        commonParams.put("deviceType", 1);
        commonParams.put("deviceModel", DevicesUtils.getDeviceBrand());
        commonParams.put("lang", LocaleUtils.getInstance().getLocaleOnlyLanguage(UserAppHelper.getApplication()));
        commonParams.put("", com.common.common.utils.ChannelUtil.getInstance().getCachedChannelName());
        commonParams.put("chnlCountry", com.common.common.utils.ChannelUtil.getInstance().getChannelVariant());
        commonParams.put("", com.common.common.utils.ChannelUtil.getInstance().getCachedLocalChannelId());
        commonParams.put("", com.common.common.utils.ChannelUtil.getInstance().getChannelIdString());
        commonParams.put("", com.common.common.utils.ChannelUtil.getInstance().getAppChannel());
        return commonParams;
    }

}
